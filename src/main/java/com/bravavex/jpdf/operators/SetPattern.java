/*
 * Fills the current clip area with a shading found by name in the resources. readBody looks up the
 * named dictionary under the shading key. For shading types 2 and 3 it builds an AxialShadingPaint
 * with the resolved color space; for anything else it asks the object, cast to Pattern, for its
 * paint. It then fills the clip, mapped into user space, and puts the old paint back. Any
 * exception in these steps is printed and swallowed, so a shading that fails to resolve draws
 * nothing.
 */
package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.Graphics2DWrapper;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.Pattern;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.graphics.AxialShadingPaint;
import com.bravavex.jpdf.parser.MarkedStack;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.OutputStream;

public final class SetPattern extends Operator {
    private static final String operatorName;

    static {
        // The operator name is produced at class load by XOR-ing each character with a key
        // character chosen by index modulo 5. The result is then interned.
        String temp = "wm"; // "sh"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 4
                    : ((i % 5) == 1 ? 5 : ((i % 5) == 2 ? 26 : ((i % 5) == 3 ? 'n' : 'U')))));
        }
        operatorName = (new String(chars)).intern();
    }

    private PdfName pattern;

    /**
     * Create operator for stream content.
     */
    public SetPattern() {
        // PASS - for use in PDF context.
    }

    public SetPattern(PdfName patternName) {
        super();
        this.pattern = patternName;
    }

    public void write(OutputStream outputStream) throws PdfException, IOException {
        writeObject(outputStream, pattern);
        outputStream.write(' ');
        writeString(outputStream, getTypeName());
    }

    public String getTypeName() {
        return operatorName;
    }

    /**
     * @return the name of the pattern.
     */
    public PdfName getPattern() {
        return pattern;
    }

    public void readBody(GraphicsState globalStatus) {
        try {
            PdfDictionary pattern1 = (PdfDictionary) context.getNestedValue(PdfNames.SHADING_KEY, pattern);
            PdfNumber type = (PdfNumber) pattern1.get(PdfNames.SHADING_TYPE);
            Paint paint;
            // A missing ShadingType entry, or any type other than 2 or 3, takes the Pattern
            // branch. That branch casts the dictionary and throws ClassCastException if it is not
            // a Pattern.
            if (type != null && (type.intValue() == 2 || type.intValue() == 3)) {
                // axial and radial shadings
                paint = new AxialShadingPaint(pattern1, ColorSpaceFactory.getInstance().resolve(
                        globalStatus.owner, pattern1.get(PdfNames.COLOR_SPACE)), null);
            } else {
                paint = ((Pattern) pattern1).getPaint((AffineTransform) null);
            }

            Graphics2DWrapper wrapper = globalStatus.canvas;
            Shape shape = wrapper.getClip();
            Paint oldPaint = wrapper.getPaint();
            wrapper.setPaint(paint);
            // With no clip set, a 65536-unit square from -32768 to 32767 on each axis is filled
            // instead, covering the whole drawable area.
            if (shape == null) shape = new java.awt.Rectangle(-32768, -32768, 65536, 65536);
            // the clip is kept in device space: paint it in the current user space
            wrapper.fillShape(globalStatus.getTransform().createInverse().createTransformedShape(shape));
            wrapper.setPaint(oldPaint);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void setFromContext(MarkedStack context) throws PdfException {
        // The single operand is read with requireReference and is written back by writeObject.
        pattern = requireReference(context);
    }
}
