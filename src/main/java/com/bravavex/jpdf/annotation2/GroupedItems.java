/*
 * Specializes ItemDictionary with two ImageValue entries, read from the PdfNames.O and PdfNames.C
 * keys with Constants.IMAGE_VALUE_TYPE as the expected type and then cast. The type code 261 is
 * shared by isType and getType, and copy goes through the private copy constructor.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;

public final class GroupedItems extends ItemDictionary {
	/**
	 * Outside strict mode, only objects reporting type 261, the code getType returns, match; in
	 * strict mode any odd type code matches.
	 */
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 261;
		}
		return (type & 1) != 0;
	}
	/**
	 * Basic constructor
	 */
	public GroupedItems() {
	}
	/**
	 * Copy constructor that will create a new GroupedItems from the supplied
	 * <code>pattern</code>.
	 * @param pattern from which to copy
	 */
	private GroupedItems(GroupedItems pattern) {
		super(pattern);
	}
	public PdfObject copy() {
		return new GroupedItems(this);
	}
	public ImageValue getFirstGroup() throws PdfException, IOException {
		return (ImageValue)get(PdfNames.O,Constants.IMAGE_VALUE_TYPE);
	}
	public ImageValue getSecondGroup() throws PdfException, IOException {
		return (ImageValue)get(PdfNames.C,Constants.IMAGE_VALUE_TYPE);
	}
	public int getType() {
		return 261;
	}
}
