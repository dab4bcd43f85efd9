package com.bravavex.jpdf.annotation;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * A drawing layer consists of an ordered collection of drawable elements
 * and repaints the regions of its <CODE>Page</CODE> that the elements
 * occupy when they are added, removed, reordered or changed. Element
 * bounds are kept unscaled; the layer applies the page zoom when it
 * repaints.
 */
public final class DrawingLayer {
  /**
   * The ordered list of elements in this layer.
   */
  private ArrayList elements                             = new ArrayList();
  /**
   * The change listener.
   */
  private PropertyChangeListener listener                         = new 
     BoundsChangeListener(this);
  /**
   * The page.
   */
  private Page viewer;
  /**
   * The property change support.
   */
  private PropertyChangeSupport changeSupport;
  /**
   * Constructor for DrawingLayer.
   * @param viewer  The <CODE>Page</CODE>  to paint the drawing
   * layer to.
   */
  public DrawingLayer(Page viewer) {
	super();
    this.viewer = viewer;
  }
  /**
   * Add the drawable element to this layer, set the new layer as
   * the <CODE>DrawableElement</CODE>  container, add a property
   * change listener, and repaint the bounds of 
   * the new element.
   * @param element The <CODE>DrawableElement</CODE>  to add.
   */
  public void addElement(DrawableElement element) {
    if (!elements.contains(element)) elements.add(element);
    element.setContainer(this);
    element.addPropertyChangeListener(listener);
    repaintRegion(element.getBounds());
  }
  /**
   * Add a <CODE>PropertyChangeListener</CODE>  to the list.
   * @param l The <CODE>PropertyChangeListener</CODE>  to add.
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    if (changeSupport == null)
      changeSupport = new PropertyChangeSupport(this);
    changeSupport.addPropertyChangeListener(l);
  }
  /**
   * Repaints the bounds of an element whose old and new bounds need 
   * repainting.
   * @param element  The changed <CODE>DrawableElement</CODE>   object.
   * @param oldBounds The old bounds of the the changed element.
   * @param newBounds The new bounds of the changed element.
   */
  final void repaintChanged(
    DrawableElement element,
    Rectangle oldBounds,
    Rectangle newBounds) {
    if (oldBounds == null) {
      if (newBounds == null)
        return;
      repaintRegion(newBounds);
      return;
    }
    if (newBounds != null)
      repaintRegion(oldBounds.union(newBounds));
  }
  /**
   * Get the layer's <CODE>Page</CODE>   property.
   * @return Page The layer's <CODE>Page</CODE>   property.
   */
  public Page getViewer() {
    return viewer;
  }
  /**
   * Get the ordered list of elements in this layer.
   * @return ArrayList The list of <CODE>DrawableElement</CODE>   objects.
   */
  public List getElements() {
    return elements;
  }
  /**
   * Draw the elements of the layer in list order. When the graphics
   * has a clip, only elements whose bounds intersect it are drawn.
   * @param g2 The graphics to draw to.
   */
  public void paintElements(Graphics g2) {
    Rectangle clip = g2.getClipBounds();
    DrawableElement element;
    for (int j = 0, size = elements.size(); j < size; ++j) {
      element = (DrawableElement)elements.get(j);
      Rectangle bounds = element.getBounds();
      if (clip == null)
        element.draw(g2);
      else 
        if (clip.intersects(bounds))
          element.draw(g2);
    }
  }
  /**
   * Remove a <CODE>DrawableElement</CODE>  from the layer, remove the
   * layer's property listener from it, and repaint its bounds. A
   * selected element is also taken out of the page's element list.
   * @param element  The <CODE>DrawableElement</CODE>  object
   * to remove.
   */
  public void removeElement(DrawableElement element) {
    elements.remove(element);
    element.removePropertyChangeListener(listener);
    element.setContainer(null);
    repaintRegion(element.getBounds());
    if (element.isSelected()) {
      Page viewer = getViewer();
      if (viewer == null)
        return;
      List list = viewer.getElements();
      if (list == null)
        return;
      ArrayList newSelection = new ArrayList();
      newSelection.addAll(list);
      newSelection.remove(element);
      viewer.setElements(newSelection);
    }
  }
  /**
   * Removes a listener for property changes.
   * @param l The property change listener.
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    if (changeSupport == null)
      return;
    changeSupport.removePropertyChangeListener(l);
  }
  /**
   * Repaints a region of the page, scaled by the page zoom and
   * widened by a two pixel margin.
   * @param rect   The dirty region specified in coordinate
   * space unrelated to the scale factor.
   */
  public
  void repaintRegion(Rectangle rect) {
    Page viewer = getViewer();
    if (viewer == null)
      return;
    float zoom = viewer.getScale();
    int x = (int) (rect.getX() * zoom);
    int y =  (int) (rect.getY() * zoom);
    int w =  (int) (rect.getWidth() * zoom);
    int h = (int) (rect.getHeight() * zoom);
    viewer.repaint(x - 2,y - 2, w + 4, h + 4);
  }
  /**
   * Repaint the bounds of the drawable element.
   * @param element  The <CODE>DrawableElement</CODE>  to paint
   */
  void repaintElement(DrawableElement element) {
    repaintRegion(element.getBounds());
  }
  /**
   * Set the  <CODE>Page</CODE>  property.
   * @param viewer  The <CODE>Page</CODE>  to set to the
   * layer.
   */
  public void setViewer(Page viewer) {
    this.viewer = viewer;
  }
  /**
   * Move the element to the start of the element list, that is,
   * index zero, so it is painted first, and repaint its bounds.
   * @param element  The drawable element to move.
   */
  public void moveToFront(DrawableElement element) {
    elements.remove(element);
    elements.add(0, element);
    repaintRegion(element.getBounds());
  }
  /**
   * Move the element to the end of the element list, so it is
   * painted last, and repaint its bounds.
   * @param element The element to be moved.
   */
  public void moveToBack(DrawableElement element) {
    elements.remove(element);
    elements.add(element);
    repaintRegion(element.getBounds());
  }
}
