/*
 * Resolves an encoding name through CodeTable first, falling back to a CMap-backed StreamEncoding
 * of that name when the lookup gives null.
 */
package com.bravavex.jpdf.model.encoding;

import com.bravavex.jpdf.model.PdfName;

/**
 * Useful for obtaining simple convenience encodings
 */
public final class EncodingFactory {
	public static Encoding encodingFor(PdfName name) {
		Encoding enc = CodeTable.lookup(name);
		if (AbstractEncoding.flipped ? false : enc == null) {
			enc = StreamEncoding.fromName(name.toString());
		}
		return enc;
	}
}
