package com.bravavex.ui.plaf;

import com.bravavex.ui.swing.widgets.plaf.basic.BasicPanelBorder;

/**
 * The border of a see-through panel: the title and the outline, no title bar background.
 */
class TransparentBorder extends BasicPanelBorder {
	TransparentBorder(final TransparentUI ui) {
		super(ui);
	}

	@Override
	protected boolean isPaintable() {
		return false;
	}
}
