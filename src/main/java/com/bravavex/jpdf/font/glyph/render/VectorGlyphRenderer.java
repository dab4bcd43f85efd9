package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.font3.JpdfFont;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

/**
 * vector glyph renderer
 * 
 * caches the glyph outlines of the font by character code
 */
public final class VectorGlyphRenderer extends AbstractGlyphRenderer 
{
    protected int[] codes=new int[1];
	
	VectorGlyphRenderer(JpdfFont font)
	{
		this.font=font;
	}
	
    protected Area glyphArea(int charCode,int widthData,GraphicsState gs)
    {
        Area charGlyphArea;

        if ((charGlyphArea=(Area)areaCache.get(charCode))==null)
        {
            codes[0]=charCode;

            GlyphVector glyphVector=font.createGlyphVector(null,codes);

            charGlyphArea=new Area(glyphVector.getOutline());
   
                int advanceX=(int)(1000*glyphVector.getGlyphMetrics(0).getAdvance());

                if (widthData!=advanceX)
                {
                	RectangularShape logicalBounds=glyphVector.getLogicalBounds();
                	
                    double renderedWidth=1000*logicalBounds.getWidth(); 
                    
                    if (widthData>0)
                    {
                    	if (renderedWidth>0)
                    	{
                    		double scale=widthData/renderedWidth;
                       
	                        //only glyphs wider than their width data are narrowed
	                        if ((int)(1000*scale)<999)
	                        {
	                            AffineTransform at=AffineTransform.getScaleInstance(scale,1);
	                          
	                            charGlyphArea.transform(at);
	                        }
	                        
	                        areaCache.put(charCode,charGlyphArea);
                    	}
                    	else
                    	{
                    		areaCache.put(charCode,charGlyphArea);
                    	}
                    }
                    else
                    {
                    	areaCache.put(charCode,charGlyphArea);
                    }       
            }
            else 
            {
                areaCache.put(charCode,charGlyphArea);
            }
        }
        
        return charGlyphArea;
    }
    
	public void draw(GraphicsState gs,PdfString string,Operator owner) throws PdfException,IOException
	{
		TextParams tp=gs.clip;

        Encoding encoding=tp.font.getEncoding();

        //encode string to glyph vector

        StringBuffer unicodeString=string.decodeText();

        IntArrayBuffer buffer=new IntArrayBuffer();

        if ((tp.font.isSimple())&&(IntArrayBuffer.guard==0)) //look up charWs from Widths
        {
            int stringFillPointer=0;

            while (stringFillPointer<unicodeString.length())
            {
                encoding.encodeChar(buffer,unicodeString,stringFillPointer);
                int charCode=buffer.get(buffer.size()-1);
                buffer.append(tp.font.getCharWidth(charCode));
                

                float wordSpace=(charCode==32)?(encoding.getMaxWidth()==1)?tp.charSpacing+tp.wordSpacing:tp.charSpacing:tp.charSpacing;

                 //word space and char space are in text space coords, convert to glyph vector units

                //add pending word and char space to current charWidth
                buffer.append((int)(1000*wordSpace));

                stringFillPointer+=encoding.getMaxWidth();

            }
            
            renderGlyphs(gs,buffer);
        }
        else //font is composite, ask the font to provide char widths
        {
            int stringFillPointer=0;

            while (stringFillPointer<unicodeString.length())
            {
                //get unicode char code
                int unicodeChar=unicodeString.charAt(stringFillPointer);

                //get font char width
                int fontCharWidth=tp.font.getCharWidth(unicodeChar);

                //get font char code and convert to glyph vector units
                encoding.encodeChar(buffer,unicodeString,stringFillPointer);

                if (IntArrayBuffer.guard==0)
                {
                    if (fontCharWidth<=0)
                    {
                    	unicodeChar=buffer.get(buffer.size()-1);
                        fontCharWidth=tp.font.getCharWidth(unicodeChar);
                    }
           
                    buffer.append(fontCharWidth); 
                }

                float wordSpace=(unicodeChar==32)?tp.charSpacing+tp.wordSpacing:tp.charSpacing;

                 //word space and char space are in text space coords, convert to glyph vector units

                //add pending word and char space to current charWidth
                buffer.append((int)(1000*wordSpace));

                stringFillPointer+=1;
            }

            renderGlyphs(gs,buffer);
        }
	}
}
