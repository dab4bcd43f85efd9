package com.bravavex.jpdf.glyphview;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import com.bravavex.jpdf.font3.FontRegistry;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.recent.Mnemonics;

/**
 * A tree of PDF objects with a popup menu; its item on a font object opens the glyph table of the font.
 */
class ObjectTree extends JTree {
    final JPopupMenu popupMenu = new JPopupMenu();
    private final JMenuItem glyphItem = popupMenu.add("Glyph table...");
    /** The document the objects of the tree are taken from. */
    PdfDocument document;

    ObjectTree(TreeModel model) {
        super(model);
        addMouseListener(new PopupMouseListener(this));
        addTreeSelectionListener(e -> glyphItem.setEnabled(fontOf(e.getNewLeadSelectionPath()) != null));
        glyphItem.addActionListener(e -> {
            try {
                GlyphTableView.showTable(FontRegistry.getInstance().resolveFont(fontOf(getSelectionPath())));
            } catch (Exception ex) {
                Mnemonics.showError(ex);
            }
        });
    }

    /** The font of the object ("Object n") that the node of the path is in, or null. */
    private PdfFont fontOf(TreePath path) {
        String prefix = PdfObjectTreeDialog.labels[21];
        for (; path != null && document != null; path = path.getParentPath()) {
            String label = path.getLastPathComponent().toString();
            if (label.startsWith(prefix)) {
                try {
                    PdfObject object = document.getObjectByNumber(Integer.parseInt(label.substring(prefix.length()).split(" ")[0]));
                    return object instanceof PdfFont ? (PdfFont) object : null;
                } catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }
}
