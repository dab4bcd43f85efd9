/*
 * Action listener that builds a fresh PageInfoPanel, fills it from the permissions panel's current
 * permissions and three integer codes, and shows it in a plain message dialog over the panel's
 * parent frame.
 */
package com.bravavex.jpdf.dialog.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class PreviewListener implements ActionListener {
    
    private final PermissionsPanel panel;
    
    private static final String titleKey;

    static {
        // The title key is rebuilt once at class load by XOR-ing each character with a key
        // repeating every five positions.
        final char[] c = "W\012I6ob\017`)us\035B%t)\014E4jb".toCharArray(); // "PreviewListener.title"
        for (int i = 0; i < c.length; i++) {
            c[i] = (char)(c[i] ^ (char)((i % 5 == 0 ? 0x07 : i % 5 == 1 ? 0x78 : i % 5 == 2 ? 0x2c : i % 5 == 3 ? 0x40 : 0x06)));
        }
        titleKey = new String(c).intern();
    }
    
    PreviewListener(PermissionsPanel permissionsPanel) {
        super();
        panel = permissionsPanel;
    }
    
    public void actionPerformed(ActionEvent event) {
        // A new panel is built on each click, so it reflects the permission values held at that
        // moment.
        final PageInfoPanel pageInfoPanel = new PageInfoPanel();
        pageInfoPanel.populate(
            panel.permissions, panel.printAllowed, panel.fillAllowed, panel.accessAllowed);
        JOptionPane.showMessageDialog(
            panel.parentFrame, pageInfoPanel, Messages.getMessage(titleKey), JOptionPane.PLAIN_MESSAGE);
    }

}
