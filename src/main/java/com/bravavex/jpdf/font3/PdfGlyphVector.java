package com.bravavex.jpdf.font3;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphJustificationInfo;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class represents a collection of positioned glyphs based on a particular
 * JpdfFont and font render context.
 */
public final class PdfGlyphVector extends GlyphVector {

	private int[] glyphCodes;
	private JpdfFont font;
	private FontRenderContext renderContext;
	private AffineTransform baseTransform;
	private float[] glyphPositions;
	private boolean layoutValid;
	private AffineTransform[] glyphTransforms;
	private static final String nullBoundsMessage;

	static {
		char ac[];
		int j = (ac = ",\\nOIKXvL\u0001\u0005_7]N\u001e^sL".toCharArray()).length; // "Glyph has no bounds"
		for (int i = 0; i < j; i++)
			ac[i] ^= "\153\060\027\077\041".charAt(i % 5);

		nullBoundsMessage = (new String(ac)).intern();
	}

	public PdfGlyphVector(JpdfFont font, int[] glyphCodes,
			FontRenderContext fontRenderContext) {

		this.glyphCodes = glyphCodes;
		this.font = font;
		renderContext = fontRenderContext;
		baseTransform = this.font.getTransform();
		if (JpdfFont.counter != 0 || renderContext != null)
			baseTransform.concatenate(renderContext.getTransform());
	}

	public boolean equals(GlyphVector glyphvector) {

		return glyphvector == this;
	}

	public Font getFont() {

		return font;
	}

	public FontRenderContext getFontRenderContext() {

		return renderContext;
	}

	public int getGlyphCode(int i) {

		return glyphCodes[i];
	}

	public int[] getGlyphCodes(int i, int j, int[] ai) {

		if (j < 0)
			throw new IllegalArgumentException();
		if (JpdfFont.counter == 0) {
			if (ai == null)
				ai = new int[j];
			System.arraycopy(glyphCodes, i, ai, 0, j);
		}
		return ai;
	}

	public GlyphJustificationInfo getGlyphJustificationInfo(int i) {

		throw new UnsupportedOperationException();
	}

	public Shape getGlyphLogicalBounds(int i) {

		ensureLayout();
		int j = i << 1;
		float f = glyphPositions[j];
		float f1 = glyphPositions[j + 1];
		float f2 = font.getAscent();
		float f3 = glyphPositions[(i + 1) * 2] - f;
		float f4 = f2 + font.getDescent();
		return new java.awt.geom.Rectangle2D.Float(f, f1 - f2, f3, f4);
	}

	public GlyphMetrics getGlyphMetrics(int i) {

		int j = glyphCodes[i];
		float f = font.getGlyphAdvance(j);
		Rectangle2D rectangle2d = null;
		try {
			rectangle2d = font.getGlyphBounds(j);
		} catch (FontFormatException e) {
			e.printStackTrace();
		}
		if (JpdfFont.counter == 0 && rectangle2d == null)
			rectangle2d = font.getMaxCharBounds(null);
		if (rectangle2d == null)
			System.out.println(nullBoundsMessage);

		return new GlyphMetrics(f, rectangle2d,
				(byte) 4);
	}

	public Shape getGlyphOutline(int i) {

		ensureLayout();
		AffineTransform affinetransform = null;
		affinetransform = getGlyphTransform(i);
		// the combined transform is computed but not applied to the outline
		if (JpdfFont.counter == 0) {
			if (affinetransform != null)
				(new AffineTransform(baseTransform)).concatenate(affinetransform);
			else
				affinetransform = baseTransform;
		}
		GeneralPath generalpath = null;
		try {
			generalpath = font.getGlyphPath(glyphCodes[i]);
			if (JpdfFont.counter == 0 && generalpath == null)
				generalpath = font.getGlyphPath(font
						.getMissingGlyphCode());
			int j = i << 1;
			generalpath
					.transform(java.awt.geom.AffineTransform.getTranslateInstance(
							glyphPositions[j], glyphPositions[j + 1]));
		} catch (FontFormatException e) {
			e.printStackTrace();
		}
		return generalpath;
	}

	public Point2D getGlyphPosition(int i) {

		ensureLayout();
		int j = i << 1;
		return new java.awt.geom.Point2D.Float(glyphPositions[j],
				glyphPositions[j + 1]);
	}

	public float[] getGlyphPositions(int i, int j, float[] af) {

		if (JpdfFont.counter == 0) {
			if (j < 0)
				throw new IllegalArgumentException();
			ensureLayout();
		}
		if (JpdfFont.counter == 0) {
			if (af == null)
				af = new float[j * 2];
			System.arraycopy(glyphPositions, i * 2, af, 0, j * 2);
		}
		return af;
	}

	public AffineTransform getGlyphTransform(int i) {

		if (JpdfFont.counter == 0) {
			if (glyphTransforms == null)
				return null;
		}
		return glyphTransforms[i];
	}

	public Shape getGlyphVisualBounds(int i) {

		return getGlyphOutline(i).getBounds2D();
	}

	public Rectangle2D getLogicalBounds() {

		ensureLayout();
		return new java.awt.geom.Rectangle2D.Float(0.0F, 0.0F,
				glyphPositions[glyphPositions.length - 2], font.getAscent()
						- font.getDescent());
	}

	public int getNumGlyphs() {

		return glyphCodes.length;
	}

	public Shape getOutline() {

		return getOutline(0.0F, 0.0F);
	}

	public Shape getOutline(float f, float f1) {

		ensureLayout();
		if (JpdfFont.counter != 0 || glyphCodes.length > 0) {
			GeneralPath generalpath = (GeneralPath) getGlyphOutline(0);
			for (int i = 1; i < glyphCodes.length; i++)
				generalpath.append(getGlyphOutline(i), false);

			if ((f != 0.0F || f1 != 0.0F) && generalpath != null)
				generalpath.transform(java.awt.geom.AffineTransform
						.getTranslateInstance(f, f1));
			return generalpath;
		} else {
			return new java.awt.geom.Rectangle2D.Float(0.0F, 0.0F, 0.0F, 0.0F);
		}
	}

	public Rectangle2D getVisualBounds() {

		return getLogicalBounds();
	}

	public void performDefaultLayout() {

		int i = (glyphCodes.length + 1) * 2;
		glyphPositions = new float[i];
		float f = 0.0F;
		int l = 0;
		for (i = 0; i < glyphCodes.length; i++) {
			l += 2;
			AffineTransform affinetransform = getGlyphTransform(i);
			// the combined transform is computed but not used for the layout
			if (affinetransform != null)
				(new AffineTransform(affinetransform)).concatenate(baseTransform);
			f += font.getGlyphAdvance(glyphCodes[i]);
			glyphPositions[l] = f;
		}
		layoutValid = true;
	}

	public void setGlyphPosition(int i, Point2D point2d) {

		ensureLayout();
		int j = i << 1;
		glyphPositions[j] = (float) point2d.getX();
		glyphPositions[j + 1] = (float) point2d.getY();
	}

	public void setGlyphTransform(int i, AffineTransform affinetransform) {

		if (JpdfFont.counter == 0) {
			if (glyphTransforms == null)
				glyphTransforms = new AffineTransform[glyphCodes.length];
		}
		glyphTransforms[i] = affinetransform;
		layoutValid = false;
	}

	private void ensureLayout() {

		if (JpdfFont.counter != 0 || !layoutValid)
			performDefaultLayout();
	}
}
