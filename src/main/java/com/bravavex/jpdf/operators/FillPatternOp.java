package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.colorspace.CalibratedSpace;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.colorspace.IndexedColorSpace;
import com.bravavex.jpdf.colorspace.SeparationColorSpace;
import com.bravavex.jpdf.colorspace.SeparationColorSpace2;
import com.bravavex.jpdf.parser.MarkedStack;

import java.awt.Color;
import java.awt.Paint;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Operator that selects the fill color space by name and sets the fill color to the initial color of that space.
 */
public class FillPatternOp extends Operator {
    private static final String OPERATOR;

    static {
        // The operator name is stored XOR-ed with a rotating five-value key.
        char[] chars = "\u0013S".toCharArray(); // "cs"
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        OPERATOR = new String(chars).intern();
    }

    // The name operand.
    protected PdfName operand;

    /**
     * Default constructor.
     */
    public FillPatternOp() {
    }
    /**
     * Constructs the operator with the specified name operand.
     * @param operand the name operand.
     */
    public FillPatternOp(PdfName operand) {
        this.operand = operand;
    }

    public void write(OutputStream os) throws PdfException, IOException {
        writeObject(os, operand);
        os.write(32);
        writeString(os, getTypeName());
    }
    /**
     * Returns the color space named by the operand. The name is first looked up in the
     * {@link PdfNames#COLOR_SPACE} entry of the resources; if it is not found there, the name itself
     * is resolved to a color space.
     * @return color space for the operand.
     * @throws PdfException if an error occurred whilst resolving the PDF objects.
     * @throws IOException if an I\O error occurs or ill-formed input is found.
     */
    protected final ColorSpace2 resolveColorSpace() throws PdfException, IOException {
        PdfObject cs;
        ColorSpace2 colorSpace;

        // Look for the name in the resources.
        cs = resolveEntry(PdfNames.COLOR_SPACE, operand);
        if (cs != null) {
            // The resource entry has been found. Get the matching color space.
            colorSpace = ColorSpaceFactory.getInstance().resolve(getOwnerResources(), cs);
            return colorSpace; // Done.
        }
        // The resource entry has not been found, resolve the name itself.
        colorSpace = ColorSpaceFactory.getInstance().resolveByName(getOwnerResources(), operand);
        return colorSpace;
    }
    /**
     * Returns the name operand.
     * @return the name operand.
     */
    public PdfName getOperand() {
        return operand;
    }
    public int getObjectNumber() {
        return 15;
    }
    /**
     * Returns the initial color of the specified color space: for an indexed space the color at index 0,
     * for separation spaces the color with all components at 1.0, for calibrated spaces the color with all
     * components at 0.0, and black for any other space.
     * @param colorSpace color space whose initial color is to be returned.
     * @return the initial color of the given color space.
     * @throws PdfException if an error or inconsistency occurred whilst parsing the PDF objects.
     * @throws IOException in the event of an I/O exception.
     */
    protected final Paint toPaint(ColorSpace2 colorSpace) throws PdfException, IOException {
        if (IndexedColorSpace.accepts(colorSpace)) {
            return ((IndexedColorSpace) colorSpace).lookupColor(0);
        }
        float value;
        if (SeparationColorSpace.accepts(colorSpace) || SeparationColorSpace2.isValidFor(colorSpace)) {
            value = 1.0f;
        } else if (colorSpace instanceof CalibratedSpace) {
            value = 0.0f;
        } else {
            return Color.black;
        }
        // Get the default color for the specified color space.
        float[] values = new float[colorSpace.getNumComponents()];
        for (int i = values.length; --i >= 0;) {
            values[i] = value;
        }
        return colorSpace.toRgb(values);
    }
    public String getTypeName() {
        return OPERATOR;
    }
    /**
     * @see Operator#readBody(GraphicsState) 
     */
    public void readBody(GraphicsState gs) throws PdfException, IOException {
        gs.fillPattern = resolveColorSpace();
        gs.fillColor = toPaint(gs.fillPattern);
    }
    /**
     * Reads the name operand from the stack.
     */
    public void setFromContext(MarkedStack ms) throws PdfException {
        this.operand = requireReference(ms);
    }
}
