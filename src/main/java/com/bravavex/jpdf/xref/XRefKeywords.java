/*
 * Byte constants for the keywords and entry suffixes of a classic cross-reference section;
 * ObjectKeys takes its STARTXREF from here.
 */
package com.bravavex.jpdf.xref;

/**
 * The keywords of a classic cross-reference section.
 */
final class XRefKeywords {
	static final byte[] XREF = { 'x', 'r', 'e', 'f' };

	static final byte[] TRAILER = { 't', 'r', 'a', 'i', 'l', 'e', 'r' };

	static final byte[] STARTXREF = { 's', 't', 'a', 'r', 't', 'x', 'r', 'e', 'f' };

	static final byte[] ONE_ENTRY = { ' ', '1' };

	static final byte[] IN_USE_SUFFIX = { ' ', 'n' };

	static final byte[] FREE_SUFFIX = { ' ', 'f' };

	private XRefKeywords() {
	}
}
