/*
 * Lays out visible components in rows and shared columns. rows splits the components at "br" or
 * "p", and columnWidths makes column c as wide as the widest component in position c of any row.
 * layoutSize adds these widths and the row heights for the size queries. layoutContainer places
 * each row at its tallest preferred height and can stretch a row's last component to the right
 * edge.
 */
package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Lays out labels and fields in rows and aligned columns. The
 * constraint of a component is a list of words: "br" starts a new row,
 * "p" a new row after a wider gap, "tab" (the default) the next column,
 * "hfill" stretches the component over the width left in its row.
 */
public final class FormLayout extends GapLayout {
	/**
	 * Raw table from component to its constraint string; it is filled by addLayoutComponent and
	 * emptied by removeLayoutComponent.
	 */
	protected Hashtable constraints = new Hashtable<>();

	public FormLayout() {
		this(6, 4);
	}

	public FormLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		// A null constraint is stored as an empty string, so has() finds no words and the
		// component just takes the next column.
		this.constraints.put(comp, constraints == null ? "" : constraints.toString());
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	/**
	 * The constraint is split on whitespace and words must match exactly, so "hfill2" does not
	 * count as "hfill".
	 */
	private boolean has(Component comp, String word) {
		Object value = constraints.get(comp);
		if (value == null)
			return false;
		StringTokenizer words = new StringTokenizer(value.toString());
		while (words.hasMoreTokens())
			if (words.nextToken().equals(word))
				return true;
		return false;
	}

	/** The visible components split into rows. */
	private ArrayList rows(Container target) {
		ArrayList rows = new ArrayList();
		ArrayList row = null;
		for (int i = 0; i < target.getComponentCount(); i++) {
			Component comp = target.getComponent(i);
			if (!comp.isVisible())
				continue;
			// A new row starts with the first component, or with a "br" or "p" component when the
			// current row is not empty, so a leading "br" makes no empty row.
			if (row == null || (!row.isEmpty() && (has(comp, "br") || has(comp, "p")))) {
				row = new ArrayList();
				rows.add(row);
			}
			row.add(comp);
		}
		return rows;
	}

	/**
	 * Example: rows [40, 100] and [60] give two columns of widths {60, 100}.
	 */
	private int[] columnWidths(ArrayList rows, boolean preferred) {
		int columns = 0;
		for (int r = 0; r < rows.size(); r++)
			columns = Math.max(columns, ((ArrayList) rows.get(r)).size());
		int[] widths = new int[columns];
		for (int r = 0; r < rows.size(); r++) {
			ArrayList row = (ArrayList) rows.get(r);
			for (int c = 0; c < row.size(); c++) {
				Component comp = (Component) row.get(c);
				Dimension size = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
				widths[c] = Math.max(widths[c], size.width);
			}
		}
		return widths;
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		Insets insets = target.getInsets();
		ArrayList rows = rows(target);
		int[] widths = columnWidths(rows, preferred);
		int width = 0;
		for (int c = 0; c < widths.length; c++)
			width += widths[c] + (c > 0 ? hgap : 0);
		int height = 0;
		for (int r = 0; r < rows.size(); r++) {
			ArrayList row = (ArrayList) rows.get(r);
			if (r > 0)
				height += has((Component) row.get(0), "p") ? vgap * 3 : vgap;
			int h = 0;
			for (int c = 0; c < row.size(); c++) {
				Component comp = (Component) row.get(c);
				h = Math.max(h, (preferred ? comp.getPreferredSize() : comp.getMinimumSize()).height);
			}
			height += h;
		}
		return new Dimension(width + insets.left + insets.right + 2 * hgap,
				height + insets.top + insets.bottom + 2 * vgap);
	}

	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		ArrayList rows = rows(target);
		int[] widths = columnWidths(rows, true);
		// Right edge of the usable area: inside the right inset and one hgap.
		int right = target.getSize().width - insets.right - hgap;
		int y = insets.top + vgap;
		for (int r = 0; r < rows.size(); r++) {
			ArrayList row = (ArrayList) rows.get(r);
			if (r > 0 && has((Component) row.get(0), "p"))
				y += vgap * 2;
			int h = 0;
			for (int c = 0; c < row.size(); c++)
				h = Math.max(h, ((Component) row.get(c)).getPreferredSize().height);
			int x = insets.left + hgap;
			for (int c = 0; c < row.size(); c++) {
				Component comp = (Component) row.get(c);
				int w = widths[c];
				// The last component of a row is stretched to the right edge when it has "hfill"
				// or sits in the last column of the whole layout.
				if (c == row.size() - 1 && (has(comp, "hfill") || c == widths.length - 1))
					w = Math.max(w, right - x);
				// The width is cut to what is left before the right edge, and never goes below 0.
				comp.setBounds(x, y, Math.min(w, Math.max(0, right - x)), h);
				// x moves on by the column width, not the stretched width, so the columns of all
				// rows line up.
				x += widths[c] + hgap;
			}
			y += h + vgap;
		}
	}
}
