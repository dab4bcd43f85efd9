/*
 * Stores ints in an array that starts with 4 slots and doubles whenever it is full, so a fifth add
 * grows it to 8.
 */
package com.bravavex.jpdf.cmap;

import java.util.Arrays;

/**
 * A growable list of ints.
 */
final class IntList {
    private int[] values = new int[4];
    private int count;

    boolean contains(int value) {
        for (int i = 0; i < count; i++)
            if (values[i] == value)
                return true;
        return false;
    }

    void add(int value) {
        if (count == values.length)
            values = Arrays.copyOf(values, count * 2);
        values[count++] = value;
    }

    void sort() {
        // sort and toArray touch only the first count slots, so spare zeros never mix in.
        Arrays.sort(values, 0, count);
    }

    int[] toArray() {
        return Arrays.copyOf(values, count);
    }
}
