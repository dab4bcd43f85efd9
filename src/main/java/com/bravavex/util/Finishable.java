package com.bravavex.util;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

public interface Finishable {
	/**
	 * method to call when done
	 * @throws IOException
	 */
	void finish() throws IOException, PdfException;
}
