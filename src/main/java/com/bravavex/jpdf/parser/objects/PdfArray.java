package com.bravavex.jpdf.parser.objects;

/**
 * An array.
 */
public class PdfArray extends PdfList {

}
