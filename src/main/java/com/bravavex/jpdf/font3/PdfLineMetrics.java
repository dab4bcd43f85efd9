/*
 * Stores one line's metrics in package-private fields; there is no constructor or setter, so code
 * in this package assigns them directly, and each getter returns its field unchanged.
 */
package com.bravavex.jpdf.font3;

import java.awt.font.LineMetrics;

/**
 * Almacena las métricas de línea de una fuente
 */
public final class PdfLineMetrics extends LineMetrics{

    int numChars;

    float ascent;

    float descent;

    float leading;

    float height;

    int baselineIndex;

    /**
     * equals reads entries 0 to 2, so both objects compared need at least three offsets; a shorter
     * or null array throws out of equals.
     */
    float baselineOffsets[];

    float strikethroughOffset;

    float strikethroughThickness;

    float underlineOffset;

    float underlineThickness;

    /**
     * Null or non-PdfLineMetrics arguments give false, the latter through the caught
     * ClassCastException; numChars and height are not compared.
     */
    public final boolean equals( Object object ){
        if( !JpdfFont.isBreak&&object!=null ){
            if( this==object )
                return true;
            try{
                PdfLineMetrics lineMetrics=(PdfLineMetrics)object;
                // Float == treats 0.0f and -0.0f as equal and NaN as unequal, so distinct objects
                // holding NaN in a compared field never match.
                if( ascent==lineMetrics.ascent&&descent==lineMetrics
                .descent&&leading==lineMetrics.leading&&baselineIndex==lineMetrics
                .baselineIndex&&baselineOffsets[ 0 ]==lineMetrics.baselineOffsets[ 0 ]&&baselineOffsets[
                1 ]==lineMetrics.baselineOffsets[ 1 ]&&baselineOffsets[ 2 ]==lineMetrics
                .baselineOffsets[ 2 ]&&strikethroughOffset==lineMetrics.strikethroughOffset
                &&strikethroughThickness==lineMetrics.strikethroughThickness&&underlineOffset==lineMetrics
                .underlineOffset ){
                    boolean result=underlineThickness==lineMetrics.underlineThickness;
                    return result;
                }
            }catch( ClassCastException e ){
            }
            return false;
        }else{
            return false;
        }
    }

    public final float getAscent(){
        return ascent;
    }

    public final int getBaselineIndex(){
        return baselineIndex;
    }

    /**
     * Returns the stored array, so changes made by the caller alter this object and its equals
     * results.
     */
    public final float[] getBaselineOffsets(){
        return baselineOffsets;
    }

    public final float getDescent(){
        return descent;
    }

    public final float getHeight(){
        return height;
    }

    public final float getLeading(){
        return leading;
    }

    public final int getNumChars(){
        return numChars;
    }

    public final float getStrikethroughOffset(){
        return strikethroughOffset;
    }

    public final float getStrikethroughThickness(){
        return strikethroughThickness;
    }

    public final float getUnderlineOffset(){
        return underlineOffset;
    }

    public final float getUnderlineThickness(){
        return underlineThickness;
    }
}
