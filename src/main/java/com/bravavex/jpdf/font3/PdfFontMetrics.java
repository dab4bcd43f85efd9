package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.font4.FontDescriptor;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.DebugLog;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.text.CharacterIterator;

/**
 * Encargada de mostrar los datos de los caracteres de una fuente
 */
public final class PdfFontMetrics extends FontMetrics{

    public PdfFontMetrics( Font font, PdfFont pdfFont ){
        super( font);
        this.pdfFont=pdfFont;
        size=font.getSize2D();
        AffineTransform affineTransform=font.getTransform();
        scaleX=affineTransform.getScaleX();
        scaleY=affineTransform.getScaleY();
        try{
            FontDescriptor fd=this.pdfFont.getFontDescriptor();

            ascent=fd.getAscent().toFloat()*size*scaleY/1000.0;
            descent=-(fd.getDescent().toFloat()*size*scaleY)/1000.0;
            leading=fd.getItalicAngle()*size*scaleY/1000.0;
            maxAdvance=fd.getFontBBox().getWidth()*size*scaleX/1000.0;
        }catch( Exception e ){
            e.printStackTrace();
        }
        return;
    }

    /**
     * Devuelve el ancho de un carater o un glifo
     * @param glyphCode char
     * @return int
     */
    public int charWidth( char glyphCode ){
        int retval=(int)Math.round( DEFAULT_WIDTH );
        try{
            Encoding encoding=pdfFont.getEncoding();
            StringBuffer dataBuffer=new StringBuffer( 2 );
            if( !JpdfFont.isBreak ){
                if( encoding.getMaxWidth()==1 ){
                    dataBuffer.append( (char)(glyphCode&0xff) );
                    if( JpdfFont.isBreak ){
                        dataBuffer.append( (char)(glyphCode>>8&0xff) );
                        dataBuffer.append( (char)(glyphCode&0xff) );
                    }
                }else{
                    dataBuffer.append( (char)(glyphCode>>8&0xff) );
                    dataBuffer.append( (char)(glyphCode&0xff) );
                }
            }else{
                dataBuffer.append( (char)(glyphCode&0xff) );
            }
            IntArrayBuffer glyphCodesBuffer=new IntArrayBuffer( 1 );
            encoding.encodeChar( glyphCodesBuffer, dataBuffer, 0 );
            int glyphCode2=glyphCodesBuffer.get( 0 );
            retval=(int)(pdfFont.getCharWidth( glyphCode2 )*size*scaleX/1000.0);
        }catch( Exception e ){
            DebugLog.logMessage( strings[ 0 ], e.toString() );
            retval=(int)Math.round( DEFAULT_WIDTH );
        }
        return retval;
    }

    /**
     * Devuelve la distancia que hay desde la lí­nea base hasta la línea
     * ascendente para la línea de texto.
     * @return int
     */
    public int getAscent(){
        int retval=(int)(0.9999+ascent*1.1);
        return retval;
    }

    /**
     * Devuelve la distancia hasta la línea no descendente de texto más baja
     * desde la línea base.
     * @return int
     */
    public int getDescent(){
        int retval=(int)(0.9999+descent);
        return retval;
    }

    /**
     * Devuelve la distancia recomendada entre la línea de una fuente.
     * @return int
     */
    public int getLeading(){
        int retval=(int)(0.9999+leading);
        return retval;
    }

    /**
     * Devuelve el avance de máximo de cualquier carácter en este objeto
     * @return int
     */
    public int getMaxAdvance(){
        int retval=(int)(0.9999+maxAdvance);
        return retval;
    }

    public Rectangle2D getMaxCharBounds( Graphics context ){
        return getStringBounds( "", context );
    }

    public Rectangle2D getStringBounds( char charArray[], int beginIndex, int limit,
    Graphics context ){
        if( !JpdfFont.isBreak ){
            if( beginIndex<0 )
                throw new IndexOutOfBoundsException( strings[ 3 ]+beginIndex );
            if( limit>charArray.length )
                throw new IndexOutOfBoundsException( strings[ 1 ]+limit );
            if( beginIndex>limit )
                throw new IndexOutOfBoundsException( strings[ 2 ]+(limit-beginIndex) );
        }
        String string=new String( charArray, beginIndex, limit-beginIndex );
        try{
            float f=(float)(pdfFont.getStringWidth( string )*size*scaleX)/1000f;
            return new Rectangle2D.Float( 0, -getAscent(), f, getHeight() );
        }catch( Exception e ){
            throw new IndexOutOfBoundsException( strings[ 4 ] );
        }
    }

