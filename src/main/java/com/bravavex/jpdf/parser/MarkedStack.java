/*
 * Keeps a stack in an ArrayList and tracks where two marker strings, pushed by mark and markEnd,
 * sit in it. Markers are matched by identity, so only the exact marker instances count, not equal
 * strings. Each position is cached when a marker is pushed and reset to UNSET when a pop removes
 * it or clear runs; the getters then rescan lazily. Several branches depend on Constants.mode.
 */
package com.bravavex.jpdf.parser;

import java.util.ArrayList;
import java.util.EmptyStackException;

public final class MarkedStack extends ArrayList {

    public static String startMarker = "[";
    public static String endMarker;

    /**
     * UNSET is -2 so that it differs from the -1 findIdentity returns when no marker is present,
     * which lets a fruitless scan be cached too.
     */
    private static final int UNSET = -2;

    private int startIndex = UNSET;
    private int endIndex = UNSET;

    static {
        char[] array = "F\"".toCharArray(); // "<<"
        for (int index = 0; index < array.length; index++)
            array[index] ^= mask(index);
        // Interning gives this marker a single shared instance, which the == checks in
        // findIdentity depend on.
        endMarker = new String(array).intern();
    }

    public MarkedStack() {
    }

    public void clear() {
        super.clear();

        startIndex = UNSET;
        endIndex = UNSET;
    }

    public int getStartIndex() {
        if (Constants.mode == 0) {
            if(startIndex == UNSET) {
                // Scans from the top for the marker, e.g. a stack [a, marker, b] caches index 1.
                startIndex = findIdentity(startMarker);
            }
        }
        return startIndex;
    }

    public int getEndIndex() {
        if (Constants.mode == 0) {
            if(endIndex == UNSET) {
                endIndex = findIdentity(endMarker);
            }
        }
        return endIndex;
    }

    public int getMaxMark() {
        int theEndIndex = getEndIndex();
        int theStartIndex = getStartIndex();
        if (Constants.mode == 0) {
            // Gives the higher of the two positions, i.e. the marker nearer the top, or -1 when
            // neither marker is present.
            return (theStartIndex > theEndIndex ? theStartIndex : theEndIndex);
        }
        return theStartIndex;
    }

    public Object peek() {
        if (size() == 0) {
            throw new EmptyStackException();
        }
        return get(size() - 1);
    }

    public Object pop() {
        int length = size();
        if (Constants.mode == 0) {
            if (length == 0) {
                throw new EmptyStackException();
            }
            length--;
            // length is now the index of the top element, so this holds when the element being
            // removed is at or below the start marker's slot, e.g. start 3 and size 4 removes the
            // marker itself.
            if (length <= startIndex) {
                startIndex = UNSET;
                if (Constants.mode == 0) {
                    return remove(length);
                }
            }
            // Same test for the end marker, so the next getEndIndex call rescans.
            if (length <= this.endIndex) {
                endIndex = UNSET;
            }
        } else if (length <= startIndex) {
            endIndex = UNSET;
        }
        return remove(length);
    }

    public Object push(Object object) {
        add(object);
        return object;
    }

    public void mark() {
        // The recorded index is the slot the marker is about to fill, so it points at the marker
        // itself.
        startIndex = size();
        push(startMarker);
    }

    public void markEnd() {
        endIndex = size();
        push(endMarker);
    }

    public int indexFromTop(Object object) {
        int index = lastIndexOf(object);
        if (Constants.mode == 0) {
            // In mode 0 the distance is counted from the top, so the top element gives 1; e.g.
            // size 5 and last match at index 2 gives 3.
            return (index >= 0 ? (size() - index) : -1);
        }
        return index;
    }

    private int findIdentity(Object object) {
        // a non-zero mode starts the scan one past the top
        int start = Constants.mode == 0 ? size() - 1 : size();
        for (int index = start; index >= 0; index--) {
            // == rather than equals, so an equal string that is not the marker instance is
            // skipped.
            if (get(index) == object) {
                return index;
            }
        }
        return -1;
    }

    // XOR value applied to the character at the given position
    private static int mask(int position) {
        switch (position % 5) {
            case 0:
                return 122;
            case 1:
                return 30;
            case 2:
                return 37;
            case 3:
                return 23;
            default:
                return 62;
        }
    }

}
