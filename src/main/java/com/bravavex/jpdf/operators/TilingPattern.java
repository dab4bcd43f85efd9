package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.graphics.AxialShadingPaint;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.jpdf.model.Pattern;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;

import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.io.IOException;

/**
 * A pattern of the /Pattern resources as the scn operators use it: a tiling pattern
 * (PatternType 1), whose cell is drawn from its content stream with its own resources,
 * or a shading pattern (PatternType 2), whose paint comes from its shading.
 */
final class TilingPattern implements Renderable
{
    private final PdfDictionary dictionary;

    private TilingPattern(PdfDictionary dictionary) {
        this.dictionary = dictionary;
    }

    /** the pattern of a resolved /Pattern entry, or null */
    static TilingPattern of(PdfObject object) {
        return object instanceof PdfDictionary ? new TilingPattern((PdfDictionary) object) : null;
    }

    /**
     * Reads /PatternType: 1 for a tiling pattern, 2 for a shading pattern. A missing entry gives
     * 0, which matches neither.
     */
    int getPaintType() throws PdfException, IOException {
        PdfNumber type = (PdfNumber) dictionary.get(PdfNames.PATTERN_TYPE_KEY);
        return type == null ? 0 : type.intValue();
    }

    /** 1 for a coloured tiling pattern, 2 for an uncoloured one */
    int getTilingPaintType() throws PdfException, IOException {
        PdfNumber type = (PdfNumber) dictionary.get(PdfNames.PAINT_TYPE);
        // A missing /PaintType counts as coloured.
        return type == null ? 1 : type.intValue();
    }

    AffineTransform getMatrix() throws PdfException, IOException {
        PdfArray matrix = (PdfArray) dictionary.get(PdfNames.MATRIX);
        // A missing /Matrix gives the identity transform.
        return matrix == null ? new AffineTransform() : new AffineTransform(matrix.toFloatArray());
    }

    float getWidth() throws PdfException, IOException {
        // The value is made positive, so a negative step still gives a positive size. With no
        // /XStep and a /BBox of [0 0 10 20], the width is 10.
        return Math.abs(step(PdfNames.X_STEP, 0, 2));
    }

    float getHeight() throws PdfException, IOException {
        return Math.abs(step(PdfNames.Y_STEP, 1, 3));
    }

    private float step(PdfName key, int low, int high) throws PdfException, IOException {
        PdfNumber step = (PdfNumber) dictionary.get(key);
        // A zero step counts as absent and falls back to the box.
        if (step != null && step.toFloat() != 0) {
            return step.toFloat();
        }
        // /BBox is read as [llx lly urx ury], so low and high are 0 and 2 for x, or 1 and 3 for y.
        // The box must be present whenever the step is missing or zero.
        float[] box = ((PdfArray) dictionary.get(PdfNames.BBOX)).toFloatArray();
        return box[high] - box[low];
    }

    /** the shading of a shading pattern */
    TilingPattern getPaintSource() {
        return this;
    }

    /** the paint of the shading of a shading pattern, in pattern space given by <code>matrix</code> */
    Paint createPaint(AffineTransform matrix) throws PdfException, IOException {
        PdfDictionary shading = (PdfDictionary) dictionary.get(PdfNames.SHADING_KEY);
        PdfNumber type = (PdfNumber) shading.get(PdfNames.SHADING_TYPE);
        // Shading types 2 and 3 are painted by AxialShadingPaint in the shading's resolved colour
        // space. Every other type is handed to the shading's own Pattern paint.
        if (type != null && (type.intValue() == 2 || type.intValue() == 3)) {
            return new AxialShadingPaint(shading, ColorSpaceFactory.getInstance().resolve(getDocument(),
                    shading.get(PdfNames.COLOR_SPACE)), matrix);
        }
        return ((Pattern) shading).getPaint(matrix);
    }

    ContentStreamReader openContentStream() throws PdfException, IOException {
        // Only a tiling pattern carries a content stream, so this must not be called for a shading
        // pattern.
        return new ContentStreamReader(this, ((PdfStream) dictionary).openInputStream());
    }

    public PdfObject getNestedValue(PdfName category, PdfName name) throws IOException, PdfException {
        // Names in the cell's content are looked up in the pattern's own /Resources, not the
        // page's. The result is null if either level is missing.
        PdfDictionary resources = (PdfDictionary) dictionary.get(PdfNames.RESOURCES);
        if (resources == null) {
            return null;
        }
        PdfDictionary entries = (PdfDictionary) resources.get(category);
        return entries == null ? null : entries.get(name);
    }

    public PdfDocument getDocument() {
        return dictionary.getDocument();
    }
}
