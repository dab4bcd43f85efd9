package com.bravavex.layout;

import java.awt.Color;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.UIManager;

/**
 * Toolbar holding one button per layout target of a FormPanel.
 * Buttons of targets that are not in the content panel are shown gray.
 */
public class TabToolBar extends JToolBar {
    private static final String[] strings;

    static {
        String[] values = new String[4];
        values[0] = decode("\u000fnP:h NK>j/c@\u0018b7"); // "ActionCommandKey"
        values[1] = decode("\u0000lI6"); // "Name"
        values[2] = decode("\u001d`E?k\u0007nK="); // "SmallIcon"
        values[3] = decode("\u000cxP'h #F2d%jV<r i"); // "Button.background"
        strings = values;
    }

    // Unmasks a string constant with a repeating five-value XOR pattern.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 13;
                    break;
                case 2:
                    mask = 36;
                    break;
                case 3:
                    mask = 83;
                    break;
                default:
                    mask = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public TabToolBar() {
        super();
        setFloatable(false);
    }

    public void populate(FormPanel wrapper) {
        populate(wrapper, false);
    }
    public void populate(FormPanel wrapper, boolean isShellView) {
        if (isShellView) {
            removeAll();
        }
        Container content = wrapper.getContentPanel();
        ArrayList tabIds = new ArrayList();
        for (int i = 0; i < content.getComponentCount(); i++) {
            LayoutTarget tab = wrapper.toItem(content.getComponent(i));
            if (tab == null) continue;
            addWindowAction(wrapper, tab);
            tabIds.add(tab.getItemName());
        }
        if (wrapper.hasWindows()) {
            Enumeration keys = wrapper.getWindows();
            while (keys.hasMoreElements()) {
                LayoutTarget tab = (LayoutTarget) keys.nextElement();
                addWindowAction(wrapper, tab);
            }
        }
        for (int i = 0; i < getComponentCount(); i++) {
            JButton button = (JButton) getComponent(i);
            boolean disable = tabIds.contains(((NamedAction) button.getAction()).name);
            highlightButton(button, !disable);
        }
    }

    void addWindowAction(FormPanel wrapper, LayoutTarget tab) {
        JButton button = findButton(tab.getItemName());
        if (button != null) return;
        AbstractAction action = new NamedAction(this, tab.getItemName(), wrapper);
        if (tab.getIcon() != null) {
            action.putValue(strings[2], tab.getIcon());
        }
        if (tab.getTitle() != null) {
            action.putValue(strings[1], tab.getTitle());
        }
        action.putValue(strings[0], tab.getItemName());
        add(action);
        if (!wrapper.isLive()) return;
        wrapper.getWrapper().invalidate();
        wrapper.getWrapper().validate();
        invalidate();
        validate();
        repaint();
    }

    void highlightButton(JButton button, boolean disable) {
        if (button == null) return;
        if (disable) {
            button.setBackground(Color.gray);
            return;
        }
        button.setBackground(UIManager.getColor(strings[3]));
    }

    public void clearButtons() {
        removeAll();
    }

    private JButton findButton(String command) {
        for (int i = 0; i < getComponentCount(); i++) {
            JButton button = (JButton) getComponent(i);
            if (command.equals(((NamedAction) button.getAction()).name)) return button;
        }
        return null;
    }
}
