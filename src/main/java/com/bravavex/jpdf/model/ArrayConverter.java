package com.bravavex.jpdf.model;

import com.bravavex.jpdf.util.ObjectMap;

/**
 * Turns a destination array into the entries of the GoTo action that shows it.
 */
public final class ArrayConverter
{
	private ArrayConverter()
	{
	}

	public static ObjectMap fromArray(PdfArray destination)
	{
		ObjectMap entries = new ObjectMap(2);
		entries.put(PdfNames.S, PdfNames.kindPage);
		entries.put(PdfNames.D, destination);
		return entries;
	}
}
