package com.bravavex.jpdf.view.scroll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * This is the layout manager responsible for laying out the page components either
 * as a grid fitted to the viewport or as rows fitted to the viewport width.
 */
public final class PageLayout implements LayoutManager, LayoutConstants {
	private int columns, rows;
	private int margin;
	/*	0 lays the pages out as a grid, any other value as rows.
	 */
	private int fitMode = 1;
	private float scale = 1.0f;
	
	private static final String[] messages;

	static {
		messages = new String[] {
			"The grid needs at least one row and one column".intern(),
			"PageLayout: components are added without a name".intern(),
		};
	}

	/**
	 * Constructs the PageLayout with the specified number of rows and columns indicating
	 * the grid size when arranging the children of the layout container.
	 * @param rows the number of rows in the grid
	 * @param columns the number of columns in the grid
	 */
	public PageLayout(int rows, int columns) throws IllegalArgumentException {
		setGridSize(columns, rows);
	}

	/**
	 * Unimplemented.
	 * @param name the name of the component
	 * @param component the component to lay out
	 */
	public void addLayoutComponent(String name, Component component) {
		System.err.println(messages[1]);
	}
	
	/**
	 * Returns the fit mode associated with the layout.  The fit mode describes
	 * how the pages are to be arranged within the scroll pane's viewport.
	 * @return the fit mode associated with the layout
	 * @see #setFitMode
	 */
	public int getFitMode() {
		return fitMode;
	}
	
	/**
	 * Returns the scaled size of the individual components based on the specified
	 * horizontal and vertical size constraints.
	 * @param result the dimension containing the scaled size of the individual 
	 * 		components
	 * @param parent the container to lay out
	 * @param viewRect the viewport rectangle of the container
	 * @return the scale factor to apply to each individual cell component
	 */
	private float fitScale(Dimension result, Container parent, Rectangle viewRect) {
		GridMetrics gridMetrics = new GridMetrics(parent, margin);
		
		int hInset = gridMetrics.getMaxHorizontalInset();
		int vInset = gridMetrics.getMaxVerticalInset();
		int maxWidth = gridMetrics.getMaxWidth();
		int maxHeight = gridMetrics.getMaxHeight();
		
		float scale = this.scale;
		int scrollWidth = viewRect.width - (columns * (10 + hInset));
		int scrollHeight = viewRect.height - (rows * (10 + vInset));
		scale *= Math.min(scrollWidth / (float) (columns * maxWidth), scrollHeight / (float) (rows * maxHeight));
		
		result.setSize((int) (10 + hInset + maxWidth * scale), (int) (10 + vInset + maxHeight * scale));
		return scale;
	}
	
	/**
	 * Returns the width-specific, scaled size of the individual components based on
	 * the specified horizontal size constraints.
	 * @param result the dimension containing the scaled size of the individual 
	 * 		components
	 * @param parent the container to lay out
	 * @param viewRect the viewport rectangle of the container
	 * @return the scale factor to apply to each individual cell component
	 */	
	private float fitWidthScale(Dimension result, Container parent, Rectangle viewRect) {
		GridMetrics gridMetrics = new GridMetrics(parent, margin);
		
		int hInset = gridMetrics.getMaxHorizontalInset();
		int maxWidth = gridMetrics.getMaxWidth();
		
		float scale = this.scale;
		int scrollWidth = viewRect.width - (columns * (10 + hInset));
		scale *= scrollWidth / (float) (columns * maxWidth);
		
		result.setSize((int) (10 + hInset + maxWidth * scale), 0);
		return scale;
	}

	/**
	 * Returns the location of the top left corner of the placement of the page within 
	 * the scroll pane based on the specified layout strategy.
	 * @param pageNumber the page number to locate
	 * @param parent the parent container
	 * @return the location of the page
	 */
	public Point locationOf(int pageNumber, Container parent) {
		if (parent.getComponentCount() == 0) {
			return new Point(0, 0);
		}
		
		Rectangle viewRect = viewRectOf(parent);
		if (viewRect.width <= 0 || viewRect.height <= 0) {
			return new Point(0, 0);
		}
		
		if (fitMode == 0) {
			/*	Grid mode:
			 */
			Dimension scaleSize = new Dimension();
			
			fitScale(scaleSize, parent, viewRect);			
			if (scale > 1.0f) {
				return new Point(0, ((pageNumber - 1) / columns) * scaleSize.height);
			}			
			return new Point(0, ((pageNumber - 1)/ (columns * rows)) * viewRect.height); // each block of the grid is one view high
		}
		
		Component c = parent.getComponent(pageNumber - 1);
		if (scale > 1.0f) {			
			/*	Zoom mode:
			 */		
			return new Point(c.getX() - 5, c.getY() - 5);
		}
		
		/*	Fit width (flow) mode:
		 */
		return new Point(0, c.getY() - 5);
	}
	
