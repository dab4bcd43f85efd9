package com.bravavex.jpdf.layout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;

public abstract class GapLayout implements LayoutManager2, Serializable {
	protected int hgap;
	protected int vgap;
	private static final String[] textTable = { decode("z!%6\u0001\u001c"), decode("\r?%6\u0001\u001c") }; // "[hgap=", ",vgap="

	public GapLayout() {
		this(0, 0);
	}

	public GapLayout(int hgap, int vgap) {
		setHgap(hgap);
		setVgap(vgap);
	}

	public int getHgap() {
		return hgap;
	}

	public int getVgap() {
		return vgap;
	}

	public void setHgap(int hgap) {
		this.hgap = hgap;
	}

	public void setVgap(int vgap) {
		this.vgap = vgap;
	}

	public abstract Dimension preferredLayoutSize(Container target);

	public abstract Dimension minimumLayoutSize(Container target);

	public Dimension maximumLayoutSize(Container target) {
		return new Dimension(0x7fffffff, 0x7fffffff);
	}

	public float getLayoutAlignmentX(Container target) {
		return 0.5F;
	}

	public float getLayoutAlignmentY(Container target) {
		return 0.5F;
	}

	public void invalidateLayout(Container target) {
	}

	public abstract void layoutContainer(Container container);

	public void addLayoutComponent(String name, Component comp) {
		addLayoutComponent(comp, name);
	}

	public void addLayoutComponent(Component comp, Object constraints) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	public String toString() {
		return getClass().getName() + textTable[0] + hgap + textTable[1] + vgap;
	}

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0:
					yield 33;
				case 1:
					yield 73;
				case 2:
					yield 66;
				case 3:
					yield 87;
				default:
					yield 113;
			}));
		}
		return new String(chars).intern();
	}
}
