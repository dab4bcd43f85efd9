/*
 * Table cell renderer that draws a Shape cell value as an icon in place of text.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.Component;
import java.awt.Shape;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a glyph outline as the icon of a table cell.
 */
class GlyphCellRenderer extends DefaultTableCellRenderer{
    /**
     * One icon is shared by every cell and gets the current cell's shape on each call.
     */
    ShapeIcon shapeIcon = new ShapeIcon();

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // An empty string is passed so the default renderer sets colors and borders but prints no
        // text.
        super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, column);
        // The value must be a Shape, or the cast throws ClassCastException.
        shapeIcon.setShape((Shape)value);
        setIcon(shapeIcon);
        return this;
    }

}
