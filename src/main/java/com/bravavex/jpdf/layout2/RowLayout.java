package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.Hashtable;

public final class RowLayout extends GapLayout {
	protected Hashtable constraints = new Hashtable<>();
	private static final String errorMessage = decode("\u001b5$\u001aA05&\"\u001ai.;3\u0000*5=%T;;:8Ti7&%Ti86vAi\u0009:,E\n5=%T;;:8T"); // "RowLayout: the constraint must be a SizeConstraint"

	public RowLayout() {
	}

	public RowLayout(int hgap, int vgap) {
		super(hgap, vgap);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
		if (!(constraints instanceof SizeConstraint)) {
			throw new IllegalArgumentException(errorMessage);
		} else {
			this.constraints.put(comp, constraints);
		}
	}

	public void removeLayoutComponent(Component comp) {
		constraints.remove(comp);
	}

	public Dimension minimumLayoutSize(Container target) {
		Insets insets = target.getInsets();
		int count = target.getComponentCount();
		int width = 0;
		int height = 0;
		for (int i = 0; i < count; i++) {
			if (i > 0)
				width += hgap;
			Dimension size = target.getComponent(i).getMinimumSize();
			width += size.width;
			if (size.height > height)
				height = size.height;
		}

		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public Dimension preferredLayoutSize(Container target) {
		Insets insets = target.getInsets();
		int count = target.getComponentCount();
		int width = 0;
		int height = 0;
		for (int i = 0; i < count; i++) {
			if (i > 0)
				width += hgap;
			Dimension size = target.getComponent(i).getPreferredSize();
			width += size.width;
			if (size.height > height)
				height = size.height;
		}

		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	public void layoutContainer(Container target) {
		Insets insets = target.getInsets();
		int n = target.getComponentCount();
		int gaps = hgap * (n > 0 ? n - 1 : 0);
		int fixedWidth = 0;
		float totalWeight = 0.0F;
		// First pass: sum up fixed widths and the weights of relative components.
		for (int i = 0; i < n; i++) {
			Component comp = target.getComponent(i);
			if (constraints.containsKey(comp)) {
				SizeConstraint sc = (SizeConstraint) constraints.get(comp);
				if (!sc.isRelative())
					fixedWidth += (int) sc.getSize(comp);
				else
					totalWeight += sc.getSize(comp);
			} else
				fixedWidth += comp.getPreferredSize().width;
		}
		int freeWidth = target.getSize().width - fixedWidth - gaps - (insets.left + insets.right);
		int x = insets.left;
		int h = target.getSize().height - (insets.top + insets.bottom);
		// Second pass: relative components share the remaining width by weight.
		for (int i = 0; i < n; i++) {
			Component comp = target.getComponent(i);
			int w;
			if (constraints.containsKey(comp)) {
				SizeConstraint sc = (SizeConstraint) constraints.get(comp);
				if (!sc.isRelative())
					w = (int) sc.getSize(comp);
				else
					w = (int) (sc.getSize(comp) / totalWeight * freeWidth);
			} else {
				w = comp.getPreferredSize().width;
			}
			comp.setBounds(x, insets.top, w, h);
			x += w + hgap;
		}
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0:
					yield 73;
				case 1:
					yield 90;
				case 2:
					yield 83;
				case 3:
					yield 86;
				default:
					yield 32;
			}));
		}
		return new String(chars).intern();
	}
}
