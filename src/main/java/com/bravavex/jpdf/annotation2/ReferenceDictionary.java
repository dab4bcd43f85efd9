/*
 * A PageNode subtype with type code 2320, whose initialize runs the parent setup and then sets its
 * contents to PdfNames.TRANS; copy goes through the private copy constructor.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;

import java.io.IOException;

public final class ReferenceDictionary extends PageNode {
	/**
	 * Outside strict mode, only type 2320 is accepted.
	 */
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 2320;
		}
		return (type & 1) != 0;
	}
	public ReferenceDictionary() {
	}
	private ReferenceDictionary(ReferenceDictionary source) {
		super(source);
	}
	public PdfObject copy() {
		return new ReferenceDictionary(this);
	}
	public int getType() {
		return 2320;
	}
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setContents(PdfNames.TRANS);
	}
}
