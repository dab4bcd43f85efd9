/*
 * Holds mutable per-object state: a mode (0, 1 or 2, matching the STATE constants), an index, a
 * depth, a dirty flag and a parent PdfObject. A new instance starts with mode 1 and not dirty.
 * toString joins mode, index and depth with spaces, then appends the separator and the dirty flag.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.model.PdfObject;

public final class StackState {
	public static final int STATE_INITIAL = 0;
	public static final int STATE_RUNNING = 1;
	public static final int STATE_CLOSED = 2;
	private PdfObject parent;
	private boolean dirty;
	private int depth;
	private int index;
	private int mode;
	private static final String separator;

	StackState() {
		super();
		this.dirty = false;
		this.mode = 1;
	}

	StackState(int index, int depth, int mode) {
		super();
		this.dirty = false;
		// Mode is first set to the default of 1 and then replaced by the argument, so the caller's
		// mode wins.
		this.mode = 1;
		this.index = index;
		this.depth = depth;
		this.mode = mode;
	}

	public int getDepth() {
		return this.depth;
	}

	public PdfObject getParent() {
		return this.parent;
	}

	public int getIndex() {
		return this.index;
	}

	public int getMode() {
		return this.mode;
	}

	public boolean isClosed() {
		return this.mode == 2;
	}

	public boolean isInitial() {
		return this.mode == 0;
	}

	public boolean isDirty() {
		return this.dirty;
	}

	public boolean isRunning() {
		return this.mode == 1;
	}

	public void setActive(boolean active) {
		// With XRefStream.loaded clear, true gives mode 0 and false gives mode 1. With it set,
		// mode always ends at 1 whatever the argument.
		boolean flag = XRefStream.loaded;
		if (!flag) {
			if (active) {
				this.mode = 0;
			} else {
				this.mode = 1;
			}
		}

		if (!flag) {
			return;
		}

		this.mode = 1;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setDirty(boolean dirty) {
		this.isInitial();
		this.dirty = dirty;
	}

	public void setParent(PdfObject parent) {
		this.parent = parent;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * No range check is made: a mode outside 0 to 2 makes isInitial, isRunning and isClosed all
	 * return false.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public String toString() {
		return (new StringBuffer(String.valueOf(this.mode))).append(" ")
				.append(this.index).append(" ").append(this.depth).append(separator)
				.append(this.dirty).toString();
	}

	// Decodes the separator string.
	static {
		// Fills separator once at class load by XORing each character of the literal with a key
		// picked by its position modulo 5; toString depends on this having run.
		byte keyLength = 5;
		char[] chars;
		char[] work = chars = "?".toCharArray(); // " "
		int length = chars.length;

		int n;
		for (n = 0; length > n; ++n) {
			char c = work[n];
			byte key;
			switch (n % keyLength) {
			case 0:
				key = 31;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 38;
				break;
			case 3:
				key = 91;
				break;
			default:
				key = 76;
			}

			work[n] = (char) (c ^ key);
		}

		separator = (new String(chars)).intern();
	}
}
