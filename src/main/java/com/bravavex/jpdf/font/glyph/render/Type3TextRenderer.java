/*
 * Draws text in a Type 3 font by running each glyph's content-stream procedure under a transform
 * built from the text parameters and the font matrix. draw first turns the string into (code,
 * width, spacing) triples in a reused buffer. For each triple it looks the procedure up by name
 * through the font's differences encoding, parses its operators into the graphics state, and
 * advances the pen. The whole run sits inside one save/restore pair.
 */
package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.graphics2.GraphicsState;
import com.bravavex.jpdf.graphics2.TextParams;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.encoding.DifferencesEncoding;
import com.bravavex.jpdf.font4.Type3Font2;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.util.DebugLog;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

public final class Type3TextRenderer
	implements GlyphRenderer
{

	Type3TextRenderer(Type3Font2 font2)
	{
		codes = new IntArrayBuffer();
	}

	public Font getFont()
	{
		// Logs an error and returns null, since no AWT font stands behind this renderer.
		DebugLog.logError(strings[1], strings[0]);
		return null;
	}

	public void draw(GraphicsState graphics, PdfString text, Operator context)
		throws PdfException, IOException
	{
		graphics.save();
		// Text mode is reset inside the saved state, so glyph procedures run with mode 0.
		graphics.mode = 0;
		TextParams clip = graphics.clip;
		Type3Font2 t3f = (Type3Font2)clip.font;
		// Glyph procedures use the font's own resources when it has any, and otherwise the context
		// of the calling operator.
		Renderable ctx = t3f.getResources() == null ? context.getContext() : t3f;
		StringBuffer cbuffer = text.decodeText();
		codes.setSize(0);
		for(int i = 0; i < cbuffer.length(); i++)
		{
			char chr = cbuffer.charAt(i);
			int width = clip.font.getCharWidth(chr);
			codes.append(chr);
			codes.append(width);
			float spacing = chr != ' ' ? clip.charSpacing : clip.charSpacing + clip.wordSpacing;
			codes.append((int)(spacing * 1000F));
		}

		float fsize = clip.fontSize;
		float hsize = clip.horizontalScale;
		// Scales by font size, times horizontal scale on x, and flips y. Concatenating the font
		// matrix makes glyph-space coordinates pass through it first.
		AffineTransform fmatrix = new AffineTransform(fsize * hsize, 0.0F, 0.0F, -fsize, 0.0F, -clip.rise); // text space runs downwards here: the rise lifts
		AffineTransform matrix = t3f.getFontMatrix();
		fmatrix.concatenate(matrix);
		AffineTransform m = new AffineTransform();
		DifferencesEncoding encoding = (DifferencesEncoding)t3f.getEncoding();
		// x0 receives every advance that clip.position does, so the final pen position can be
		// written to graphics.clip after the outer restore.
		float x0 = clip.position;
		for(int iter = 0; iter < codes.size();)
		{
			int code = codes.get(iter++);
			int wid = codes.get(iter++);
			m.setToIdentity();
			// Each glyph is placed at the current pen position along x.
			m.setToTranslation(clip.position, 0.0D);
			m.concatenate(fmatrix);
			graphics.save();
			graphics.concatTransform(m);
			InputStream is = t3f.getStream(encoding.nameAt(code));
			ContentStreamReader reader = new ContentStreamReader(ctx, is);
			// a glyph without a procedure draws nothing
			if(is != null)
				for(Operator content = reader.nextObject(); content != null; content = reader.nextObject())
					content.parse(graphics);

			reader.close();
			graphics.restore();
			code = codes.get(iter++);
			// The advance is (width × size × font-matrix x scale + spacing/1000) × horizontal
			// scale. For example, width 500, size 12, scale 0.001, no spacing and hsize 1 give an
			// advance of 6.
			float x1 = (float)(((float)wid * fsize * matrix.getScaleX() + (float)code / 1000F) * hsize);
			clip.position += x1;
			x0 += x1;
		}

		graphics.restore();
		graphics.clip.position = x0;
	}

	/**
	 * Reused across calls and cleared at the start of each draw.
	 */
	IntArrayBuffer codes;
	private static final String strings[] = {
		"Type 3 fonts have no java.awt.Font", "Type3TextRenderer"
	};

}
