/*
 * Specializes ItemDictionary with four ImageValue accessors over the PdfNames.K, F, THIRD_INDEX
 * and C keys, each fetched with Constants.IMAGE_VALUE_TYPE and cast; the type code 260 ties
 * getType to isType.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class IndexedItems extends ItemDictionary {
	/**
	 * Outside strict mode, only type 260 is accepted, matching getType below; in strict mode any
	 * object with an odd type code is accepted.
	 */
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 260;
		}
		return (type & 1) != 0;
	}
	public IndexedItems() {
	}
	private IndexedItems(IndexedItems property) {
		super(property);
	}
	public PdfObject copy() {
		return new IndexedItems(this);
	}
	public ImageValue getFirstIndex() throws PdfException, IOException {
		return (ImageValue)get(PdfNames.K,Constants.IMAGE_VALUE_TYPE);
	}
	public ImageValue getSecondIndex() throws PdfException, IOException {
		return (ImageValue)get(PdfNames.F,Constants.IMAGE_VALUE_TYPE);
	}
	public ImageValue getThirdIndex() throws PdfException, IOException {
		return (ImageValue)get(PdfNames.THIRD_INDEX,Constants.IMAGE_VALUE_TYPE);
	}
	public ImageValue getFourthIndex() throws PdfException, IOException {
		return (ImageValue)get(PdfNames.C,Constants.IMAGE_VALUE_TYPE);
	}
	public int getType() {
		return 260;
	}
}
