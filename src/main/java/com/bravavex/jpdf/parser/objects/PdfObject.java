package com.bravavex.jpdf.parser.objects;

/**
 * An object of the object tree's own PDF parser.
 */
public abstract class PdfObject {

}
