/*
 * Finds the JpdfFont that draws a PDF font and, going the other way, the standard PDF font for a
 * java.awt.Font. resolveFont tries the descriptor's embedded streams in the order FontFile2,
 * FontFile, FontFile3 and loads the first one found through JpdfFont.loadFontStream. When nothing
 * loads, it falls back to a platform font chosen by name, and in either case the result then takes
 * the PDF font's metrics. Fallback Font objects are cached by name in a map that only the
 * synchronized fallbackFor touches.
 */
package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.font4.FontDescriptor;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font4.SymbolicFont;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.util.DebugLog;

import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the font that draws a PDF font (its embedded font program, or a platform font standing in
 * for it), and the standard PDF font that stands for a platform font.
 */
public final class FontRegistry {
    private static final FontRegistry instance = new FontRegistry();
    private final Map fallbacks = new HashMap();

    public static FontRegistry getInstance() {
        return instance;
    }

    private FontRegistry() {
    }

    public JpdfFont resolveFont(PdfFont font) throws PdfException, IOException {
        JpdfFont result = null;
        FontDescriptor descriptor = null;
        // A descriptor that fails to read is logged, not thrown, so the font still gets a
        // fallback.
        try {
            descriptor = font.getFontDescriptor();
        } catch (PdfException e) {
            DebugLog.logMessage("FontRegistry", e.getMessage());
        }
        if (descriptor != null) {
            int format = 0;
            PdfStream file = descriptor.getFontFile2();
            // Each later stream is asked for only when the earlier ones are absent, and format
            // records which one was found; FontFile2 keeps 0.
            if (file == null && (file = descriptor.getFontFile()) != null)
                format = JpdfFont.FORMAT_TRUETYPE;
            if (file == null && (file = descriptor.getFontFile3()) != null) {
                PdfObject subtype = file.get(PdfNames.SUBTYPE);
                format = subtype != null && "OpenType".equals(subtype.toString()) ? 0 : JpdfFont.FORMAT_OPENTYPE;
            }
            if (file != null) {
                InputStream in = file.openInputStream();
                try {
                    result = (JpdfFont) JpdfFont.loadFontStream(format, in);
                    // A TrueType result for a CompositeFont is switched with useCidCodes.
                    if (result instanceof TrueTypeFont && font instanceof com.bravavex.jpdf.font4.CompositeFont)
                        ((TrueTypeFont) result).useCidCodes();
                } catch (Exception e) {
                    DebugLog.logMessage("FontRegistry", "Embedded font not loaded: " + e);
                } finally {
                    // The stream is closed whether the load succeeds or fails.
                    in.close();
                }
            }
        }
        if (result == null) {
            PdfName name = font.getFontDict();
            // A font without a name falls back to "Helvetica".
            result = fallbackFor(name == null ? "Helvetica" : name.toString());
        }
        result.setMetrics(font);
        return result;
    }

    /**
     * A platform font standing in for a font name: the logical font of its standard family, in its style.
     */
    private synchronized JpdfFont fallbackFor(String name) {
        Font font = (Font) fallbacks.get(name);
        if (font == null) {
            // For example, "ABCDEFG+Arial,Bold" is cut by baseName to "Arial", which maps to
            // Helvetica, so SANS_SERIF is used with BOLD from styleFlags. The Font is cached under
            // the full name.
            String family = FontNameMapper.getInstance().mapName(FontStyles.baseName(name));
            String logical = family.equals("Courier") ? Font.MONOSPACED
                    : family.equals("Helvetica") ? Font.SANS_SERIF : family.equals("ZapfDingbats") ? Font.DIALOG : Font.SERIF;
            font = new Font(logical, FontStyles.styleFlags(name), 1);
            fallbacks.put(name, font);
        }
        return FallbackFont.forFont(font);
    }

    /**
     * The standard font that stands for a platform font when writing PDF.
     */
    public PdfFont lookup(Font font) throws PdfException, IOException {
        // Spaces are removed before mapping, so "Times New Roman" becomes "TimesNewRoman" and maps
        // to Times; the logical MONOSPACED and SERIF families are set directly.
        String family = FontNameMapper.getInstance().mapName(FontStyles.baseName(font.getFamily().replace(" ", "")));
        String logical = font.getFamily();
        if (Font.MONOSPACED.equals(logical))
            family = "Courier";
        else if (Font.SERIF.equals(logical))
            family = "Times";
        int style = font.getStyle();
        String name;
        // For example, Helvetica with BOLD|ITALIC gives "Helvetica-BoldOblique" and Times with
        // ITALIC gives "Times-Italic", while Symbol and ZapfDingbats take no style suffix.
        if (family.equals("Symbol") || family.equals("ZapfDingbats"))
            name = family;
        else if (family.equals("Times"))
            name = style == Font.PLAIN ? "Times-Roman" : style == Font.BOLD ? "Times-Bold" : style == Font.ITALIC ? "Times-Italic" : "Times-BoldItalic";
        else
            name = family + (style == Font.PLAIN ? "" : style == Font.BOLD ? "-Bold" : style == Font.ITALIC ? "-Oblique" : "-BoldOblique");
        // Each call builds a new SymbolicFont from the name.
        SymbolicFont result = new SymbolicFont();
        result.setup(PdfName.forName(name));
        return result;
    }
}
