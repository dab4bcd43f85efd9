package com.bravavex.jpdf.parser.objects;

/**
 * A stream: its dictionary and its data.
 */
public class PdfStreamDict extends PdfContainer {

}
