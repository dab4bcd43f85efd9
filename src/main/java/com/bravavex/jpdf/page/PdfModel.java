package com.bravavex.jpdf.page;

/**
 * Flag of the obfuscated control flow of the field classes; it stays 0.
 */
final class PdfModel {

    static int mode = 0;

    private PdfModel() {
    }
}