	/**
	 * Returns the next page with respect to the specified page.  If the scale is
	 * greater than one, then the value returned will be the next page; otherwise
	 * it is the page one row (in the grid one block) further.
	 * @param pageNumber any page number within the current range
	 * @return the next page with respect to the specified page
	 */
	public int nextPage(int pageNumber) {
		if (scale > 1.0f) {
			return pageNumber + 1;
		}
		
		/*	Increment by one row; in the grid by one block of rows, one view high.
		 */
		return pageNumber + (fitMode == 0 ? columns * rows : columns);
	}

	/**
	 * Returns the number of columns in this layout grid.
	 * @return the number of columns in this layout grid
	 * @see #getRows()
	 */
	public int getColumns() {
		return columns;
	}
	
	/**
	 * Returns the number of rows in this layout grid.
	 * @return the number of rows in this layout grid
	 * @see #getColumns()
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * Returns the previous page with respect to the specified page.  If the scale is
	 * greater than one, then the value returned will be the previous page; otherwise
	 * it is the page one row (in the grid one block) back.
	 * @param pageNumber any page number within the current range
	 * @return the previous page with respect to the specified page
	 */	
	public int previousPage(int pageNumber) {
		if (scale > 1.0f) {
			return pageNumber - 1;
		}

		return pageNumber - (fitMode == 0 ? columns * rows : columns);
	}

	/**
	 * Returns the margin of each cell within the layout grid.
	 * @return the margin of each cell within the layout grid
	 */
	public int getMargin() {
		return margin;
	}
	
	/**
	 * Returns the scale of each cell within the layout grid.  The scale factor indicates 
	 * whether to enlarge or reduce the size of each cell.
	 * @return the scale of each cell within the layout grid
	 */
	public float getScale() {
		return scale;
	}

	/**
	 * Returns the bounds of the container to lay out.
	 * @param parent the container to lay out
	 */
	private Rectangle viewRectOf(Container parent) {
		PageViewport viewport = (PageViewport) parent.getParent();
		return viewport.getViewRect();
	}
	
	/**
	 * Lays out each of the children of the specified container based on the layout 
	 * strategy.
	 * @param parent the container to lay out
	 * @see #minimumLayoutSize
	 * @see #preferredLayoutSize
	 */
	public void layoutContainer(Container parent) {
		if (parent.getComponentCount() == 0) {
			return;
		}

		Rectangle viewRect = viewRectOf(parent);
		
		if (viewRect.width <= 0 || viewRect.height <= 0) {
			return;
		}
		
		if (fitMode == 0) {
			layoutGrid(parent, viewRect);
			return;
		}
		
		layoutFlow(parent, viewRect);
	}
	
	/**
	 * Lays out each of the children of the specified container based on the grid layout 
	 * strategy.
	 * @param parent the container to lay out
	 * @param viewRect the bounds of the container to lay out
	 * @see #minimumLayoutSize
	 * @see #preferredLayoutSize
	 */
	private void layoutGrid(Container parent, Rectangle viewRect) {
		Dimension scaleSize = new Dimension();
		float scale = fitScale(scaleSize, parent, viewRect);
		
		int x = (viewRect.width - (scaleSize.width * columns)) / 2;
		int y = (viewRect.height - (scaleSize.height * rows)) / 2;
		
		int numCells = rows * columns;
		int pageArea = viewRect.height;
		
		if (y >= 0 && x >= 0) {
			for (int i = 0; i < parent.getComponentCount(); i ++) {
				int xPos = x + (i % columns) * scaleSize.width;
				int yPos = y + ((i % numCells) / columns) * scaleSize.height + 
						pageArea * (i / numCells);
				
				LayoutItem item = (LayoutItem) parent.getComponent(i);
				item.setScaleValue(scale);
				Dimension size = item.getZoomedSize();
				item.setRect(xPos + (scaleSize.width - size.width) / 2, 
						yPos + (scaleSize.height - size.height) / 2, size.width, size.height);		
			}
			
			return;
		}
		
		/*	Scroll area is smaller than the combined page area.  Reset
		 *	x and y position to be top-left corner position.
		 */
		
		if (y < 0) {
			y = 0;
		}
		
		if (x < 0) {
			x = 0;
		}

		for (int i = 0; i < parent.getComponentCount(); i ++) {
			int xPos = x + (i % columns) * scaleSize.width;
			int yPos = y + (i / columns) * scaleSize.height;
			
			LayoutItem item = (LayoutItem) parent.getComponent(i);
			item.setScaleValue(scale);
			Dimension size = item.getZoomedSize();
			item.setRect(xPos + (scaleSize.width - size.width) / 2,
					yPos + (scaleSize.height - size.height) / 2, size.width, size.height);
		}		
	}
	
