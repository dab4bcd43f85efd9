package com.bravavex.jpdf.model;

/**
 * Counter of the obfuscator's control flow (see StandardPageFormat); stays 0.
 */
public final class TraceCounter
{
	public static int count = 0;

	private TraceCounter()
	{
	}
}
