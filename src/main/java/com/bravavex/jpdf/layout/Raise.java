package com.bravavex.jpdf.layout;

/**
 * Layout element holding a y-position measured from the top of the
 * imageable area.
 *
 */
public class Raise extends LayoutElement {

    private Integer value;

    /**
     * Sole constructor for this class.
     *
     * @param value the y-position of this element
     */
    public Raise(Integer value) {
        super();
        this.setValue(value);
    }

    /**
     * Returns this element's y-position.
     *
     * @return this element's y-position
     */
    public Integer getValue() {
        return value;
    }

    /**
     * Sets this element's y-position.
     *
     * @param value the y-position of this element
     */
    public void setValue(Integer value) {
        this.value = value;
    }

}
