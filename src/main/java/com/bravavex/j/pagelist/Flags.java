package com.bravavex.j.pagelist;

/**
 * The model of a step-by-step dialog whose pages follow one another; a subclass carries the data its
 * pages collect.
 */
public class Flags extends Sequence {
	/** Obfuscator counter; stays 0. */
	public static int counter;
}
