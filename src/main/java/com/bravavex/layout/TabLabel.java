package com.bravavex.layout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Tab label component which paints a gradient background with an
 * optional icon and text, and tracks whether it is the selected tab.
 */
public class TabLabel extends JComponent implements ToolbarButton, MouseListener {

    private String text = null;
    private Icon icon = null;
    private int height = 0;
    private int descent = 0;
    private Color topColor;
    private Color bottomColor;
    private Color selectedTopColor;
    private Color selectedBottomColor;
    private Color textColor;

    private boolean selected = false;

    private static final String[] strings;

    static {
        String[] values = new String[4];
        values[0] = decode("M0\u001f7)33\u00101.z#\u001e'+y"); // "Panel.background"
        values[1] = decode("Y8\u0010>*z"); // "Dialog"
        values[2] = decode("T?\u000577s0\u001d\u00147|<\u0014|$~%\u0018$ I8\u0005> _0\u00129\"o>\u0004<!"); // "InternalFrame.activeTitleBackground"
        values[3] = decode("T?\u000577s0\u001d\u00147|<\u0014|$~%\u0018$ I8\u0005> Z#\u00106,x?\u0005"); // "InternalFrame.activeTitleGradient"
        strings = values;
    }

    // Unmasks a string constant with a repeating five-value XOR pattern.
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 29;
                    break;
                case 1:
                    mask = 81;
                    break;
                case 2:
                    mask = 113;
                    break;
                case 3:
                    mask = 82;
                    break;
                default:
                    mask = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public TabLabel() {
        setFont(new Font(strings[1], Font.PLAIN, 12));
        setLayout(new RightAlignLayout());
        initColors();
        selectedTopColor = UIManager.getColor(strings[2]);
        if (selectedTopColor == null) selectedTopColor = new Color(0, 0, 128);
        selectedBottomColor = UIManager.getColor(strings[3]);
        if (selectedBottomColor == null) selectedBottomColor = UIManager.getColor(strings[0]);
    }

    public TabLabel(String text) {
        this();
        this.text = text;
    }

    public TabLabel(String text, Icon icon) {
        this(text);
        this.icon = icon;
    }

    private void initColors() {
        topColor = new Color(128, 128, 128);
        if (bottomColor == null) bottomColor = UIManager.getColor(strings[0]);
        textColor = Color.white;
    }

    public void addNotify() {
        super.addNotify();
        addMouseListener(this);
    }

    public void removeNotify() {
        super.removeNotify();
        removeMouseListener(this);
    }

    public void mouseClicked(MouseEvent event) {
        if (event.getClickCount() != 2) return;
        Container parent = getParent();
        if (!(parent instanceof LayoutTarget)) return;
        LayoutTarget target = (LayoutTarget) getParent();

        parent = getParent().getParent();
        if (!(parent instanceof BorderedPanel)) return;
        ((BorderedPanel) getParent().getParent()).getOwnerPanel().toggleItem(target.getItemName());
    }

    public void mouseEntered(MouseEvent event) {
    }

    public void mouseExited(MouseEvent event) {
    }

    public void mousePressed(MouseEvent event) {
        Container parent = getParent();
        if (!(parent instanceof EditorItem)) return;
        EditorItem item = (EditorItem) getParent();
        boolean scrollable = item.getComponent() instanceof JScrollPane;
        if (scrollable) {
            JScrollPane scroller = (JScrollPane) item.getComponent();
            if (scroller.getViewport().getView() != null) {
                scroller.getViewport().getView().requestFocus();
                scrollable = true;
            } else {
                scrollable = false;
            }
        }
        if (!scrollable) item.getComponent().requestFocus();
    }

    public void mouseReleased(MouseEvent event) {
    }

    public void setSelected(boolean selected) {
        if (this.selected == selected) return;
        this.selected = selected;
        repaint();
        if (!this.selected) return;
        boolean isTabbed = getParent() instanceof LayoutTarget;
        if (isTabbed) {
            LayoutTarget fpc = (LayoutTarget) getParent();
            fpc.setTitleAt(fpc.getItemName(), 0);
        }
        if (FrameRegistry.selected == null) {
            FrameRegistry.selected = this;
            return;
        }
        if (FrameRegistry.selected != this) {
            FrameRegistry.selected.setSelected(false);
        }
        FrameRegistry.selected = this;
    }

    public void setLabel(String title) {
        text = title;
        repaint();
    }

    public String getLabel() {
        return text;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        repaint();
    }

    public Icon getIcon() {
        return icon;
    }

    public void setBackground(Color c) {
        initColors();
        repaint();
    }

    public void setForeground(Color c) {
        initColors();
        repaint();
    }

    public void addTabIcon() {
        JComponent control = new JLabel(new TabIcon(this));
        add(control);
        control.setPreferredSize(new Dimension(8, 16));
    }

    public void attachTo(JButton button) {
        add(button);
        button.setPreferredSize(new Dimension(16, 16));
    }

    public void addFlatButton(JButton button, boolean flat) {
        if (flat) {
            button.setBorderPainted(false);
            button.setBorder(BorderFactory.createEmptyBorder());
        }
        add(button);
    }

    public void removeControls() {
        removeAll();
    }

    public void refresh() {
        invalidate();
        validate();
        repaint();
    }

    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (height == 0) {
            FontMetrics metrics = getFontMetrics(getFont());
            height = metrics.getHeight() + 6;
            descent = metrics.getDescent();
        }
        if (size == null) size = new Dimension(1, height);
        size.height = height;
        return size;
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        Color upperColor = topColor;
        Color lowerColor = bottomColor;
        if (selected) {
            upperColor = selectedTopColor;
            lowerColor = selectedBottomColor;
        }
        g2d.setPaint(new GradientPaint(0, 0, upperColor, getWidth() / 2, getHeight(), lowerColor));
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.setColor(textColor);
        if (icon != null) {
            icon.paintIcon(this,
                           g2d,
                           2,
                           (getHeight() - icon.getIconHeight()) / 2);
        }
        if (text != null) {
            int ix = icon == null ? 10 : icon.getIconWidth() + 5;
            g2d.drawString(text, ix, getHeight() / 2 + descent + 2);
        }
        g2d.drawRect(1, 1, getWidth() - 2, getHeight() - 3);
    }

    public JComponent getComponent() {
        return this;
    }

}
