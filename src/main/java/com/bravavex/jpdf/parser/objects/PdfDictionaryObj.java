package com.bravavex.jpdf.parser.objects;

/**
 * A dictionary: its keys and values in turn.
 */
public class PdfDictionaryObj extends PdfList {

}
