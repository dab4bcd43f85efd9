/*
 * Wraps a double as a calculator operand whose run pushes the operand itself onto the given stack;
 * a boolean gives 1.0 or 0.0, and text goes through Double.parseDouble, which throws
 * NumberFormatException on non-numeric input.
 */
package com.bravavex.jpdf.function;

import java.util.Stack;

final class NumberOperand implements StackOperator {
	public double value;

	public NumberOperand(boolean flag) {
		super();
		if (flag) {
			this.value = 1.0D;
		} else {
			this.value = 0.0D;
		}

	}

	public NumberOperand(double value) {
		super();
		this.value = value;
	}

	public NumberOperand(String text) {
		super();
		this.value = Double.parseDouble(text);
	}

	public Object clone() {
		return new NumberOperand(this.value);
	}

	public void run(Stack stack) {
		stack.push(this);
	}

	public boolean isZero() {
		return this.value == 0.0D;
	}

	public boolean isInteger() {
		return Math.rint(this.value) == this.value;
	}

	public boolean isOne() {
		return this.value == 1.0D;
	}

	public String toString() {
		return Double.toString(this.value);
	}
}
