package com.bravavex.ui.swing.panel.style;

/**
 * Marks the button look that a button bar look (BaseCommonUI) gives its buttons.
 */
public interface StyledButtonUI {
}