	/**
	 * Lays out each of the children of the specified container like a flow layout but 
	 * with each row centered within the viewport width.
	 * @param parent the container to lay out
	 * @param viewRect the bounds of the container to lay out
	 * @see #minimumLayoutSize
	 * @see #preferredLayoutSize
	 */	
	private void layoutFlow(Container parent, Rectangle viewRect) {
		Dimension scaleSize = new Dimension();
		float scale = fitWidthScale(scaleSize, parent, viewRect);
		
		int compCount = parent.getComponentCount();
		int []rects = new int[compCount * 4];
		
		int yPos = 5;
		int h = 0;
		
		for (int i = 0; i < compCount; i ++) {
			LayoutItem item = (LayoutItem) parent.getComponent(i);	
			item.setScaleValue(scale);
			
			Dimension size = item.getZoomedSize();
			int x = scaleSize.width * (i % columns);
			int itemWidth = size.width;
			int itemHeight = size.height;
			
			if (itemHeight > h) {
				h = itemHeight;	
			}
						
			int rectIndex = i << 2;
			rects[rectIndex] = x;
			rects[rectIndex + 1] = yPos;
			rects[rectIndex + 2] = itemWidth;
			rects[rectIndex + 3] = itemHeight;
				
			if ((i + 1) % columns == 0) {
				yPos += h + 10;
				h = 0;
			}			
		}
		
		/*	The rectangles are now populated with the sizes and vertical
		 *	positions of each cell.  Now, adjust the horizontal position of
		 *	each of the cells so that it centers each of the rows with respect 
		 *	to the view width.
		 */
		
		int w = 0;
		int viewWidth = viewRect.width;		
		if (this.scale > 1.0f) {
			viewWidth *= this.scale;
		}
		
		for (int i = 0; i < compCount; i += columns) {
			int k;
			for (k = 0; k < columns; k ++) {
				int rectIndex = (i + k) << 2;
				if (rectIndex >= rects.length) {
					break;
				}
				
				w += rects[rectIndex + 2];				
			}
			
			w += (5 * (k + 1));
			int x = (viewWidth - w) / 2 + 5;
			w = 0;
			
			for (k = 0; k < columns; k ++) {
				int rectIndex = (i + k) << 2;
				if (rectIndex >= rects.length) {
					break;
				}
				
				rects[rectIndex] = x;
				x += rects[rectIndex + 2] + 10;
			}
		}
		
		for (int i = 0; i < compCount; i ++) {
			int rectIndex = i << 2;
			int cx = rects[rectIndex];
			int cy = rects[rectIndex + 1];
			int width = rects[rectIndex + 2];
			int height = rects[rectIndex + 3];
			((LayoutItem) parent.getComponent(i)).setRect(cx, cy, width, height);
		}
	}

	/**
	 * Returns the minimum size of the specified container.
	 * @param parent the parent container
	 * @return the minimum size of the specified container
	 * @see #preferredLayoutSize
	 */
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}

	/**
	 * Returns the preferred size of the specified container.
	 * @param parent the parent container
	 * @return the preferred size of the specified container
	 * @see #minimumLayoutSize
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Rectangle viewRect = viewRectOf(parent);
		
		if (viewRect.width <= 0 || viewRect.height <= 0) {
			return new Dimension(0, Integer.MAX_VALUE);
		}

		int compCount = parent.getComponentCount();
		if (compCount == 0) {
			return new Dimension(viewRect.width, viewRect.height);
		}
		
		/*	Return the max x of the components in the last column.
		 */
		int pageIndex = 0;
		
		if (columns > 1) {
			pageIndex = Math.min(columns, compCount) - 1;
		}
		
		Rectangle bounds = new Rectangle();
		int maxWidth = 0;
		for (int i = pageIndex; i < compCount; i += columns) {
			Component component = parent.getComponent(i);
			int width = (int) component.getBounds(bounds).getMaxX();
			
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		
		maxWidth += 5;
		
		int width = maxWidth;
		int numPageBlocks = Math.max(1, (compCount + columns * rows - 1) / (columns * rows)); // a part-filled block too
		int height = numPageBlocks * viewRect.height;
		
		if (fitMode != 0) {
			/*	Outside grid mode the height extends to the bottom of the
			 *	last component.
			 */
			Component component = parent.getComponent(compCount - 1);
			height = (int) component.getBounds(bounds).getMaxY() + 5;
		}
		
		return new Dimension(width, height);
	}

	/**
	 * Unimplemented.
	 * @param component the component to lay out
	 */
	public void removeLayoutComponent(Component component) {
		return;
	}
	
	/**
	 * Sets the fit mode associated with the layout.  The fit mode describes
	 * how the pages are to be arranged within the scroll pane's viewport.
	 * @param fit 0 for the grid arrangement, any other value for rows
	 * @see #getFitMode
	 */
	public void setFitMode(int fit) {
		fitMode = fit;
	}
	
	/**
	 * Sets the row and column size of the layout grid.
	 * @param columns the number of columns in the grid
	 * @param rows the number of rows in the grid
	 */
	public void setGridSize(int columns, int rows) {
		if (columns <= 0 || rows <= 0) { 
			throw new IllegalArgumentException(messages[0]);
		}
		
		this.columns = columns;
		this.rows = rows;
	}	
	
	/**
	 * Sets the margin of each cell within the layout grid.
	 * @param margin the margin of each cell within the layout grid
	 */
	public void setMargin(int margin) {
		this.margin = margin;
	}
	
	/**
	 * Sets the scale of each cell within the layout grid.  The scale factor indicates 
	 * whether to enlarge or reduce the size of each cell.
	 * @param scale the new scale
	 * @see #getScale
	 */
	public void setScale(float scale) {
		this.scale = scale;
	}	
}
