package com.bravavex.jpdf.operators;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;
import com.bravavex.jpdf.parser.MarkedStack;

import java.awt.Color;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sets the fill color from red, green and blue components.
 */
public class FillRgbOp extends Operator {
	private static final String OPERATOR;

	static {
		// The operator name is stored XOR-ed with a rotating five-value key.
		char[] chars = "GV".toCharArray(); // "rg"
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 53;
					break;
				case 1:
					key = 49;
					break;
				case 2:
					key = 9;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		OPERATOR = new String(chars).intern();
	}

	protected float[] components;

	public FillRgbOp() {
		this.components = new float[3];
	}
	public FillRgbOp(Color color) {
		this.components = new float[3];
		float[] c = components; // Assumed to have the R, G, B fashion.
		c[0] = ((float) color.getRed()) / 255.0f;
		c[1] = ((float) color.getGreen()) / 255.0f;
		c[2] = ((float) color.getBlue()) / 255.0f;
	}

	public void write(OutputStream os) throws IOException {
		float[] c = components;
		writeFloat(os, formatFloat(c[0]));
		os.write(32);
		writeFloat(os, formatFloat(c[1]));
		os.write(32);
		writeFloat(os, formatFloat(c[2]));
		os.write(32);
		writeString(os, getTypeName());
	}
	public Color getColor() throws PdfException, IOException {
		ColorSpace2 cs = ColorSpaceFactory.getInstance().resolveByName(getOwnerResources(), PdfNames.DEVICE_RGB);
		return cs.toRgb(components);
	}
	/**
	 * Returns the name of this operator.
	 * @return the operator name.
	 */
	public String getTypeName() {
		return OPERATOR;
	}
	public int getObjectNumber() {
		return 19;
	}
	public void readBody(GraphicsState gs) throws PdfException, IOException {
		ColorSpace2 cs = ColorSpaceFactory.getInstance().resolveByName(getOwnerResources(), PdfNames.DEVICE_RGB);
		gs.fillPattern = cs;
		gs.fillColor = cs.toRgb(components);
	}
	/**
	 * Reads the three color components from the stack in reverse order.
	 */
	public void setFromContext(MarkedStack ms) throws PdfException {
		// Collect new colors.
		components[2] = requireFloat(ms);
		components[1] = requireFloat(ms);
		components[0] = requireFloat(ms);
	}
}
