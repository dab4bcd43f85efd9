/*
 * A PDF dictionary subtype tagged with type code 279, with a static type test, a copy built
 * through the private copy constructor, and getters that cast the entry read by get.
 * Type3Font2.getEncoding converts its font stream to this class and reads the Differences array
 * through getFontDescriptor.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class CIDFont extends PdfDictionary {
	/**
	 * When PdfFont.guard is false, code 279 returns true and any other code is zeroed, so the
	 * final bit test gives false.
	 */
	public static boolean isCIDFont(PdfObject obj) {
		int type = obj.getType();
		if ((!PdfFont.guard))
		{
		if (type == 279) return true;
		type = 0;
		}
		return ((type & 1) != 0);
	}
	public CIDFont() {
	}
	private CIDFont(CIDFont cc) {
		super(cc);
	}
	public PdfObject copy() {
		return new CIDFont(this);
	}
	public PdfName getBaseFont() throws PdfException, IOException {
		return (PdfName)get(PdfNames.BASE_ENCODING);
	}
	public PdfArray getFontDescriptor() throws PdfException, IOException {
		return (PdfArray)get(PdfNames.DIFFERENCES);
	}
	public int getType() {
		return 279;
	}
}
