package com.bravavex.jpdf.parser.objects;

/**
 * A trailer: its dictionary.
 */
public class PdfTrailer extends PdfContainer {

}
