/*
 * Collects everything printed into a StringWriter and returns it as one string from getText.
 */
package com.bravavex.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class StringPrintWriter extends PrintWriter
{
	public
	StringPrintWriter() {
		super(new StringWriter());
	}
	
	public
	StringPrintWriter (int initialCapacity) {
		super(new StringWriter(initialCapacity));
	}

	public String getText()  {
		// Flushing first makes sure buffered output reaches the StringWriter before its text is
		// read.
		flush();
		return ((StringWriter)this.out).toString();
	}
}
