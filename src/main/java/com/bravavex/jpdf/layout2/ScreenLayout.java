/*
 * Arranges toolbar components in rows above a single viewer. placeToolbars lays every non-viewer
 * component out left to right at its preferred size, starts a new row when the next one would pass
 * the width, and returns the height used. The size queries run it without placing anything, and
 * layoutContainer runs it with placing and then gives the viewer all the space below.
 */
package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

/**
 * The layout of the installer screen: the components added as TOOLBAR stand in rows at the top (a new row
 * begins where the width ends), the one added as VIEWER fills the rest.
 */
public final class ScreenLayout extends GapLayout {
	public static final String TOOLBAR = "toolbar";
	public static final String VIEWER = "viewer";

	protected Hashtable constraints = new Hashtable<>();

	public ScreenLayout() {
		super(2, 2);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		// Any other constraint, null included, is refused with IllegalArgumentException.
		if (!TOOLBAR.equals(constraints) && !VIEWER.equals(constraints)) {
			throw new IllegalArgumentException("ScreenLayout: constraint must be toolbar or viewer: " + constraints);
		}
		this.constraints.put(comp, constraints);
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/** Places the toolbars in rows within the width; returns the height they take. */
	private int placeToolbars(Container target, int width, boolean place) {
		Insets insets = target.getInsets();
		int x = insets.left;
		int y = insets.top;
		int rowHeight = 0;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			// A component without the VIEWER entry, including one missing from the table, is
			// treated as a toolbar.
			if (VIEWER.equals(constraints.get(comp))) {
				continue;
			}
			Dimension size = comp.getPreferredSize();
			// A row wraps only when it already holds something, so a toolbar wider than the width
			// still gets a row of its own. Example: width 300, hgap 2 and three bars 120 wide put
			// the third on a new row, because 244 + 120 > 300.
			if (x > insets.left && x + size.width > insets.left + width) {
				x = insets.left;
				y += rowHeight + vgap;
				rowHeight = 0;
			}
			if (place) {
				comp.setBounds(x, y, size.width, size.height);
			}
			x += size.width + hgap;
			rowHeight = Math.max(rowHeight, size.height);
		}
		// Height from the top inset to the bottom of the last row; 0 when there are no toolbars.
		return y + rowHeight - insets.top;
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		Insets insets = target.getInsets();
		int barWidth = 0;
		Dimension viewer = new Dimension();
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
			if (VIEWER.equals(constraints.get(comp))) {
				viewer = size;
			} else {
				barWidth += size.width + hgap;
			}
		}
		// Before the container has a width, all bars are taken as one row of their summed widths.
		int width = target.getWidth() > 0 ? target.getWidth() - insets.left - insets.right : barWidth;
		int barHeight = placeToolbars(target, width, false);
		// Width is the wider of the bars (capped at the width) and the viewer; height stacks the
		// bars, a vgap and the viewer.
		return new Dimension(Math.max(Math.min(barWidth, width), viewer.width) + insets.left + insets.right,
				barHeight + vgap + viewer.height + insets.top + insets.bottom);
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		int barHeight = placeToolbars(target, target.getWidth() - insets.left - insets.right, true);
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component viewer = target.getComponent(i);
			if (VIEWER.equals(constraints.get(viewer))) {
				// The viewer starts below the bars and a vgap, or at the top inset when there are
				// no bars.
				int y = insets.top + (barHeight > 0 ? barHeight + vgap : 0);
				viewer.setBounds(insets.left, y, target.getWidth() - insets.left - insets.right,
						target.getHeight() - y - insets.bottom);
			}
		}
	}
}
