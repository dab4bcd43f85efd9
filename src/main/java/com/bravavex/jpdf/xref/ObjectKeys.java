package com.bravavex.jpdf.xref;

import com.bravavex.util.ByteBuilder;

/**
 * The keywords written around the objects of a saved document.
 */
final class ObjectKeys {
	/**
	 * Starts an update appended to an existing file on a line of its own.
	 */
	static final ByteBuilder HEADER = new ByteBuilder(new byte[] { '\n' });

	static final byte[] ENDOBJ = { 'e', 'n', 'd', 'o', 'b', 'j' };

	static final byte[] STARTXREF = XRefKeywords.STARTXREF;

	static final byte[] EOF = { '%', '%', 'E', 'O', 'F' };

	private ObjectKeys() {
	}
}
