package com.bravavex.jpdf.layout;

/**
 * Layout element holding an x-position, a y-position and a scaling factor,
 * each of which may be absent.
 *
 */
public class Positioned extends LayoutElement {

    private Integer origin, offset;
    private Float scale;

    /**
     * Sole constructor for this class taking the x- and y-coordinates and a
     * scaling factor as arguments.
     *
     * @param origin x-position
     * @param offset y-position, measured from the top of the imageable area
     * @param scale scaling factor
     */
    public Positioned(Integer origin, Integer offset, Float scale) {
        super();
        this.setOrigin(origin);
        this.setOffset(offset);
        this.setScale(scale);
    }

    /**
     * Returns the x-position.
     *
     * @return x-position
     */
    public Integer getOrigin() {
        return origin;
    }

    /**
     * Returns the y-position.
     *
     * @return y-position
     */
    public Integer getOffset() {
        return offset;
    }

    /**
     * Returns the scaling factor.
     *
     * @return scaling factor
     */
    public Float getScale() {
        return scale;
    }

    /**
     * Sets the x-position.
     *
     * @param origin x-position
     */
    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    /**
     * Sets the y-position.
     *
     * @param offset y-position
     */
    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    /**
     * Sets the scaling factor.
     *
     * @param scale scaling factor
     */
    public void setScale(Float scale) {
        this.scale = scale;
    }

}
