package com.bravavex.jpdf.layout;

/**
 * Layout element holding a y-position measured from the top of the
 * imageable area.
 *
 */
public class Lift extends LayoutElement {

    private Integer value;

    /**
     * Sole constructor for this element taking its y-position.
     *
     * @param value the y-position of this element
     */
    public Lift(Integer value) {
        super();
        this.setValue(value);
    }

    /**
     * Returns the y value of this element.
     *
     * @return y value of this element
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Sets the y value of this element.
     *
     * @param y the y value of this element
     */
    public void setValue(Integer y) {
        this.value = y;
    }

}
