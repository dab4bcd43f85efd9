package com.bravavex.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class GradientPanel
    extends JPanel {

    JLabel titleLabel;
    JEditorPane textPane;
    JLabel iconLabel;
    Catalog model;
    private boolean gradientEnabled = false;
    private Color gradientColor;

    protected GradientPanel(Controller controller) {
        model = controller.getModel();
        gradientColor = LIGHT_GRAY;
        setLayout(new BorderLayout());
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.setBackground(Color.white);
        titleLabel = new JLabel();
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        textPane = new HtmlPane(false);
        textPane.setFont(titleLabel.getFont().deriveFont(Font.PLAIN));
        textPane.setEditable(false);
        textPane.setEnabled(false);
        textPane.setForeground(Color.black);
        textPane.setDisabledTextColor(Color.black);
        textPane.setBorder(BorderFactory.createEmptyBorder(4, 8, 0, 8));
        textPane.setText(initialText());
        Dimension d = textPane.getPreferredSize();
        d.width = 0;
        d.height *= 2;
        textPane.setPreferredSize(d);

        int maxWidth, maxHeight;
        maxHeight = maxWidth = 0;
        for (Iterator i = model.iterator2(); i.hasNext(); ) {
            Item item = (Item) i.next();
            Icon icon = item.getIcon();
            if (icon != null) {
                maxWidth = Math.max(maxWidth, icon.getIconWidth());
                maxHeight = Math.max(maxHeight, icon.getIconHeight());
            }
        }
        iconLabel = new JLabel();
        Dimension size = new Dimension(maxWidth, maxHeight);
        iconLabel.setMaximumSize(size);
        iconLabel.setPreferredSize(size);
        if (iconLabel.getComponentOrientation().isLeftToRight()) {
            iconLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        }
        else {
            iconLabel.setHorizontalAlignment(SwingConstants.LEFT);
        }
        iconLabel.setVerticalAlignment(SwingConstants.CENTER);

        centerPanel.add(titleLabel, titleConstraint());
        centerPanel.add(textPane, contentConstraint());
        centerPanel.setOpaque(false);
        add(centerPanel, contentConstraint());

        add(iconLabel, iconConstraint());
        setOpaque(true);
        setBackground(Color.white);
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.
            createEtchedBorder(),
            BorderFactory.createEmptyBorder(8, 8, 8, 8)));
        model.addListener(new DetailsUpdateListener(this));
    }

    private static final String[] strings = new String[4];

    private static String titleConstraint() {
        char[] buffer = "3c'k7".toCharArray(); // "North"
        for (int i = 0, n = buffer.length; i < n; i++) {
            switch (i % 5) {
                case 0:
                    buffer[i] ^= 125;
                    break;
                case 1:
                    buffer[i] ^= 12;
                    break;
                case 2:
                    buffer[i] ^= 85;
                    break;
                case 3:
                    buffer[i] ^= 31;
                    break;
                default:
                    buffer[i] ^= 95;
                    break;
            }
        }
        return new String(buffer).intern();

    }

    private static String contentConstraint() {
        if (strings[1] == null) {
            char[] buffer = ">i;k:\u000f". // "Center"
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                switch (i % 5) {
                    case 0:
                        buffer[i] ^= 125;
                        break;
                    case 1:
                        buffer[i] ^= 12;
                        break;
                    case 2:
                        buffer[i] ^= 85;
                        break;
                    case 3:
                        buffer[i] ^= 31;
                        break;
                    default:
                        buffer[i] ^= 95;
                        break;
                }
            }
            strings[1] = new String(buffer).intern();
        }
        return strings[1];

    }

    private static String iconConstraint() {
        if (strings[2] == null) {
            char[] buffer = "8m&k". // "East"
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                switch (i % 5) {
                    case 0:
                        buffer[i] ^= 125;
                        break;
                    case 1:
                        buffer[i] ^= 12;
                        break;
                    case 2:
                        buffer[i] ^= 85;
                        break;
                    case 3:
                        buffer[i] ^= 31;
                        break;
                    default:
                        buffer[i] ^= 95;
                        break;
                }
            }
            strings[2] = new String(buffer).intern();
        }
        return strings[2];

    }

    private static String initialText() {
        if (strings[3] == null) {
            char[] buffer = "Ad!r3C07p;\u00042sq=\u000e|n#p\u001fc1faA#=k2\u00112". // "<html><body>&nbsp;</body></html>"
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                switch (i % 5) {
                    case 0:
                        buffer[i] ^= 125;
                        break;
                    case 1:
                        buffer[i] ^= 12;
                        break;
                    case 2:
                        buffer[i] ^= 85;
                        break;
                    case 3:
                        buffer[i] ^= 31;
                        break;
                    default:
                        buffer[i] ^= 95;
                        break;
                }
            }
            strings[3] = new String(buffer).intern();
        }
        return strings[3];

    }

    private static final Color LIGHT_GRAY = new Color(0xE6, 0xE6, 0xE6);

    public boolean isGradientEnabled() {
        return gradientEnabled;
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        this.gradientEnabled = gradientEnabled;
    }

    protected void paintComponent(Graphics g) {
        if (isGradientEnabled()) {
            Paint gradient = createGradientPaint();
            Graphics2D g2 = (Graphics2D) g;
            Paint oldPaint = g2.getPaint();
            g2.setPaint(gradient);
            g2.fillRect(0, 0, getWidth(), getHeight());
            g2.setPaint(oldPaint);
        }
        else {
            super.paintComponent(g);
        }
    }

    protected Paint createGradientPaint() {
        return new GradientPaint(getWidth() / 2, 0, getBackground(),
                                 getWidth(), getHeight(), getGradientColor());
    }

    private Color getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(Color gradientColor) {
        this.gradientColor = gradientColor;
    }
}
