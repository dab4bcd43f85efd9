/*
 * Stateless null object: every instance equals every other and hashes to 0, so instances are
 * interchangeable.
 */
package com.bravavex.jpdf.parser.objects;

/**
 * The null object.
 */
public class PdfNull extends PdfObject {
    public boolean equals(Object other) {
        return other instanceof PdfNull;
    }

    public int hashCode() {
        return 0;
    }

    public String toString() {
        return "null";
    }
}
