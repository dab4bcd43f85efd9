package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.operators.Operator;

import java.awt.Font;
import java.io.IOException;

/**
 * renders a text fragment
 */
public interface GlyphRenderer
{
	/**
	 * draws the string on the
	 * canvas
	 */
	public void draw(GraphicsState gs,PdfString string,Operator owner) throws PdfException,IOException;
	
	/**
	 * returns the Font that
	 * draw() uses
	 */
	public Font getFont();
}
