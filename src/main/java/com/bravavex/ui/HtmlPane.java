package com.bravavex.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.IOException;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.UIManager;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLEditorKit;

public class HtmlPane
    extends JEditorPane {

    private HTMLEditorKit editorKit;
    private boolean antialiased = false;
    private boolean pageRequested = false;

    public HtmlPane() {
        this(true);
    }

    public HtmlPane(boolean isOpaque) {
        super();
        editorKit = new HTMLEditorKit();
        setEditorKit(editorKit);
        setFont(UIManager.getFont(fontKey()));
        applyForeground(getForeground());
        setEditable(false);
        setOpaque(isOpaque);
    }

    /**
     * Returns null once after setPage was called.
     */
    public URL getPage() {
        if (pageRequested) {
            pageRequested = false;
            return null;
        }
        return super.getPage();
    }

    public void setPage(URL page) throws IOException {
        pageRequested = true;
        super.setPage(page);
    }

    public void setFont(Font font) {
        super.setFont(font);
        if (editorKit == null) {
            return;
        }
        applyFont(font);
    }

    public void setForeground(Color color) {
        super.setForeground(color);
        if (editorKit == null) {
            return;
        }
        applyForeground(color);
    }

    public void setEditorKit(EditorKit eKit) {
        super.setEditorKit(eKit);
        applyForeground(this.getForeground());
        applyFont(this.getFont());
    }

    private void applyFont(Font font) {
        StringBuffer customRule = new StringBuffer(fontRuleStart());
        customRule.append(fontFamilyPrefix()).append(font.getFamily()).append("; ");
        customRule.append(fontSizePrefix()).append(font.getSize())
            .append(fontSizeSuffix());
        if (font.isBold()) {
            customRule.append(boldPart());
        }
        if (font.isItalic()) {
            customRule.append(italicPart());
        }
        customRule.append(" }");
        editorKit.getStyleSheet().addRule(customRule.toString());
    }

    private void applyForeground(Color color) {
        StringBuffer colorRule = new StringBuffer(colorRuleStart());
        if (color.getRed() < 16) {
            colorRule.append('0');
        }
        colorRule.append(Integer.toHexString(color.getRed()));
        if (color.getGreen() < 16) {
            colorRule.append('0');
        }
        colorRule.append(Integer.toHexString(color.getGreen()));
        if (color.getBlue() < 16) {
            colorRule.append('0');
        }
        colorRule.append(Integer.toHexString(color.getBlue()));
        colorRule.append(colorRuleEnd());
        editorKit.getStyleSheet().addRule(colorRule.toString());
    }

    public boolean isAntialiased() {
        return antialiased;
    }

    public void paint(Graphics g) {
        if (antialiased) {
            Graphics2D aag = (Graphics2D) g;
            aag.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                 RenderingHints.VALUE_ANTIALIAS_ON);
            super.paint(aag);
        }
        else {
            super.paint(g);
        }
    }

    public void setAntialiased(boolean antialiased) {
        this.antialiased = antialiased;
        repaint();
    }

    private static final String[] strings = new String[9];

    private static String fontKey() {
        char[] buffer = "0@\u0008\u001aHRG\u0005\u0011P".toCharArray(); // "Label.font"
        for (int i = 0, n = buffer.length; i < n; i++) {
            buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                             124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
        }
        return new String(buffer).intern();

    }

    private static String fontSizePrefix() {
        if (strings[1] == null) {
            char[] buffer = "\u001aN\u0004\u000b\u0009\u000fH\u0010\u001a\u001e\\". // "font-size: "
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[1] = new String(buffer).intern();
        }
        return strings[1];

    }

    private static String boldPart() {
        if (strings[2] == null) {
            char[] buffer = "\u001aN\u0004\u000b\u0009\u000bD\u0003\u0018L\u0008\u001bJ\u001dK\u0010EQ_". // "font-weight: bold; "
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[2] = new String(buffer).intern();
        }
        return strings[2];

    }

    private static String italicPart() {
        if (strings[3] == null) {
            char[] buffer = "\u001aN\u0004\u000b\u0009\u000fU\u0013\u0013AF\u0001\u0003\u000bE\u0010H\u0009D\u0004". // "font-style: italic; "
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[3] = new String(buffer).intern();
        }
        return strings[3];

    }

    private static String colorRuleStart() {
        if (strings[4] == null) {
            char[] buffer = "\u001eN\u000e\u0006\u0004\u0007\u0001\u0009\u0010H\u0013SP_\u0007". // "body { color: #"
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[4] = new String(buffer).intern();
        }
        return strings[4];

    }

    private static String colorRuleEnd() {
        if (strings[5] == null) {
            char[] buffer = "\\\\". // " }"
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[5] = new String(buffer).intern();
        }
        return strings[5];

    }

    private static String fontRuleStart() {
        if (strings[6] == null) {
            char[] buffer = "\u001eN\u000e\u0006\u0004\u0007\u0001". // "body { "
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[6] = new String(buffer).intern();
        }
        return strings[6];

    }

    private static String fontFamilyPrefix() {
        if (strings[7] == null) {
            char[] buffer = "\u001aN\u0004\u000b\u0009\u001a@\u0007\u0016H\u0005\u001bJ". // "font-family: "
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[7] = new String(buffer).intern();
        }
        return strings[7];

    }

    private static String fontSizeSuffix() {
        if (strings[8] == null) {
            char[] buffer = "\u000cUQ_". // "pt; "
                toCharArray();
            for (int i = 0, n = buffer.length; i < n; i++) {
                buffer[i] = (char) (buffer[i] ^ (i % 5 == 0 ?
                                                 124 : (i % 5 == 1 ? 33 : (i % 5 == 2 ? 106 : (i % 5 == 3 ? 127 : 36)))));
            }
            strings[8] = new String(buffer).intern();
        }
        return strings[8];

    }
}
