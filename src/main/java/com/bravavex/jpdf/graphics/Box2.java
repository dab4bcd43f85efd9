package com.bravavex.jpdf.graphics;

import java.awt.Dimension;

/**
 * A box of a given size that something is laid out in: the size in points, and
 * rounded to whole points.
 */
abstract class Box2
{
	private float boxWidth;
	private float boxHeight;

	/** sets the size of the box in points */
	public void setSize(float width, float height)
	{
		this.boxWidth = width;
		this.boxHeight = height;
	}

	public float getBoxWidth()
	{
		return boxWidth;
	}

	public float getBoxHeight()
	{
		return boxHeight;
	}

	/** the width, rounded down to whole points */
	public int getWidth()
	{
		return (int) boxWidth;
	}

	/** the height, rounded down to whole points */
	public int getHeight()
	{
		return (int) boxHeight;
	}

	public Dimension getSize()
	{
		return new Dimension(getWidth(), getHeight());
	}
}
