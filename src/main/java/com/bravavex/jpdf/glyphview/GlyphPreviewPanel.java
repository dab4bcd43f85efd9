/*
 * Draws one glyph of a FontSource, centred and 50 times larger than under the font's transform, on
 * a white panel with a black border. selectChar stores the glyph index that paintComponent later
 * reads; paintComponent fetches the outline and bounding box, moves the origin to centre the
 * glyph, and draws the green box, the black glyph and a red origin mark. If loading fails it draws
 * a red cross.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontFormatException;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

import com.bravavex.jpdf.font3.FontData;
import com.bravavex.jpdf.font.glyph.FontSource;

final class GlyphPreviewPanel extends JPanel{
    /**
     * Single-element array holding the selected glyph index, written by selectChar and read by
     * each paint.
     */
    private int[] selectedGlyph = new int[1];
    private FontSource font;
    GlyphPreviewPanel(FontSource font){
        this.font = font;
    }

    @Override
    public void paintComponent( Graphics g ){
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON );
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                     RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        Dimension size = getSize();

        g.setColor(Color.white);
        g.fillRect(0,0,size.width,size.height);
        g.setColor(Color.black);
        g.drawRect(0,0,size.width,size.height);

        Shape outline = null;
        Shape bounds = null;
        try {
            // A FontFormatException here leaves outline null, which leads to the red cross below.
            FontData fd = font.getGlyphData(selectedGlyph[0]);
            GeneralPath path = (GeneralPath)fd.path;
            // Bounds and outline go through the same scaled transform, so the green box matches
            // the glyph.
            AffineTransform tx = font.getTransform();
            tx.scale(50,50);
            outline = path.createTransformedShape(tx);
            bounds = tx.createTransformedShape(fd.bounds);

        }
        catch( FontFormatException ffe ){
            ffe.printStackTrace();
        }

        if( outline == null ) {
            // no glyph: cross out the panel
            g.setColor(Color.red);
            g.drawLine(0, 0, size.width, size.height);
            g.drawLine(size.width, 0, 0, size.height) ;
            return;
        }

        Rectangle2D bb = outline.getBounds2D();
        double w = bb.getWidth();
        double h = bb.getHeight();

        // For a 400 by 400 panel and a 100 by 120 glyph, xo = 150 and yo = 260; adding h places a
        // glyph that extends upward from the origin in the vertical centre.
        int xo = (int)((size.width-w)/2);
        int yo = (int)((size.height+h)/2);

        g2d.translate( xo, yo );

        g2d.setColor(Color.green.darker());
        g2d.draw(bounds);

        g2d.setColor( Color.black );
        g2d.fill( outline );


        g2d.setColor( Color.red );
        g2d.drawLine( 0, 0, 3, 0 );
        g2d.drawLine( 0, 0, 0, 3 );

        // Undoing the translation leaves the Graphics origin as it was on entry.
        g2d.translate( -xo, -yo );

    }

    public void selectChar( int charCode ) {
        // The (char) cast keeps the low 16 bits for the check only, so 0x1F600 is tested as 0xF600
        // but stored unchanged; a char without a glyph selects index getGlyphCount(), one past the
        // last table row.
        selectedGlyph[0] = font.hasGlyph((char)charCode) ? charCode : font.getGlyphCount();
    }
}
