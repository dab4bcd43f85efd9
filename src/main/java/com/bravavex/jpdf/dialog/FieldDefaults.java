/*
 * Keeps the default look of new form fields as string properties in a ViewerSettings object.
 * Nothing is cached: each getter reads the settings again, each setter writes at once, and save
 * persists them. Integers are stored as decimal text and colours as hex RGB without alpha; an
 * empty colour string means no colour.
 */
package com.bravavex.jpdf.dialog;

import com.bravavex.jpdf.viewer.ViewerSettings;

import java.awt.Color;

/**
 * The default appearance of new form fields that the options dialog
 * edits: border width, colour and style, background, text colour, font
 * size (0 = auto) and font. The values are kept in the viewer's settings.
 */
public final class FieldDefaults
{
    private static final String BORDER_WIDTH = "field.borderWidth";
    private static final String BORDER_COLOR = "field.borderColor";
    private static final String BORDER_STYLE = "field.borderStyle";
    private static final String BACKGROUND = "field.background";
    private static final String TEXT_COLOR = "field.textColor";
    private static final String FONT_SIZE = "field.fontSize";
    private static final String FONT = "field.font";

    private final ViewerSettings settings;

    public FieldDefaults(ViewerSettings settings)
    {
        this.settings = settings;
    }

    /**
     * Text that does not parse, such as "abc", falls back to the given default.
     */
    private int getInt(String key, int defaultValue)
    {
        try {
            return Integer.parseInt(settings.getProperty(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A null default is stored as an empty string and read back as null. Other text is parsed as
     * hex, so "ff0000" gives red; text that is not hex makes Integer.parseInt throw
     * NumberFormatException to the caller.
     */
    private Color getColor(String key, Color defaultValue)
    {
        String value = settings.getProperty(key, defaultValue == null ? "" : toText(defaultValue));
        return value.length() == 0 ? null : new Color(Integer.parseInt(value, 16));
    }

    private static String toText(Color color)
    {
        // The alpha byte is masked off and leading zeros vanish, so Color.black becomes "0", which
        // getColor parses back to black.
        return color == null ? "" : Integer.toHexString(color.getRGB() & 0xffffff);
    }

    /** Border width in points, 0 for no border. */
    public int getKeyMode()
    {
        // Defaults to 1 when nothing is stored.
        return getInt(BORDER_WIDTH, 1);
    }

    public void setKeyMode(int width)
    {
        settings.setProperty(BORDER_WIDTH, String.valueOf(width));
    }

    public Color getBorderColor()
    {
        return getColor(BORDER_COLOR, Color.black);
    }

    public void setBorderColor(Color color)
    {
        settings.setProperty(BORDER_COLOR, toText(color));
    }

    /** Border style: 0 solid, 1 dashed, 2 beveled, 3 inset, 4 underline. */
    public int getKeyIndex()
    {
        // Defaults to 0 when nothing is stored.
        return getInt(BORDER_STYLE, 0);
    }

    public void setKeyIndex(int index)
    {
        settings.setProperty(BORDER_STYLE, String.valueOf(index));
    }

    /** Background colour, null for none. */
    public Color getStrokeColor()
    {
        // The default is null, so there is no colour until one is set.
        return getColor(BACKGROUND, null);
    }

    public void setStrokeColor(Color color)
    {
        settings.setProperty(BACKGROUND, toText(color));
    }

    public Color getTextColor()
    {
        return getColor(TEXT_COLOR, Color.black);
    }

    public void setTextColor(Color color)
    {
        settings.setProperty(TEXT_COLOR, toText(color));
    }

    /** Font size, 0 for auto. */
    public int getKeyWidth()
    {
        // Defaults to 0 when nothing is stored.
        return getInt(FONT_SIZE, 0);
    }

    public void setKeyWidth(int size)
    {
        settings.setProperty(FONT_SIZE, String.valueOf(size));
    }

    public String getFormat()
    {
        // Defaults to Helvetica when nothing is stored.
        return settings.getProperty(FONT, "Helvetica");
    }

    public void setFormat(String font)
    {
        settings.setProperty(FONT, font);
    }

    /** Writes the settings file. */
    public void save()
    {
        settings.save();
    }
}
