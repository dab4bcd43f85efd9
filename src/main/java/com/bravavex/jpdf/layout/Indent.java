package com.bravavex.jpdf.layout;

/**
 * Layout element holding an indent value, stored as the left coordinate.
 *
 */
public class Indent extends LayoutElement {

    private Integer value;

    /**
     * Sole constructor with sole argument containing the indent value.
     *
     * @param value an indent value
     */
    public Indent(Integer value) {
        super();
        this.setValue(value);
    }

    /**
     * Returns this element's indent value.
     *
     * @return this element's indent value
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Sets this element's indent value.
     *
     * @param value an indent value
     */
    public void setValue(Integer value) {
        this.value = value;
    }

}
