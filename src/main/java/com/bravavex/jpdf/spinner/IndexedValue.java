/*
 * Pairs a list item with its position in a ListSpinnerModel. toString shows only the item, so a
 * field displays the item while the index stays available.
 */
package com.bravavex.jpdf.spinner;

public class IndexedValue {

    public IndexedValue(ListSpinnerModel listspinnermodel, int i, Object obj) {
        this.model = listspinnermodel;
        index = i;
        item = obj;
    }

    public int getIndex() {
        return index;
    }

    public Object getItem() {
        return item;
    }

    public String toString() {
        return item.toString();
    }

    public int index;
    public Object item;
    final ListSpinnerModel model;
}
