package com.bravavex.jpdf.model;

/**
 * An unchecked error of the PDF model; its counter is part of the obfuscator's control flow.
 */
public class PdfRuntimeException extends RuntimeException {
    public static int counter;

    public PdfRuntimeException(String message) {
        super(message);
    }
}
