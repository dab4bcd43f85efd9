/*
 * Builds pattern objects for the Graphics2D writer. The constructor records the pattern type and
 * sets /Type and /PatternType. The setters add the tiling entries, the matrix or the shading, and
 * getContent wraps the stream for drawing the cell. On write, type 2 goes out as a plain
 * dictionary and every other type as a stream.
 */
package com.bravavex.jpdf.graphics;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.PageContent;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.util.ByteBuilder;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.util.Iterator;

/**
 * A pattern as the Graphics2D writer builds it: a tiling pattern (type 1) with a content
 * stream, or a shading pattern (type 2), which is written as a plain dictionary.
 */
final class Pattern extends PdfStream {
    static final int CONSTANT_SPACING = 1;

    /**
     * Kept only so that write can choose between stream output and plain-dictionary output.
     */
    private final int patternType;

    Pattern(int patternType) throws PdfException, IOException {
        this.patternType = patternType;
        put(PdfNames.TYPE, PdfNames.PATTERN);
        put(PdfNames.PATTERN_TYPE_KEY, new PdfNumber(patternType));
    }

    void setPaintType(int type) throws PdfException, IOException {
        put(PdfNames.PAINT_TYPE, new PdfNumber(type));
    }

    void setTilingType(int type) throws PdfException, IOException {
        put(PdfNames.TILING_TYPE, new PdfNumber(type));
    }

    void setXStep(float step) throws PdfException, IOException {
        put(PdfNames.X_STEP, new PdfNumber(step));
    }

    void setYStep(float step) throws PdfException, IOException {
        put(PdfNames.Y_STEP, new PdfNumber(step));
    }

    void setBBox(PdfRectangle box) throws PdfException, IOException {
        put(PdfNames.BBOX, box);
    }

    /**
     * AffineTransform.getMatrix fills m00 m10 m01 m11 m02 m12, which is the PDF a b c d e f order;
     * for example, a translation by (10, 20) gives [1 0 0 1 10 20].
     */
    void setMatrix(AffineTransform at) throws PdfException, IOException {
        double[] m = new double[6];
        at.getMatrix(m);
        PdfArray array = new PdfArray(6);
        for (int i = 0; i < 6; i++) {
            array.add(new PdfNumber(m[i]));
        }
        put(PdfNames.MATRIX, array);
    }

    void setShading(Shading shading) throws PdfException, IOException {
        put(PdfNames.SHADING_KEY, shading);
    }

    /** the content stream of the pattern cell */
    PageContent getContent() {
        return new PageContent(this);
    }

    public void write(ByteBuilder out) throws PdfException, IOException {
        if (patternType != 2) {
            super.write(out);
            return;
        }
        // a shading pattern has no content: it is a dictionary
        PdfDictionary dictionary = new PdfDictionary();
        // Every entry of this stream's map is copied into a fresh dictionary, so the written
        // object carries the same keys but no stream body.
        for (Iterator it = keyIterator(); it.hasNext();) {
            com.bravavex.jpdf.model.PdfName key = (com.bravavex.jpdf.model.PdfName) it.next();
            dictionary.put(key, (PdfObject) getMap().get(key));
        }
        dictionary.write(out);
    }
}
