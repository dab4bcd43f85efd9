package com.bravavex.jpdf.parser.objects;

/**
 * Binary bytes of the file (the comment after the header).
 */
public class PdfBinaryData extends PdfByteData {
    public PdfBinaryData(byte[] bytes) {
        super(bytes);
    }
}
