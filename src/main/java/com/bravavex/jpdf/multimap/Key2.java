/*
 * Immutable two-part key whose equality and hash both come from the parts, so it can key hash
 * maps; either part may be null.
 */
package com.bravavex.jpdf.multimap;

/**
 * A key made of two parts, equal to another when both parts are equal.
 */
public final class Key2 {

    private final Object first;
    private final Object second;

    public Key2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public Object getFirst() {
        return first;
    }

    public Object getSecond() {
        return second;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Key2)) {
            return false;
        }
        Key2 k = (Key2) o;
        // A null part equals only a null part.
        return (first == null ? k.first == null : first.equals(k.first))
            && (second == null ? k.second == null : second.equals(k.second));
    }

    public int hashCode() {
        // Null parts hash as 0, e.g. (x, null) hashes to x.hashCode() * 31 and (null, null) to 0.
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
