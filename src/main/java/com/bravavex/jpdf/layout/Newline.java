package com.bravavex.jpdf.layout;

/**
 * Layout element that carries no values.
 *
 */
public class Newline extends LayoutElement {

}
