package com.bravavex.jpdf.annotation;

import java.awt.Point;

/**
 * A FreehandTool edits the points of a path: a release can append a
 * point, and dragging moves the current point.
 */
  public final class FreehandTool extends BaseTool {
  public FreehandTool(PathElement path, boolean flag, int num) {
	super(path);
    closed = flag;
    pointIndex = num;
  }
  public boolean accept(Point p, int id, int modifiers) {
    PathElement path = (PathElement)target;
    switch (id) {
      // mouse pressed
      case 501 :
        if (modifiers == 2) {
          if (path.pointCount > 2) {
            int lastIndex = path.pointCount + path.pointCount - 2;
            float delta = path.coords[lastIndex] - path.coords[lastIndex - 2];
            delta += delta;
            float deltaY = path.coords[lastIndex + 1] - path.coords[lastIndex - 1];
            deltaY += deltaY;
            if (delta <= 25.0F && deltaY <= 25.0F) {
              // drop the last point when it lies close to the previous one
              float newCoords[] = new float[lastIndex];
              System.arraycopy(path.coords, 0, newCoords, 0, lastIndex);
              --path.pointCount;
              path.coords = newCoords;
              path.updateBounds();
            }
          }
          return true;
        }
        setStart(p);
        return false;
      // mouse released
      case 502 :
        if (closed) {
          int lastIndex = path.pointCount + path.pointCount;
          float newCoords[] = new float[lastIndex + 2];
          System.arraycopy(path.coords, 0, newCoords, 0, lastIndex);
          newCoords[lastIndex] = (float) p.getX();
          newCoords[lastIndex + 1] = (float) p.getY();
          pointIndex = path.pointCount++;
          path.coords = newCoords;
          path.updateBounds();
setStart(p);
return false;
        }
        break;
    }
    return true;
	}
  public void drag(Point p) {
	 PathElement path = (PathElement) target;
     double deltaX = p.getX() - getStartX();
     double deltaY = p.getY() - getStartY();
     path.coords[pointIndex + pointIndex] += deltaX;
     path.coords[pointIndex + pointIndex + 1] += deltaY;
     path.updateBounds();
     setStart(p);
  }
  private boolean closed;
  private int pointIndex;
}
