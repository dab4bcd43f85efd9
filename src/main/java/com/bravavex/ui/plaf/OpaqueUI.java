package com.bravavex.ui.plaf;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelUI;

/**
 * A UI delegate whose border is painted by a {@link GradientPainter}.
 * 
 */
public class OpaqueUI extends BasicPanelUI {

	/**
	 * Create the UI delegate for the specified component.
	 * 
	 * @param c
	 *            The component to create the UI for.
	 * @return The new UI instance.
	 */
	public static ComponentUI createUI(final JComponent c) {
		return new OpaqueUI();
	}

	/**
	 * Default control painter constructor.
	 */
	public OpaqueUI() {
	}

	/**
	 * Creates the border for the control.
	 * 
	 * @return The border.
	 */
	@Override
	protected Border createBorder() {
		return new GradientPainter(this);
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Overridden to fill complete rectangle if opaque painter.
	 */
	@Override
	public void update(final Graphics g, final JComponent c) {
		if (FolderChooserUI.bypassed) {
			return;
		}
		if (c.isOpaque()) {
			g.setColor(c.getParent().getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
			g.setColor(c.getBackground());
			g.fillRect(0, arcSize, c.getWidth(), c.getHeight() - arcSize);
		}
		paint(g, c);
	}

	/**
	 * Gives {@link GradientPainter} access to the inherited arc size.
	 */
	static int getArcSize() {
		return arcSize;
	}

	/**
	 * Gives {@link GradientPainter} access to the inherited header height.
	 */
	static int getHeaderHeight() {
		return headerHeight;
	}

}
