/*
 * Specializes ItemDictionary with a PdfString name and type code 259, and redefines getSixth to
 * read PdfNames.C instead of the inherited PdfNames.PO key, while getNinth reads the same
 * PdfNames.PI key as the inherited one.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class NamedItems extends ItemDictionary {
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 259;
		}
		return (type & 1) != 0;
	}
	/**
	 * Basic constructor
	 */
	public NamedItems() {
	}
	/**
	 * Copy constructor that will create a new NamedItems from the supplied
	 * <code>fResources</code>.
	 * @param fResources from which to copy
	 */
	private NamedItems(NamedItems fResources) {
		super(fResources);
	}
	public PdfObject copy() {
		return new NamedItems(this);
	}
	public PdfString getName() throws PdfException, IOException {
		return (PdfString)get(PdfNames.NAME);
	}
	/**
	 * Because this overrides the inherited accessor, callers that hold a NamedItems through an
	 * ItemDictionary reference also get the C entry here.
	 */
	public PageNode getSixth() throws PdfException, IOException {
		return (PageNode)get(PdfNames.C,Constants.PAGE_NODE_TYPE);
	}
	public PageNode getNinth() throws PdfException, IOException {
		return (PageNode)get(PdfNames.PI,Constants.PAGE_NODE_TYPE);
	}
	public int getType() {
		return 259;
	}
}
