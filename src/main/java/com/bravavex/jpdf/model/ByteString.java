/*
 * Builds PDF strings flagged as hex from raw bytes; copy duplicates an indirect instance and hands
 * back any other as itself.
 */
package com.bravavex.jpdf.model;

public final class ByteString extends PdfString {
    public ByteString(byte[] bytes) {
        this.hex = true;
        setBytes(bytes);
    }

    private ByteString(ByteString other) {
        super(other);
    }

    public PdfObject copy() {
        if (!PdfReferencedObject.enabled && isIndirect()) {
            return new ByteString(this);
        }
        return this;
    }
}
