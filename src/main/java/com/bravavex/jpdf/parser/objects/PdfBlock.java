package com.bravavex.jpdf.parser.objects;

/**
 * The whole file: its indirect objects, cross-reference sections and trailers.
 */
public class PdfBlock extends PdfContainer {

}
