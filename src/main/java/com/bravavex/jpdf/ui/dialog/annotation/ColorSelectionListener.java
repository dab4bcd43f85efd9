/*
 * Item listener that asks its style editor to update which controls are enabled, on every item
 * event, whether selection or deselection.
 */
package com.bravavex.jpdf.ui.dialog.annotation;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ColorSelectionListener implements ItemListener {
    private final AnnotationStyleEditor editor;

    ColorSelectionListener(AnnotationStyleEditor editor) {
        this.editor = editor;
    }

    public void itemStateChanged(ItemEvent e) {
        editor.updateEnabledState();
    }
}
