package com.bravavex.jpdf.parser.objects;

/**
 * The objects of an object stream.
 */
public class PdfObjectListB extends PdfList {

}
