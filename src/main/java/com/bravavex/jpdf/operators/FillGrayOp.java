package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.parser.MarkedStack;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the fill color to a gray level.
 */
public class FillGrayOp extends Operator {
    private float gray;
    public FillGrayOp() {
    }

    public void write(OutputStream os) throws IOException {
        writeFloat(os, gray);
        os.write(32);
        writeString(os, getTypeName());
    }
    /**
     * Returns the gray level in <code>Color</code> format.
     * @return a <code>Color</code> object for rgb-representation of the gray level.
     */
    public Color getColor() {
        return new Color(gray, gray, gray);
    }
    public String getTypeName() {
        return "g";
    }
    public int getObjectNumber() {
        return 17;
    }
    public void readBody(GraphicsState gs) {
        gs.fillColor = getColor();
        gs.fillPattern = ColorSpaceFactory.getInstance().resolveByName(getOwnerResources(), PdfNames.DEVICE_GRAY);
    }
    /**
     * Reads the gray level from the stack.
     */
    public void setFromContext(MarkedStack ms) throws PdfException {
        this.gray = requireFloat(ms);
    }
}
