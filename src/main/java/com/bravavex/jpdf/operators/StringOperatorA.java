/*
 * Operator with no operands whose type name is decoded once at class load into an interned string,
 * so every instance returns the same String object.
 */
package com.bravavex.jpdf.operators;

public final class StringOperatorA extends Operator {
	public String getTypeName() { return operator; }

	private static final String operator;
	static {
		// stored XOR-masked with a five-step key cycle
		final char[] chars = "\u001d\u001e".toCharArray(); // "BX"
		for ( int index = 0, length = chars.length; index < length; ++index ) {
			int key;
			// The key cycles with the index: index 0 takes 95, index 1 takes 70, and index 5 would
			// take 95 again.
			switch ( index % 5 ) {
			case 0: key = 95; break;
			case 1: key = 70; break;
			case 2: key = 66; break;
			case 3: key = 32; break;
			default: key = 103; break;
			}
			chars[index] = (char)( chars[index] ^ key );
		}
		operator = ( new String( chars ) ).intern();
	}
}
