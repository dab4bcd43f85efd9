/*
 * Paints a GlyphVector on white: each glyph outline is filled black, optionally over alternately
 * tinted logical bounds and green visual bounds, with red dots at the glyph positions.
 * getMinimumSize both sizes the component and sets the baseline that paint draws at, so paint
 * relies on a size query having run since the glyphs were set. setGlyphs revalidates to trigger
 * that query, and the show setters repaint only when their flag actually changes.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.GlyphVector;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

class GlyphComponent extends JComponent{
    private GlyphVector glyphs;
    /**
     * Alpha 0x22 (34 of 255) keeps the tints faint so outlines and overlapping bounds stay
     * visible.
     */
    private Color evenColor=new Color(0x22,0x66,0xff,0x22);
    private Color oddColor=new Color(0xff,0x66,0x22,0x22);
    /**
     * Written only by getMinimumSize and read by paint; it stays 0 until a size is queried.
     */
    private int baseline;
    private Color highlightColor=new Color(0,255,0,255/3);
    private boolean showVisualBounds;
    private boolean showLogicalBounds;
    private boolean showPoints;



    public GlyphComponent() {
        super();
    }
    
    @Override
    public Dimension getMinimumSize()
    {
    	if(glyphs==null) 
    		return new Dimension(300,100);
    	Rectangle2D bounds=glyphs.getLogicalBounds();
    	// Adding 0.5 rounds: a logical height of 23.6 gives baseline 24, and with width 100 the
    	// size is (120, 47), twice the height truncated.
    	baseline=(int)(bounds.getHeight()+0.5);
    	return new Dimension((int)(bounds.getWidth()+20),(int)(bounds.getHeight()*2));
    }
    
    @Override
    public Dimension getPreferredSize() 
    {
    	return getMinimumSize();
    }
    
    @Override
    public void paint(Graphics g) 
    {
    	// With no glyphs nothing is painted, not even the white background.
    	if(glyphs==null) return;
    	Graphics2D g2d = (Graphics2D) g;
    	g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    	g.setColor(Color.white);
    	g.fillRect(0,0,getWidth(),getHeight());
    	// Glyph coordinates are relative to the baseline, so moving the origin down by the
    	// baseline height keeps the glyphs inside the component.
    	g.translate(0,baseline);
    	int gnum=glyphs.getNumGlyphs();
    	for (int i = 0; i <gnum; i++) {
    		if(showLogicalBounds)
    		{
    			// Alternating colors tell neighbouring logical bounds apart where they touch.
    			if(i%2==0) g.setColor(evenColor);
    			else g.setColor(oddColor);
    			g2d.fill(glyphs.getGlyphLogicalBounds(i));
    		}
    		if(showVisualBounds)
    		{
    			g2d.setColor(highlightColor);
    			g2d.fill(glyphs.getGlyphVisualBounds(i));
    		}
    		g2d.setColor(Color.black);
    		g2d.fill(glyphs.getGlyphOutline(i));
    	}
    	if(showPoints)
    	{
    		// the glyph vector also holds the position after the last glyph
    		for (int i = 0; i <= gnum; i++) 
    		{
    			g.setColor(Color.red);
    			Point2D pos = glyphs.getGlyphPosition(i);
    			g2d.drawRect((int)pos.getX(),(int)pos.getY(),1,1);
    		}
    	}
    }
    public void setShowPoints(boolean b) {
        if(showPoints==b) return;
        showPoints = b;
        repaint();
    }

    public void setGlyphs(GlyphVector glyphs) {
        this.glyphs = glyphs;
        // Revalidating makes the layout ask for the new size, which also recomputes the baseline
        // before the next paint.
        revalidate();
        repaint();
    }

    public void setShowLogicalBounds(boolean b) {
        if(showLogicalBounds==b) return;
        showLogicalBounds = b;
        repaint();
    }

    public void setShowVisualBounds(boolean b) {
        if(showVisualBounds==b) return;
        showVisualBounds = b;
        repaint();
    }

    
}
