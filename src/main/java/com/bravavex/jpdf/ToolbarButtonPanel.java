package com.bravavex.jpdf;

import com.bravavex.jpdf.recent.IconRegistry;
import com.bravavex.jpdf.recent.Mnemonics;
import com.bravavex.jpdf.ui.dialog.ModalDialog;
import com.bravavex.jpdf.ui.toolbar.ToolbarPanel;

import java.awt.Dimension;

import javax.swing.JButton;

public final class ToolbarButtonPanel extends ToolbarPanel {
    private JButton button = null;
    private static final String[] decodedStrings;

    public ToolbarButtonPanel() {
        initLayout();
    }

    private JButton getButton() {
        if (button == null) {
            button = new JButton();
            button.setIcon(IconRegistry.getInstance().getIcon(decodedStrings[1]));
            button.setToolTipText(decodedStrings[0]);
            button.addActionListener(new ActionForwarder(this));
        }
        return button;
    }

    final void showDialog() {
        ModalDialog dialog = new ModalDialog(Mnemonics.getWindow(this), true);
        dialog.setVisible(true);
        dialog.dispose();
    }

    private void initLayout() {
        setSize(new Dimension(50, 32));
        add(getButton());
    }

    protected void hook() {
    }

    static {
        // Decode the masked string table in place
        String[] decoded = {
                "\u0005ZdUG/Qy\u0006\n!JnCG!Y=R\u000f+\u001fkO\u00029Zo".intern(), // "Keys and mouse of the viewer"
                "&ZqV".intern(), // "help"
        };
        String[] ss = decoded;
        int n = decoded.length;
        int n2 = 0;
        while (n > n2) {
            String string = ss[n2];
            char[] cArray = string.toCharArray();
            int n3 = cArray.length;
            int n4 = 0;
            while (n3 > n4) {
                char[] cArray2 = cArray;
                int n5 = n4;
                char c = cArray2[n5];
                int n6 = n4 % 5;
                int n7 = n6 != 0 ? (n6 != 1 ? (n6 != 2 ? (n6 != 3 ? 103 : 38) : 29) : 63) : 78;
                cArray2[n5] = (char) (c ^ n7);
                n4 = n4 + 1;
            }
            ss[n2] = new String(cArray).intern();
            n = ss.length;
            n2 = n2 + 1;
        }
        decodedStrings = decoded;
    }
}
