/*
 * A dictionary with the fixed type code 281 whose only operation removes its VISIBLE entry.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public final class HiddenWidget extends PdfDictionary {

	/**
	 * Matches on the type code, so any object reporting 281 qualifies.
	 */
	public static boolean isHiddenType(PdfObject obj) {
		return obj.getType() == 281;
	}

	public HiddenWidget() {
	}

	private HiddenWidget(HiddenWidget copy) {
		super(copy);
	}

	public PdfObject copy() {
		return new HiddenWidget(this);
	}

	public int getType() {
		return 281;
	}

	public void setHidden() throws PdfException, IOException {
		remove(PdfNames.VISIBLE);
	}

}
