package com.bravavex.jpdf.parser.objects;

/**
 * A cross-reference section: its entries.
 */
public class PdfXref extends PdfContainer {

}
