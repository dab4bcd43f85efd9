/*
 * Renders PDF text through a resolved font by character value. draw builds (code, width, spacing)
 * triples and passes them to renderGlyphs, and glyphArea makes and caches the outline for one
 * code, scaled horizontally to the PDF width. For simple fonts, the encoding gives the code that
 * decides width and word spacing, while the CMap, or the encoding when there is none, gives the
 * code stored for drawing. Other fonts take width and spacing from each character.
 */
package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.JpdfFont;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.operators.Operator;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.io.IOException;

public final class CharGlyphRenderer extends AbstractGlyphRenderer
{

	CharGlyphRenderer(JpdfFont font)
	{
		charBuffer = new char[1];
		codes = new IntArrayBuffer();
		this.font = font;
	}

	/**
	 * Leaves font unassigned, and glyphArea calls font methods, so font has to be set before any
	 * glyph is drawn.
	 */
	protected CharGlyphRenderer()
	{
		charBuffer = new char[1];
		codes = new IntArrayBuffer();
	}

	protected Area glyphArea(int code, int width, GraphicsState graphics)
	{
		Area area = (Area)areaCache.get(code);
		if(area == null)
		{
			char chr = (char)code;
			// Characters the font cannot show are tried at the 0xf000 private-use offset.
			if(!font.canDisplay(chr))
				charBuffer[0] = (char)(0xf000 | chr);
			else
				charBuffer[0] = chr;
			GlyphVector gvector = font.createGlyphVector(PdfNames.renderContext, charBuffer);
			area = new Area(gvector.getOutline());
			double d = gvector.getLogicalBounds().getWidth() * 1000D;
			if(width > 0 && d > 0.0D)
			{
				// Scales to the PDF width in either direction whenever the ratio is not exactly 1;
				// for example, width 700 against a logical width of 0.6 stretches the outline to
				// 116.7%. A zero width or empty bounds keeps the outline unscaled.
				d = (double)width / d;
				if(d < 1.0D)
					area.transform(AffineTransform.getScaleInstance(d, 1.0D));
				else
				if(d > 1.0D)
					area.transform(AffineTransform.getScaleInstance(d, 1.0D));
			}
			areaCache.put(code, area);
		}
		return area;
	}

	public void draw(GraphicsState graphics, PdfString text, Operator content)
		throws PdfException, IOException
	{
		TextParams clip = graphics.clip;
		Encoding encoding = clip.font.getEncoding();
		Encoding cmap = clip.font.getCMap();
		if(cmap == null)
			cmap = encoding;
		StringBuffer cbuffer = text.decodeText();
		IntArrayBuffer codes = new IntArrayBuffer();
		if(clip.font.isSimple())
		{
			this.codes.setSize(0);
			for(int i = 0; i < cbuffer.length(); i += encoding.getMaxWidth())
			{
				// The scratch buffer is cleared on each step, so the code just encoded is always
				// at index 0.
				this.codes.setSize(0);
				encoding.encodeChar(this.codes, cbuffer, i);
				int code = this.codes.get(0);
				int width = clip.font.getCharWidth(code);
				// The stored code comes from the CMap, while width and spacing follow the
				// encoding's code.
				cmap.encodeChar(codes, cbuffer, i);
				codes.append(width);
				float spacing = code != 32 ? clip.charSpacing : clip.charSpacing + (encoding.getMaxWidth() != 1 ? 0.0F : clip.wordSpacing);
				codes.append((int)(spacing * 1000F));
			}

		} else
		{
			for(int i = 0; i < cbuffer.length(); i++)
			{
				char chr = cbuffer.charAt(i);
				int width = clip.font.getCharWidth(chr);
				cmap.encodeChar(codes, cbuffer, i);
				codes.append(width);
				float spacing = chr != ' ' ? clip.charSpacing : clip.charSpacing + clip.wordSpacing;
				codes.append((int)(spacing * 1000F));
			}

		}
		renderGlyphs(graphics, codes);
	}

	/**
	 * Single-char array reused on every cache miss in glyphArea.
	 */
	char charBuffer[];
	/**
	 * Scratch buffer for encoding lookups, kept apart from the local codes list that is drawn.
	 */
	private IntArrayBuffer codes;
}
