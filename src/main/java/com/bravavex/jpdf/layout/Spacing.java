package com.bravavex.jpdf.layout;

/**
 * Layout element holding an x value, stored as the left coordinate.
 *
 */
public class Spacing extends LayoutElement {

    private Integer value;

    /**
     * Sole constructor for this class taking the x value of this element.
     *
     * @param value the x value of this element
     */
    public Spacing(Integer value) {
        super();
        this.setValue(value);
    }

    /**
     * Returns the x value of this element.
     *
     * @return the x value of this element
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Sets the x value of this element.
     *
     * @param value the x value of this element
     */
    public void setValue(Integer value) {
        this.value = value;
    }

}
