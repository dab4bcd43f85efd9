package com.bravavex.jpdf.glyphview;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the preview of a glyph when its row of the glyph table is double clicked.
 */
final class GlyphTableMouseListener extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
        GlyphTableView.showGlyphDialog(e);
    }
}
