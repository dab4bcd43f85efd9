package com.bravavex.jpdf.annotation;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;

 public interface DrawableElement {
  /**
   * Create a copy of the element.
   * @return A duplicate drawable element.
   */
  DrawableElement copy() throws CloneNotSupportedException;
  /**
   * Get the <CODE>DrawingLayer</CODE>   for this <CODE>DrawableElement</CODE>
   * @return DrawingLayer The <CODE>DrawableElement</CODE>   property
   */
  DrawingLayer getContainer();
  /**
   * Get the bounding rectangle of the element.
   * @return The bounds <CODE>Rectangle</CODE>.
   */
  Rectangle getBounds();
  /**
   * Returns any <CODE>KeyListener</CODE>   registered to the
   * annotation.
   * @return The <CODE>KeyListener</CODE>   value.
   */
  KeyListener getKeyListener();
  /**
   * Move the drawable element <CODE>to</CODE> a point.
   * @param p The target point.
   */
  void moveTo(Point p);
  /**
   * Add a <CODE>PropertyChangeListener</CODE>  to the listener list.
   * @param l The <CODE>PropertyChangeListener</CODE>  value.
   */
  void addPropertyChangeListener(PropertyChangeListener l);
  /**
   * Test if the <CODE>DrawableElement</CODE>  intersects
   * a specified rectangular area.
   * @param r The rectangle to test against for intersection.
   * @return The element's <CODE>intersects</CODE>   value.
   */
  boolean intersects(Rectangle r);
  /**
   * Pick the tool used to modify the element.
   * @param tool The current tool.
   * @param p A <CODE>Point</CODE>  value for location change tracking.
   * @return The tool to be used.
   */
  PointerTool pickTool(PointerTool tool, Point p);
  /**
   * Draw the <CODE>DrawableElement</CODE>   using the
   * graphics.
   * @param g The Graphics parameter.
   */
  void draw(Graphics g);
  /**
   * Remove a property change listener from the listener list.
   * @param l The <CODE>PropertyChangeListener</CODE>   value.
   */
  void removePropertyChangeListener(PropertyChangeListener l);
  /**
   * Set a drawingLayer to the annotation
   * @param layer A drawingLayer to be set to the annotation
   */
   void setContainer(DrawingLayer layer);
  /**
   * Mark whether or not this <CODE>DrawableElement</CODE>   is selected.
   * @param selected True if selected, false otherwise.
   */
  void setSelected(boolean selected);
  /**
   * Translate the bounds in the <X, Y> axes.
   * @param deltaX The distance to translate on the x axis
   * @param deltaY The distance to translate on the y axis
   */
  void translate(double deltaX, double deltaY);
  
  boolean 	contains(Point p);
  
  boolean isSelected();
  
  int 	hitTest(int tolerance, double x, double y);
	
}
