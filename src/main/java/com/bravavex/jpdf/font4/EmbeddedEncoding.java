/*
 * Builds the base encoding from the font and, only if that left no glyph table, fills one from the
 * given font file's glyph names.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class EmbeddedEncoding extends SimpleEncoding {
	public EmbeddedEncoding(SymbolicFont font, FontFile file) throws PdfException, IOException {
		super(font);
		SimpleEncoding target = this;
		if(!PdfFont.flowFlag) {
			if(target.glyphs != null) {
				return;
			}

			target = this;
		}

		target.loadGlyphNames(file);
	}
}
