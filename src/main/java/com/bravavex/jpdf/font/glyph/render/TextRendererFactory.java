/*
 * Singleton that picks a glyph renderer for a PDF font. Type 3 fonts are recognized first, from
 * the PDF font itself, and get a renderer that runs glyph procedures. Other fonts are resolved
 * through the font registry and dispatched on the resolved type. Anything that is neither TrueType
 * nor PostScript, including a null result, goes to the character-based renderer.
 */
package com.bravavex.jpdf.font.glyph.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font3.FontRegistry;
import com.bravavex.jpdf.font3.JpdfFont;
import com.bravavex.jpdf.font3.PostScriptFont;
import com.bravavex.jpdf.font3.TrueTypeFont;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font4.Type3Font2;

import java.io.IOException;

public final class TextRendererFactory
{

	public static TextRendererFactory getInstance()
	{
		return instance;
	}

	public GlyphRenderer createRenderer(PdfFont font)
		throws PdfException, IOException
	{
		if(Type3Font2.isType3(font))
			return new Type3TextRenderer((Type3Font2)font);
		JpdfFont jfont = FontRegistry.getInstance().resolveFont(font);
		if(jfont instanceof TrueTypeFont)
			return new VectorGlyphRenderer(jfont);
		if(jfont instanceof PostScriptFont)
			return new ByteGlyphRenderer(jfont);
		else
			return new CharGlyphRenderer(jfont);
	}

	private static TextRendererFactory instance = new TextRendererFactory();

}
