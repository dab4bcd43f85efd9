package com.bravavex.jpdf.model.digest;

import com.bravavex.jpdf.PdfException;

/**
 * A signature digest that cannot be computed or written: a signature
 * whose contents do not fit, or a document without its source bytes.
 */
public class DigestException extends PdfException
{
	public DigestException(String message)
	{
		super(message);
	}
}
