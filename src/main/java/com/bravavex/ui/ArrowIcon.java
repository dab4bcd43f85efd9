package com.bravavex.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

class ArrowIcon
    implements Icon {

    private int iconSize;

    public ArrowIcon(int iconSize) {
        this.iconSize = iconSize;
    }

    private static final int DEFAULT_SIZE = 5;
    private static final String colorKey = decodeColorKey();

    public int getIconWidth() {
        return iconSize == SwingConstants.EAST || iconSize ==
            SwingConstants.WEST ? DEFAULT_SIZE : DEFAULT_SIZE + DEFAULT_SIZE;
    }

    public int getIconHeight() {
        return iconSize == SwingConstants.NORTH || iconSize == SwingConstants.SOUTH ?
            DEFAULT_SIZE : DEFAULT_SIZE + DEFAULT_SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color oldColor = g.getColor();
        g.translate(x, y);
        if (c.isEnabled()) {
            g.setColor(c.getForeground());
        }
        else {
            g.setColor(UIManager.getColor(colorKey));
        }
        switch (iconSize) {
            case SwingConstants.NORTH:
                for (int i = 0; i < DEFAULT_SIZE; i++) {
                    g.drawLine(DEFAULT_SIZE - i, i, DEFAULT_SIZE + i, i);
                }
                break;
            case SwingConstants.WEST:
                for (int i = 0; i < DEFAULT_SIZE; i++) {
                    g.drawLine(i, DEFAULT_SIZE - i, i, DEFAULT_SIZE + i);
                }
                break;
            case SwingConstants.SOUTH:
                for (int i = DEFAULT_SIZE - 1, j = 0; i >= 0; i--, j++) {
                    g.drawLine(DEFAULT_SIZE - i, j, DEFAULT_SIZE + i, j);
                }
                break;
            case SwingConstants.EAST:
                for (int i = DEFAULT_SIZE - 1, j = 0; i >= 0; i--, j++) {
                    g.drawLine(j, DEFAULT_SIZE - i, j, DEFAULT_SIZE + i);
                }
                break;
        }
        g.translate( -x, -y);
        g.setColor(oldColor);
    }

    private static String decodeColorKey() {
        char[] buffer = "6\u001d\u001c\u0012\u0003:\u001e!\u000e\u00101\u001d\u0005". // "controlShadow"
            toCharArray();
        for (int i = 0, n = buffer.length; i < n; i++) {
            buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                             85 : (i % 5 == 1 ? 114 : (i % 5 == 2 ? 114 : (i % 5 == 3 ? 102 : 113)))));
        }
        return new String(buffer).intern();

    }
}
