/*
 * Modal dialog that shows an Area in an AreaPanel; showArea builds a new dialog and blocks in
 * setVisible until the user closes it, after which the dialog is disposed.
 */
package com.bravavex.jpdf.glyphview;

import java.awt.BorderLayout;
import java.awt.geom.Area;

import javax.swing.JDialog;
import javax.swing.JPanel;

public final class GlyphDialog extends JDialog {
    private JPanel contentPanel = null;

    public static void showArea(Area area) {
        GlyphDialog gd = new GlyphDialog(area);
        gd.setVisible(true);
    }

    private GlyphDialog(Area area) {
        super();
        initialize(area);
    }

    private JPanel createContentPanel(Area area) {
        // The panel is created only once per dialog and then reused.
        if (contentPanel == null) {
            contentPanel = new AreaPanel(area);
            contentPanel.setLayout(new BorderLayout());
        }
        return contentPanel;
    }

    private void initialize(Area area) {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setModal(true);
        // At 500 by 500 pixels the AreaPanel origin at (300,300) sits to the right of and below
        // the centre.
        setSize(500, 500);
        setContentPane(createContentPanel(area));
    }

}
