package com.bravavex.jpdf.font3;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.geom.RectangularShape;

public final class GlyphFontMetrics extends FontMetrics{

    public GlyphFontMetrics( Font font ){
        super( font);
    }

    public int charWidth( char character ){
        return charWidth( (int)character );
    }

    public int charWidth( int glyphCode ){
        int retval=0;
        try{
            RectangularShape bounds=((TrueTypeFont)font).getGlyphBounds( glyphCode );
            retval=(JpdfFont.isBreak||bounds!=null)?(int)bounds.getWidth():0;
        }catch( FontFormatException e ){
            e.printStackTrace();
        }
        return retval;
    }

    /**
     * Devuelve la distancia que hay desde la lí­nea base hasta la línea
     * ascendente para la línea de texto.
     * @return int
     */
    public int getAscent(){
        return (int)((TrueTypeFont)font).getAscent();
    }

    /**
     * Devuelve la distancia hasta la línea no descendente de texto más baja desde
     * la línea base.
     * @return int
     */
    public int getDescent(){
        return (int)((TrueTypeFont)font).getDescent();
    }

    /**
     * Devuelve la distancia recomendada entre la línea de una fuente.
     * @return int
     */
    public int getLeading(){
        return (int)((TrueTypeFont)font).getLeading();
    }

    /**
     * Devuelve el avance de máximo de cualquier carácter en este objeto
     * @return int
     */
    public int getMaxAdvance(){
        return (int)font.getMaxCharBounds( null ).getMaxX();
    }
}
