package com.bravavex.util;

/**
 * FNV-1 hashing of the contents of PDF objects.
 */
public final class HashUtil {

	private static final long FNV_PRIME = 16777619L;

	private static final long FNV_OFFSET = 2166136261L;

	private HashUtil() {
	}

	/**
	 * Mixes the value into the running hash.
	 */
	public static long mix(long hash, int value) {
		for (int shift = 0; shift < 32; shift += 8) {
			hash = (hash * FNV_PRIME) ^ ((value >>> shift) & 0xFF);
		}
		return hash & 0xFFFFFFFFL;
	}

	/**
	 * Returns the hash of the bytes of the buffer.
	 */
	public static int hash(ByteBuilder data) {
		long hash = FNV_OFFSET;
		if (data != null) {
			byte[] bytes = data.getBuffer();
			int count = data.getCount();
			for (int i = 0; i < count; i++) {
				hash = ((hash * FNV_PRIME) ^ (bytes[i] & 0xFF)) & 0xFFFFFFFFL;
			}
		}
		return (int) hash;
	}
}
