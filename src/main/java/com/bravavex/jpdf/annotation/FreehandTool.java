package com.bravavex.jpdf.annotation;

import java.awt.Point;

/**
 * A FreehandTool edits the points of a path: a release can append a
 * point, and dragging moves the current point, or appends the dragged
 * points to the end of a freehand path.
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
            float delta = path.points[lastIndex] - path.points[lastIndex - 2];
            delta *= delta;
            float deltaY = path.points[lastIndex + 1] - path.points[lastIndex - 1];
            deltaY *= deltaY;
            if (delta <= 25.0F && deltaY <= 25.0F) {
              // drop the last point when it lies close to the previous one
              float newCoords[] = new float[lastIndex];
              System.arraycopy(path.points, 0, newCoords, 0, lastIndex);
              --path.pointCount;
              path.points = newCoords;
              path.updateShape();
            }
          }
          return true;
        }
        setStart(p);
        return false;
      // mouse released
      case 502 :
        if (closed) {
          addPoint(path, p);
return false;
        }
        break;
    }
    return true;
	}
  public void drag(Point p) {
	 PathElement path = (PathElement) target;
     if (path instanceof FreehandElement && pointIndex == path.pointCount - 1) {
       // a freehand path goes on through each dragged point
       addPoint(path, p);
       return;
     }
     double deltaX = p.getX() - getStartX();
     double deltaY = p.getY() - getStartY();
     path.points[pointIndex + pointIndex] += deltaX;
     path.points[pointIndex + pointIndex + 1] += deltaY;
     path.updateShape();
     setStart(p);
  }
  /** Appends the point to the path; it becomes the current point. */
  private void addPoint(PathElement path, Point p) {
    int lastIndex = path.pointCount + path.pointCount;
    float newCoords[] = new float[lastIndex + 2];
    System.arraycopy(path.points, 0, newCoords, 0, lastIndex);
    newCoords[lastIndex] = (float) p.getX();
    newCoords[lastIndex + 1] = (float) p.getY();
    pointIndex = path.pointCount++;
    path.points = newCoords;
    path.updateShape();
    setStart(p);
  }
  private boolean closed;
  private int pointIndex;
}
