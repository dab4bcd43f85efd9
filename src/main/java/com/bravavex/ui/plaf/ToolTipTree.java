/*
 * JTree whose tooltip text comes from the chooser's getToolTip, falling back to the tree's own.
 */
package com.bravavex.ui.plaf;

import java.awt.event.MouseEvent;

import javax.swing.JTree;

final class ToolTipTree extends JTree {
	private final FolderChooserUI fc;

	ToolTipTree(final FolderChooserUI fc) {
		this.fc = fc;
	}

	@Override
	public String getToolTipText(final MouseEvent event) {
		String tip = fc.getToolTip(event);
		// When bypassed, the chooser's tip is returned even if null, skipping the default tooltip.
		if (FolderChooserUI.bypassed) {
			return tip;
		}
		if (null == tip) {
			return super.getToolTipText(event);
		}
		return tip;
	}

}