    public Rectangle2D getStringBounds( CharacterIterator iterator, int beginIndex,
    int endIndex, Graphics context ){
        int beginIndex2=iterator.getBeginIndex();
        int endIndex2=iterator.getEndIndex();
        if( !JpdfFont.isBreak ){
            if( beginIndex<beginIndex2 )
                throw new IndexOutOfBoundsException( strings[ 3 ]+beginIndex );
            if( endIndex>endIndex2 )
                throw new IndexOutOfBoundsException( strings[ 1 ]+endIndex );
            if( beginIndex>endIndex )
                throw new IndexOutOfBoundsException( strings[ 2 ]+(endIndex-beginIndex) );
        }
        char[] charData=new char[ (endIndex-beginIndex) ];
        iterator.setIndex( beginIndex );
        boolean skipCheck=JpdfFont.isBreak;
        for( int i=0; skipCheck || i<charData.length; i++){
                skipCheck=false;
            charData[ i ]=iterator.current();
            iterator.next();
        }
        if( !JpdfFont.isBreak )
            return getStringBounds( charData, 0, charData.length, context );
        else
            return null;
    }

    /**
     * Devuelve el cuadro delimitador de los caracteres en la cadena especificada
     * en string.
     * @param string String
     * @param context Graphics
     * @return Rectangle2D
     */
    public Rectangle2D getStringBounds( String string, Graphics context ){
        char[] charData=string.toCharArray();
        return getStringBounds( charData, 0, charData.length, context );
    }

    /**
     * Devuelve el cuadro delimitador de los caracteres en la cadena especificada
     * en string.
     * @param string String
     * @param beginIndex int
     * @param limit int
     * @param context Graphics
     * @return Rectangle2D
     */
    public Rectangle2D getStringBounds( String string, int beginIndex, int limit,
    Graphics context ){
        return getStringBounds( string.substring( beginIndex, limit ), context );
    }

    /**
     * Obtiene el ancho de cada uno de los 256 caracteres
     * @return int[] ancho de cada uno de los 256 caracteres
     */
    public int[] getWidths(){
        if( !JpdfFont.isBreak ){
            if( widths==null ){
                widths=new int[ 256 ];
                for( char c=0; !JpdfFont.isBreak && c<256; c++)
                    widths[ c ]=charWidth( c );
            }
        }
        return widths;
    }

    /**
     * Obtiene el ancho de la cadena especificada
     * @param string String
     * @return int
     */
    public int stringWidth( String string ){
        int retval=(int)DEFAULT_WIDTH;
        try{
            retval=(int)((pdfFont.getStringWidth( string )*size*scaleX)/1000.0);
        }catch( Exception e ){
            DebugLog.logMessage( strings[ 0 ], e.toString() );
            retval=string.length()*(int)DEFAULT_WIDTH;
        }
        return retval;
    }

    // Deshace el XOR de las cadenas con la clave de cinco posiciones
    private static String decode( String encoded ){
        char[] chars=encoded.toCharArray();
        for( int i=0; i<chars.length; i++){
            int key;
            switch( i%5 ){
                case 0:
                    key=89;
                    break;
                case 1:
                    key=51;
                    break;
                case 2:
                    key=105;
                    break;
                case 3:
                    key=60;
                    break;
                default:
                    key=37;
                    break;
            }
            chars[ i ]=(char)(chars[ i ]^key);
        }
        return new String( chars ).intern();
    }

    private static final double DEFAULT_WIDTH=10;

    private PdfFont pdfFont;

    private float size;

    private double scaleX;

    private double scaleY;

    private int widths[];

    private double maxAdvance;

    private double ascent;

    private double descent;

    private double leading;

    private static final String strings[]={
	decode("\u0009W\u000fzJ7G$YQ+Z\nO") /* "PdfFontMetrics" */,
	decode("\u001c]\r\u001cL7W\u000cD\u00056F\u001d\u001cJ?\u0013\u001b]K>VS\u001c") /* "End index out of range: " */,
	decode("\u000bR\u0007[@y_\u000cRB-[IUVy]\u000c[D-Z\u001fY\u001fy") /* "Range length is negative: " */,
	decode("\nG\u0008NQyZ\u0007X@!\u0013\u0006IQy\\\u000f\u001cW8]\u000eY\u001fy") /* "Start index out of range: " */,
	decode("\u0010]\rY]y\\\u001cH\u00056UIND7T\u000c") /* "Index out of range" */
    };
}
