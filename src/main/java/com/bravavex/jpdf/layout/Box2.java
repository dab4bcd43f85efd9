package com.bravavex.jpdf.layout;

/**
 * Rectangular area on a PDF page.
 *
 */
public class Box2 extends LayoutElement {

    private Integer x, y, width, height;

    /**
     * Sole constructor taking x- and y-position plus width and height of this
     * area as parameters. All of these parameters are expressed in PDF points
     * (1/72 of an inch).
     *
     * @param x x-position of this area
     * @param y y-position of this area
     * @param width width of this area
     * @param height height of this area
     */
    public Box2(Integer x, Integer y, Integer width, Integer height) {
        super();
        this.setX(x);
        this.setY(y);
        this.setWidth(width);
        this.setHeight(height);
    }

    /**
     * Returns the height of this area.
     *
     * @return height of this area
     */
    public Integer getHeight() {
        return height;
    }

    /**
     * Returns the x-position of this area.
     *
     * @return x-position of this area
     */
    public Integer getX() {
        return x;
    }

    /**
     * Returns the y-position of this area.
     *
     * @return y-position of this area
     */
    public Integer getY() {
        return y;
    }

    /**
     * Returns the width of this area.
     *
     * @return the width of this area
     */
    public Integer getWidth() {
        return width;
    }

    /**
     * Sets the height of this area.
     *
     * @param height the height of this area
     */
    public void setHeight(Integer height) {
        this.height = height;
    }

    /**
     * Sets this area's x-position.
     *
     * @param x the x-position of this area
     */
    public void setX(Integer x) {
        this.x = x;
    }

    /**
     * Sets this area's y-position.
     *
     * @param y the y-position of this area
     */
    public void setY(Integer y) {
        this.y = y;
    }

    /**
     * Sets this area's width.
     *
     * @param width the width of this area
     */
    public void setWidth(Integer width) {
        this.width = width;
    }

}
