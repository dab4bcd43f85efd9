/*
 * Produces the outline of one character from an AWT font as an Area. The outline is shifted so its
 * left edge is not negative and scaled in x by the ratio of the requested width to the glyph's
 * logical width. Outlines are cached per character, and each caller gets a fresh copy, so
 * transforming the result leaves the cache unchanged.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.cache.AreaCache;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.model.PdfNames;

import java.awt.Font;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

public final class GlyphOutlines {
	private AreaCache glyphCache;
	/**
	 * A one-character buffer for createGlyphVector, reused and refilled on each cache miss.
	 */
	private char[] charBuffer = new char[1];
	private Font font;

	public GlyphOutlines(Font font) {
		this.font = font;
		this.glyphCache = new AreaCache();
	}

	public Area getGlyphArea(char ch, float targetWidth, GraphicsState state) {
		boolean flag = PdfFont.flowFlag;
		// The cache is keyed by the character alone, so a later call with another targetWidth gets
		// the outline scaled for the first call's width.
		Area cached = (Area)this.glyphCache.get(ch);
		if(!flag) {
			if(cached != null) {
				return new Area(cached);
			}

			this.charBuffer[0] = ch;
		}

		GlyphVector vector = this.font.createGlyphVector(PdfNames.RENDER_CONTEXT, this.charBuffer);
		Area outline = new Area(vector.getOutline(0.0F, 0.0F));
		float minX = (float)outline.getBounds2D().getMinX();
		if(minX < 0.0F) {
			outline.transform(AffineTransform.getTranslateInstance(-minX, 0.0D));
		}

		double width = vector.getLogicalBounds().getWidth();
		if(!flag) {
			scaling: {
				if(width > 0.0D) {
					// The outline is scaled in x only whenever the ratio differs from 1, e.g. a
					// logical width of 10 and a target of 6 give 0.6. A zero width leaves the
					// outline unscaled.
					double scale = targetWidth / width;
					int comparison = scale < 1.0D ? -1 : scale == 1.0D ? 0 : 1;
					if(!flag) {
						if(comparison < 0) {
							outline.transform(AffineTransform.getScaleInstance(scale, 1.0D));
							if(!flag) {
								break scaling;
							}
						}

						comparison = scale > 1.0D ? 1 : scale == 1.0D ? 0 : -1;
					}

					if(comparison > 0) {
						outline.transform(AffineTransform.getScaleInstance(scale, 1.0D));
					}
				}
			}

			this.glyphCache.put(ch, outline);
		}

		return new Area(outline);
	}
}
