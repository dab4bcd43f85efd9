package com.bravavex.jpdf.view.scroll;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * This class implements a <code>AdjustmentListener</code> responsible for listening to
 * scroll events associated with the scrolling of the viewport. The listener will then
 * fire property change events notifying observer of the new page index.
 */
final class ViewportScrollListener implements AdjustmentListener {
	final PageScrollPane pageScrollPane;
	private int lastValue;
	
	private static final String scrollProperty = "currentPage".intern();

	/**
	 * Constructs the listener with the owner scroll pane.  
	 * @param pageScrollPane the owner scroll pane
	 */
	ViewportScrollListener(PageScrollPane pageScrollPane) {
		this.pageScrollPane = pageScrollPane;
		lastValue = -1;
	}

	/**
	 * Responds to the scrolling of the viewport and notifies observers of this 
	 * change.
	 * @param event the adjustment event fired when the viewport is in the process
	 *        of being scrolled
	 */	
	public void adjustmentValueChanged(AdjustmentEvent event) {
		PageViewport viewport = (PageViewport) pageScrollPane.getViewport();
		
		viewport.updateVisibility();
		
		int pageIndex = viewport.findNearestPageIndex();
		
		if (lastValue != pageIndex) {
			lastValue = pageIndex;
		
			pageScrollPane.firePropertyChange(scrollProperty, null, new Integer(pageIndex));		
		}
	}
}
