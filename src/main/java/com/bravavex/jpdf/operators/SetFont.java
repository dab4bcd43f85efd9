package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import java.awt.Color;
import java.io.IOException;

public final class SetFont extends FillRgbOp {
    private static final String operatorName;

    static {
        String temp = "#\u0004"; // "RG"
        char[] chars = temp.toCharArray();
        int n = chars.length;
        for (int i = 0; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 'q'
                    : ((i % 5) == 1 ? 'C' : ((i % 5) == 2 ? 'g' : ((i % 5) == 3 ? '<' : 'f')))));
        }
        operatorName = (new String(chars)).intern();
    }

    /**
     * Create operator for stream content.
     */
    public SetFont() {
        // PASS - for use in PDF context.
    }

    /**
     * Create operator for given color.
     * 
     * @param color
     *            color to show.
     */
    public SetFont(Color color) {
        super(color);
    }

    public String getTypeName() {
        return operatorName;
    }

    public int getObjectNumber() {
        final byte objectNumber = 18;
        return objectNumber;
    }

    public void readBody(GraphicsState graphicsState) throws PdfException, IOException {
        final ColorSpace2 colorSpace = ColorSpaceFactory.getInstance().resolveByName(this.getOwnerResources(),
                PdfNames.DEVICE_RGB);
        graphicsState.strokePattern = colorSpace;
        graphicsState.strokeColor = colorSpace.toRgb(components);
    }
}
