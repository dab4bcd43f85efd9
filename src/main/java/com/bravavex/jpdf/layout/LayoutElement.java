package com.bravavex.jpdf.layout;

/**
 * Base class for the layout elements read and written by
 * {@link ElementConverter}.
 *
 */
public class LayoutElement {

    LayoutElement() {

    }

}
