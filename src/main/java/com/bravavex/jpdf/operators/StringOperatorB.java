/*
 * Operator with no operands whose type name is decoded once at class load into an interned string,
 * so every instance returns the same String object.
 */
package com.bravavex.jpdf.operators;

public final class StringOperatorB extends Operator {
	public String getTypeName() { return operator; }

	private static final String operator;
	static {
		// stored XOR-masked with a five-step key cycle
		final char[] chars = "{\u001b".toCharArray(); // "EX"
		for ( int index = 0, length = chars.length; index < length; ++index ) {
			int key;
			// The key cycles with the index: index 0 takes 62, index 1 takes 67, and index 5 would
			// take 62 again.
			switch ( index % 5 ) {
			case 0: key = 62; break;
			case 1: key = 67; break;
			case 2: key = 36; break;
			case 3: key = 95; break;
			default: key = 34; break;
			}
			chars[index] = (char)( chars[index] ^ key );
		}
		operator = ( new String( chars ) ).intern();
	}
}
