/*
 * Builds a closed float path from the first nPoints vertices: a move to the first, lines to the
 * rest, then a close; zero or negative nPoints leaves it empty.
 */
package com.bravavex.jpdf.graphics;

import java.awt.geom.Path2D;

/**
 * A closed polygon with float vertices.
 */
final class PolygonShape extends Path2D.Float
{
    PolygonShape(final float[] xPoints, final float[] yPoints, final int nPoints)
    {
        for (int i = 0; i < nPoints; i++)
        {
            if (i == 0)
                moveTo(xPoints[0], yPoints[0]);
            else
                lineTo(xPoints[i], yPoints[i]);
        }
        if (nPoints > 0)
            closePath();
    }
}
