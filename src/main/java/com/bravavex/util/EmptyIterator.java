package com.bravavex.util;

import java.util.Iterator;

public final class EmptyIterator implements Iterator {

	public static final EmptyIterator EMPTY = new EmptyIterator();
	private static final String[] strings = new String[2];
	
	static {
		char[] obf; char[] obf_1; int len; int i;
		obf = "v_l\000La\032h\034\032jUuOIqJq\000Hp_e".toCharArray(); // "remove is not supported"
		len = obf.length;
		for (i = 0; i < len; i++) obf[i] ^= "\u0004:\u0001o:".charAt(i % "\u0004:\u0001o:".length());
		strings[0] = new String(obf).intern();
		obf_1 = "JU!\002Uv_!\012VaWd\001Nw".toCharArray(); // "No more elements"
		len = obf_1.length;
		for (i = 0; i < len; i++) obf_1[i] ^= "\u0004:\u0001o:".charAt(i % "\u0004:\u0001o:".length());
		strings[1] = new String(obf_1).intern();
	}

	@Override
	public boolean hasNext() {
		return false;
	}

	@Override
	public Object next() {
		throw new RuntimeException(strings[1]);
	}

	@Override
	public void remove() {
		throw new RuntimeException(strings[0]);
	}
}
