package com.bravavex.jpdf.view.scroll;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.event.MouseInputAdapter;

import com.bravavex.jpdf.viewer.PagePointListener;

/**
 * This class implements a mouse adapter provided by Java Swing and is associated with
 * visual document's components within the scrolling pane in order to support panning
 * and click operations.
 */
public final class PageMouseHandler extends MouseInputAdapter {
	private PagePointListener listener;
	private int startX, startY;

	PageMouseHandler() {
	}

	/**
	 * Sets the listener to receive click events, which ultimately will be 
	 * forwarded to the viewer.
	 * @param listener a client responsible for associating this listener with the 
	 * visual document 
	 */
	public void setListener(PagePointListener listener) {
		this.listener = listener;
	}

	/**
	 * Fires click events to the registered listener at which point the receiver
	 * of the notification is responsible for identifying the point of interest
	 * within the page.
	 * @param event the mouse event indicating the click operation
	 */
	public void mouseClicked(MouseEvent event) {
		final Object object = event.getSource();
		PageComponent pageComponent = resolveTarget(object);
		if (pageComponent == null || !pageComponent.isInteractive()) {
			return;
		}
		
		if (pageComponent.getPageIndex() == PageView2.MODE_SINGLE) {
			if (listener == null || object == null) {
				return;
			}
			
			if (!(object instanceof PageView)) {
				if (!(object instanceof PageGridPanel))
					return;
					
				Component component = ((PageGridPanel) object).getComponentAt(event.getPoint());					
				if (component == null || !(component instanceof PageView))
					return;
					
				PageView pageView = (PageView) component;
				
				Point point = event.getPoint();
				Rectangle rect = pageView.getBounds();					
				
				float xPos = Math.abs(point.x - rect.x);
				float yPos = Math.abs(point.y - rect.y);
				xPos = xPos / pageView.getScale();
				yPos = yPos / pageView.getScale();
									
				listener.onPagePoint(pageView.getPageIndex(), new Point((int) xPos, (int) yPos));
			}
			else {
				//  Single page view.
				final PageView pageView = (PageView) object;
				Point2D point = pageView.toPageUnits(event.getPoint());				
				listener.onPagePoint(pageView.getPageIndex(), point);
			}				
		}
	}
	
	/**
	 * Pans the page component by the distance the mouse has been dragged since
	 * it was pressed.
	 * @param event the mouse event indicating the drag operation
	 */	
	public void mouseDragged(MouseEvent event) {
		PageComponent pageComponent = resolveTarget(event.getSource());
		if (pageComponent == null || !pageComponent.isInteractive() || event.isConsumed()) {
			return;
		}
		
		if (pageComponent.getPageIndex() == PageView2.MODE_SINGLE) {
			Point point = event.getPoint();
			if (point.x == 0 && point.y == 0)
				return;
			
			int x = startX - point.x;
			int y = startY - point.y;
			
			pageComponent.setPosition(x, y);
		}		
	}

	/**
	 * Listens to mouse pressed events in order to keep track of the starting point 
	 * of the mouse press prior to the mouse being dragged.  This class updates the 
	 * cursor to be shaped like a hand to inform the user that this document is in 
	 * "panning" mode.
	 * @param event the mouse event indicating the press operation
	 */	
	public void mousePressed(MouseEvent event) {
		PageComponent pageComponent = resolveTarget(event.getSource());
		if (pageComponent == null || !pageComponent.isInteractive()) {
			return;
		}
				
		if (pageComponent.getPageIndex() == PageView2.MODE_SINGLE) {
			final Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
			pageComponent.setCursor(handCursor);
			
			Point point = event.getPoint();
			startX = point.x;
			startY = point.y;
		}
	}
	
	/**
	 * Listens to mouse released events and sets the cursor back to the default type.
	 * @param event the mouse event indicating the release operation
	 */	
	public void mouseReleased(MouseEvent event) {
		PageComponent pageComponent = resolveTarget(event.getSource());
		if (pageComponent == null || !pageComponent.isInteractive()) {
			return;
		}
		
		final Cursor defaultCursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
		pageComponent.setCursor(defaultCursor);
	}
	
	/**
	 * Returns the <code>PageComponent</code> for the specified source.  This method
	 * retrieves the <code>PageComponent</code> through the source's
	 * <code>ViewerHolder</code>.
	 * @param source the source to resolve
	 * @return the page component associated with the source, or <code>null</code>
	 * if the source is not a <code>ViewerHolder</code>
	 */
	private PageComponent resolveTarget(Object source) {
		if (source instanceof ViewerHolder) {
			return ((ViewerHolder) source).getViewer();
		}
		
		return null;
	}
}
