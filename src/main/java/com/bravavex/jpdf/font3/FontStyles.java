package com.bravavex.jpdf.font3;

import java.awt.Font;

/**
 * Splits a PDF font name such as "Times-BoldItalic" or "Arial,Bold" into its family and style.
 */
public final class FontStyles {
    private FontStyles() {
    }

    /**
     * The java.awt.Font style (PLAIN, BOLD, ITALIC) that a font name carries.
     */
    public static int styleFlags(String name) {
        int plus = name.indexOf('+');
        String style = name.substring(plus + 1).toLowerCase();
        int flags = Font.PLAIN;
        if (style.indexOf("bold") >= 0 || style.indexOf("black") >= 0 || style.indexOf("heavy") >= 0)
            flags |= Font.BOLD;
        if (style.indexOf("italic") >= 0 || style.indexOf("oblique") >= 0)
            flags |= Font.ITALIC;
        return flags;
    }

    public static int parseStyle(String name) {
        return styleFlags(name);
    }

    /**
     * The family part of a font name, without subset prefix and style suffix.
     */
    public static String baseName(String name) {
        int plus = name.indexOf('+');
        if (plus == 6)
            name = name.substring(plus + 1);
        int end = name.length();
        int dash = name.indexOf('-');
        int comma = name.indexOf(',');
        if (dash > 0)
            end = dash;
        if (comma > 0 && comma < end)
            end = comma;
        return name.substring(0, end);
    }

    public static String styleName(int flags) {
        switch (flags & (Font.BOLD | Font.ITALIC)) {
        case Font.BOLD:
            return "bold";
        case Font.ITALIC:
            return "italic";
        case Font.BOLD | Font.ITALIC:
            return "bolditalic";
        default:
            return "regular";
        }
    }
}
