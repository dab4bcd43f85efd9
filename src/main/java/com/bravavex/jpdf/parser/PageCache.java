/*
 * Caches PdfObject values in an ObjectMap, looked up and removed by IndirectReference. add stores
 * only while Constants.cacheFlag is 0. It logs a message and stores nothing for an object that
 * reports it is not indirect, and otherwise keys the entry by the object's getDict() value. clear
 * and clearAll both empty the map.
 */
package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.util.ObjectMap;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.util.DebugLog;

public final class PageCache {
	private ObjectMap entries;

	/**
	 * Built once in the static block, these two strings are passed as the arguments to
	 * DebugLog.logMessage when add rejects an object.
	 */
	private static final String[] messages;

	static {
		String[] decoded = new String[2];
		decoded[0] = decode("6>\004\035\037\007<\013\035"); // "PageCache"
		decoded[1] = decode(")1\017\001|\0171\007\021.\003<\027X3\0045\006\033(\025\177\002\0129F<\002\0334\003;"); // "Only indirect objects are cached"
		messages = decoded;
	}

	public PageCache() {
		entries = new ObjectMap(20);
	}

	// XOR-decodes an obfuscated string literal with a repeating 5-value key
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles with position mod 5, so characters 0, 5, 10 and so on share the same
			// key. The decoded array is turned into a String and interned, so equal results share
			// one instance.
			switch (i % 5) {
			case 0:
				key = 102;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 120;
				break;
			default:
				key = 92;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void clear() {
		entries.clear();
	}

	public PdfObject get(IndirectReference key) {
		return (PdfObject) entries.get(key);
	}

	public void clearAll() {
		entries.clear();
	}

	public void add(PdfObject page) {
		int flag = Constants.cacheFlag;
		// The flag is read once into a local variable, so the whole add call acts on a single
		// snapshot of the shared value.
		if (flag == 0) {
			if (!page.isIndirect()) {
				DebugLog.logMessage(messages[0], messages[1]);
				if (flag == 0)
					return;
			}
			entries.put(page.getDict(), page);
		}
	}

	public void remove(IndirectReference ref) {
		entries.remove(ref);
	}
}
