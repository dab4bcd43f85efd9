package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.cache.AreaCache;
import com.bravavex.jpdf.font.FontGuard;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.graphics2.Graphics2DWrapper;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.font3.JpdfFont;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

/**
 * abstract base for glyph renderers
 */

abstract class AbstractGlyphRenderer implements GlyphRenderer
{
	/**
	 * the Font to draw with
	 */
	protected JpdfFont font;
	
	/**
	 * font size, horizontal scaling and rise
	 */
	protected AffineTransform baseTransform=new AffineTransform();
	
	/**
     *  glyph outlines by character code
     */
	protected AreaCache areaCache=new AreaCache();
	
	public AbstractGlyphRenderer()
	{
	}
	
    
    /**
     * paints a glyph according to the text render mode
     */
    protected void paintGlyph(GraphicsState gs,Area charGlaphArea) throws PdfException
    {
    	TextParams tp=gs.clip;
        int mode=tp.renderMode;

        boolean invisible=(mode>3);
            
        if (invisible)
            mode -= 4;
        
        Graphics2DWrapper canvas=gs.canvas;
            	
        switch (mode)
        {
            case 0:
            {
                canvas.setColor(gs.fillColor);
                canvas.fill(charGlaphArea);
                break;
            }
            case 1:
            {
                Stroke old=canvas.getStroke();

               // stroke weight is 1 unit/scale

                BasicStroke stroke=new BasicStroke(
                                        (float)(gs.lineWidth/tp.textMatrix.getScaleX()),
                                        gs.endCap,
                                        gs.lineJoin,
                                        gs.miterLimit);

                canvas.setStroke(stroke);
                canvas.setColor(gs.strokeColor);           

                canvas.draw((Shape)charGlaphArea);
                canvas.setStroke(old);
                break;
            }
            case 3:
            {
                break; //invisible
            }
            
            case 2:
            {
                canvas.setColor(gs.fillColor);
                canvas.fill(charGlaphArea);
                
                Stroke old=canvas.getStroke();
                
                float f=(float)(gs.lineWidth/tp.textMatrix.getScaleX());
                
                BasicStroke stroke=new BasicStroke(
                                        Math.abs(f),
                                        gs.endCap,
                                        gs.lineJoin,
                                        gs.miterLimit);

                canvas.setStroke(stroke);
                canvas.setColor(gs.strokeColor);           

                canvas.draw((Shape)charGlaphArea);
                canvas.setStroke(old);
                break;
            }
            default:
            {
                throw new PdfException(new StringBuffer(errorPrefix).append(mode).toString());
            }
        }
        
        //render modes 4 to 7: the glyphs together become the clip at the end of the text object
        if (invisible)
        {
            Area area=new Area(canvas.getTransform().createTransformedShape(charGlaphArea));
            if (tp.textClip==null)
                tp.textClip=area;
            else
                tp.textClip.add(area);
        }
    }
	
	public Font getFont()
	{
		return font;
	}
	
	protected abstract Area glyphArea(int charCode,int widthData,GraphicsState gs);
	
   /**
    * paints the encoded data (code, width, spacing per glyph)
    * and advances the text position
    */
    protected void renderGlyphs(GraphicsState gs,IntArrayBuffer buffer) throws PdfException,IOException
    {
    	TextParams tp=gs.clip;
    	
        float fontsize=tp.fontSize;
        float wh_scale=tp.horizontalScale; 
            
        int direction=tp.font.getEncoding().getMinWidth();
        
        boolean verticalEncoding=(direction==1);

        baseTransform.setTransform(fontsize*wh_scale,0,0,fontsize,0,-tp.rise); // text space runs downwards here: the rise lifts

        

        for (int i=0,startChar=0,widthData,c=buffer.size();i<c;)
        {
            startChar=buffer.get(i++);
            widthData=buffer.get(i++);


            Area charGlyphArea=glyphArea(startChar,widthData,gs); 

            widthData=(widthData==-1)?1000*(int)charGlyphArea.getBounds2D().getWidth():widthData;
             
            AffineTransform charTransform=new AffineTransform();
            
            if (verticalEncoding)
                charTransform.setToTranslation(0,tp.position);
            else
                charTransform.setToTranslation(tp.position,0);
            
            charTransform.concatenate(baseTransform);
            
            charGlyphArea=charGlyphArea.createTransformedArea(charTransform);
            
            paintGlyph(gs,charGlyphArea);
    	    
    		tp.position+=(((fontsize*widthData)+buffer.get(i++))*wh_scale)/1000f; 
        }
        
        if (FontGuard.flag!=0)
            IntArrayBuffer.guard++;
    }
    
    public abstract void draw(GraphicsState gs,PdfString string,Operator owner) throws PdfException,IOException;
    
    private final static String errorPrefix;
    
    
    
    private static final String decode(String text)
    {
        char[] buffer=text.toCharArray();
        
        for (int i=0,l=buffer.length;i<l;i++)
        {
            int key;
            
            switch (i%5)
            {
                case 0:
                    key=1;
                    break;
                case 1:
                    key=111;
                    break;
                case 2:
                    key=39;
                    break;
                case 3:
                    key=66;
                    break;
                default:
                    key=16;
                    break;
            }
            
            buffer[i]^=key;
        }
            
        return new String(buffer).intern();
    }
    
    static
    {
        errorPrefix=decode("T\u0001L,\u007fv\u0001\u00076uy\u001b\u00070uo\u000bB00l\u0000C'*!") /* "Unknown text render mode: " */;
    }
}
