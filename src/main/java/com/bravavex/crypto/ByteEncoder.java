package com.bravavex.crypto;

import java.util.Base64;

/**
 * Encodes bytes as text that can travel in a URL (Base64 with the URL-safe alphabet, no padding).
 */
public final class ByteEncoder {

    private ByteEncoder() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.getUrlEncoder().withoutPadding().encode(data);
    }
}
