/*
 * Maps codes in firstCode..lastCode to values through a flat int table. When the font has a Widths
 * array, the constructor takes that array's integers as the table. Otherwise it records the font's
 * encoding and fills the table from font metrics loaded for the font dictionary, placing each
 * named glyph's index at its code. getGlyph reads the table and falls back to missingGlyph outside
 * the range or when no table was built.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.encoding.CodeTable;
import com.bravavex.jpdf.model.encoding.Encoding;

import java.io.IOException;

public class SimpleEncoding implements GlyphMapping {
	protected int firstCode;
	protected int lastCode;
	protected int[] glyphs;
	/**
	 * Stays -1 unless the font descriptor gives a missing width other than -1.
	 */
	protected int missingGlyph;
	protected Encoding encoding;

	public SimpleEncoding(PdfFont font) throws PdfException, IOException {
		boolean flag = PdfFont.flowFlag;
		this.missingGlyph = -1;
		this.missingGlyph = -1;
		FontDescriptor descriptor = font.getFontDescriptor();
		PdfObject entry = descriptor;
		if(!flag) {
			if(entry != null) {
				int missingWidth = descriptor.getMissingWidth();
				if(!flag) {
					if(missingWidth != -1) {
						this.missingGlyph = missingWidth;
					}

					this.firstCode = font.getFirstChar();
					this.lastCode = font.getLastChar();
				}
			} else {
				this.firstCode = font.getFirstChar();
				this.lastCode = font.getLastChar();
			}

			entry = font.get(PdfNames.WIDTHS);
		}

		PdfArray values = (PdfArray)entry;
		if(!flag) {
			if(values == null) {
				this.encoding = font.getEncoding();
				// If no metrics load, glyphs stays null, and getGlyph returns missingGlyph for
				// every code until a later loadGlyphNames call fills it.
				this.loadGlyphNames(ResourceLoader.getInstance().load(font.getFontDict()));
				return;
			}

			this.glyphs = values.toIntArray();
		}

		if(!flag) {
			return;
		}

		this.loadGlyphNames(ResourceLoader.getInstance().load(font.getFontDict()));
	}

	protected void loadGlyphNames(FontFile file) {
		boolean flag = PdfFont.flowFlag;
		FontFile current = file;
		if(!flag) {
			if(current == null) {
				return;
			}

			// There is one slot per code; slots that no name maps to stay 0.
			this.glyphs = new int[this.lastCode - this.firstCode + 1];
			current = file;
		}

		Object[] names = current.getGlyphNames();
		// Names are visited from last to first, so when two names share a code, the earlier one in
		// the array is written last and wins.
		int index = names.length;
		boolean checking = !flag;

		namesLoop:
		while(true) {
			int value;
			step: {
				if(!checking) {
					String name = names[index].toString();
					char code = codeOf(file, name);
					value = this.firstCode;
					int bound = code;
					// Only codes within firstCode..lastCode are stored, e.g. with firstCode 32 a
					// name coded 65 goes to glyphs[33].
					while(value <= bound) {
						value = code;
						if(flag) {
							break step;
						}

						bound = this.lastCode;
						if(!flag) {
							if(value <= bound) {
								int glyph = file.getGlyphIndex(name);
								this.glyphs[code - this.firstCode] = glyph;
								checking = true;
								continue namesLoop;
							}

							checking = true;
							continue namesLoop;
						}
					}

					checking = true;
					continue;
				}

				--index;
				value = index;
			}

			if(value < 0) {
				break;
			}

			checking = false;
		}
	}

	/**
	 * The code of a glyph name in the font's encoding; else in the metrics' own encoding.
	 */
	private char codeOf(FontFile file, String name) {
		int unicode = CharacterMap.getInstance().charForName(name);
		// Names the character map can't resolve come back as the replacement char and skip the
		// encoding lookup.
		if(this.encoding instanceof CodeTable && unicode != CharacterMap.replacementChar) {
			int code = this.encoding.unmapCode(unicode);
			// Zero is accepted only when code 0 itself maps to this character, and negative
			// results are never accepted.
			if(code > 0 || this.encoding.mapCode(0) == unicode)
				return (char)code;
		}
		return file.getCode(name);
	}

	public int getGlyph(int code) {
		boolean flag = PdfFont.flowFlag;
		SimpleEncoding target = this;
		int result;
		if(!flag) {
			if(target.glyphs != null) {
				result = code;
				if(flag) {
					return result;
				}

				if(result >= this.firstCode) {
					int last = this.lastCode;
					if(flag) {
						return last;
					}

					if(last >= code) {
						last = this.glyphs[code - this.firstCode];
						return last;
					}
				}
			}

			target = this;
		}

		result = target.missingGlyph;
		return result;
	}
}
