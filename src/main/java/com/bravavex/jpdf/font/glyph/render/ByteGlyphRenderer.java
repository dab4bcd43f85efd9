/*
 * Turns a PDF text string into a flat list of (glyph code, width, spacing) triples for a
 * PostScript font and passes it to the inherited renderGlyphs. glyphArea turns one code and a PDF
 * width into an outline from the resolved font, narrows it when the PDF width is the smaller one,
 * and caches it per code. draw chooses its path by whether the PDF font is simple. The non-simple
 * path maps one character at a time through the font's encoding and glyph index. The simple path
 * steps through the string with the font's default mapping.
 */
package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.JpdfFont;
import com.bravavex.jpdf.font3.PostScriptFont;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.model.encoding.StreamEncoding;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font4.CompositeFont;
import com.bravavex.jpdf.operators.Operator;

import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.RectangularShape;
import java.io.IOException;

public final class ByteGlyphRenderer extends AbstractGlyphRenderer
{
	/**
	 * Single-slot code list reused on every cache miss in glyphArea; its content is overwritten
	 * each time.
	 */
	protected int[] glyphCode;

	ByteGlyphRenderer(JpdfFont font)
	{
		glyphCode = new int[1];
		this.font = font;
	}

	protected Area glyphArea(int code, int width, GraphicsState graphics)
	{
		// The cache is keyed by code alone, so the width passed on the first miss decides the
		// stored shape for every later call with that code.
		Area area = (Area)areaCache.get(code);
		if(area == null)
		{
			glyphCode[0] = code;
			GlyphVector gvector = font.createGlyphVector(PdfNames.renderContext, glyphCode);
			area = new Area(gvector.getOutline());
			// Rescaling is considered only when the PDF width differs from the font's own advance
			// in thousandths, truncated to int.
			if(width != (int)(gvector.getGlyphMetrics(0).getAdvance() * 1000F))
			{
				RectangularShape rs = gvector.getLogicalBounds();
				double d = rs.getWidth() * 1000D;
				if(width > 0)
				{
					if(d > 0.0D)
					{
						if(d > 0.0D)
							d = (double)width / d;
						// The ratio is applied only when it shrinks the glyph by more than a
						// thousandth, and a wider PDF width leaves the outline as is. For example,
						// width 500 against a logical width of 0.6 gives d = 600 and a ratio of
						// 0.833; since 833 < 999, the outline is drawn at 83.3% width. Width 700
						// gives 1.167, so nothing changes.
						if((int)(d * 1000D) < 999)
							area.transform(AffineTransform.getScaleInstance(d, 1.0D));
						areaCache.put(code, area);
					} else
					{
						areaCache.put(code, area);
					}
				} else
				{
					areaCache.put(code, area);
				}
			} else
			{
				areaCache.put(code, area);
			}
		}
		return area;
	}

	public void draw(GraphicsState graphics, PdfString text, Operator object)
		throws PdfException, IOException
	{
		TextParams clip = graphics.clip;
		StringBuffer cbuffer = text.decodeText();
		// Each character adds three entries: glyph code, width in thousandths of text space, and
		// spacing times 1000 truncated to int.
		IntArrayBuffer codes = new IntArrayBuffer();
		PdfFont tf = clip.font;
		if(!tf.isSimple())
		{
			PdfObject pfs = tf.getFontStream();
			PostScriptFont ps = null;
			// Without an embedded font stream ps stays null, and the encoded code is stored
			// directly.
			if(pfs != null)
				ps = (PostScriptFont)tf.getFont();
			Encoding encoding = tf.getEncoding();
			boolean differences = encoding instanceof StreamEncoding;
			for(int i = 0; i < cbuffer.length();)
			{
				char chr = cbuffer.charAt(i);
				int width = tf.getCharWidth(chr);
				// A character the encoding cannot encode is looked up at the 0xf000 private-use
				// offset. Stream-based encodings use unmapCode and others use mapCode.
				int code = encoding.canEncode(chr) ? (differences ? encoding.unmapCode(chr) : encoding.mapCode(chr)) : encoding.unmapCode(0xf000 | chr);
				if(pfs != null)
				{
					int gcode;
					if(ps.usesDirectCodes())
					{
						gcode = ps.glyphIndex(code);
					} else
					{
						// The offset form is tried first, and the plain code is used instead when
						// it gives 0 or an index above 256.
						gcode = ps.glyphIndex(0xf000 | chr);
						if(gcode == 0 || gcode > 256)
							gcode = ps.glyphIndex(code);
					}
					// A glyph index of 0 means no glyph was found, so the encoded code is kept.
					codes.append(gcode != 0 ? gcode : code);
				} else
				{
					codes.append(code);
				}
				codes.append(width);
				// Word spacing is added only for the space character.
				float spacing = chr != ' ' ? clip.charSpacing : clip.charSpacing + clip.wordSpacing;
				codes.append((int)(spacing * 1000F));
				i++;
			}

		} else
		{
			Encoding encoding = tf.createDefaultMapping();
			for(int i = 0; i < cbuffer.length(); i += encoding.getMaxWidth())
			{
				// encodeChar appends the code it reads at position i, so the code is read back
				// from the end of codes.
				encoding.encodeChar(codes, cbuffer, i);
				int code = codes.get(codes.size() - 1);
				// Width is looked up by character code before a composite font replaces that entry
				// with its glyph index.
				int width = tf.getCharWidth(code);
				if(tf instanceof CompositeFont)
					codes.set(codes.size() - 1, ((CompositeFont)tf).toGlyphIndex(code));
				codes.append(width);
				// Word spacing applies to code 32 only when the encoding is single-byte.
				float spacing = code != 32 ? clip.charSpacing : clip.charSpacing + (encoding.getMaxWidth() != 1 ? 0.0F : clip.wordSpacing);
				codes.append((int)(spacing * 1000F));
			}

		}
		renderGlyphs(graphics, codes);
	}
}
