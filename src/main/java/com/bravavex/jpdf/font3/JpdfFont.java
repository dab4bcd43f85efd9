package com.bravavex.jpdf.font3;

import com.bravavex.jpdf.font.cff.CffFontReader;
import com.bravavex.jpdf.font.cff.FontParser;
import com.bravavex.jpdf.font.cff.ParsedFont;
import com.bravavex.jpdf.font.cff.TrueTypeLoader;
import com.bravavex.jpdf.font.glyph.FontLoadException;
import com.bravavex.jpdf.font.glyph.FontSource;
import com.bravavex.jpdf.font.glyph.Type1FontData;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import com.bravavex.util.DebugLog;
import com.bravavex.util.IoUtil;

import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TransformAttribute;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

public abstract class JpdfFont extends Font {
    private File tempFile;

    private GlyphCache glyphCache = new GlyphCache();

    private boolean temporary = false;

    private PdfFont metrics;
    private static final String[] strings;
    public static final int FORMAT_TRUETYPE = 1;
    public static final int FORMAT_OPENTYPE = 524289;

    static {
        String[] strArr = new String[18];
        String str = "\u0011dj`j*{n/k+nz`{&+j(p,+x/w+"; // "Not supported by this font"
        int length = str.toCharArray().length;
        char[] cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[0] = new String(cArr).intern();
        str = "\u001aez`p1o{890~j`v9+l!w8n$`"; // "End index out of range: "
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[1] = new String(cArr).intern();
        str = "\rjp'|\u007fg{.~+c>)j\u007fe{'x+bh%#\u007f"; // "Range length is negative: "
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[2] = new String(cArr).intern();
        str = "\u000c\u007f\u007f2m\u007fbp$|'+q5m\u007fdx`k>ey%#\u007f"; // "Start index out of range: "
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[3] = new String(cArr).intern();
        str = "sxw:|b"; // ",size="
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[4] = new String(cArr).intern();
        str = "6\u007f\u007f,p<"; // "italic"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[5] = new String(cArr).intern();
        str = "\u0004m\u007f-p3r#"; // "[family="
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[6] = new String(cArr).intern();
        str = "/g\u007f)w"; // "plain"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[7] = new String(cArr).intern();
        str = "=dr$"; // "bold"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[8] = new String(cArr).intern();
        str = "se\u007f-|b"; // ",name="
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[9] = new String(cArr).intern();
        str = "sxj9u:6"; // ",style="
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[10] = new String(cArr).intern();
        str = "=dr$p+jr)z"; // "bolditalic"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[11] = new String(cArr).intern();
        str = "\u0019dp4j\u007fh\u007f.w0\u007f>\"|\u007fgq/r:o>5i\u007fig`w>f{"; // "Fonts cannot be looked up by name"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[12] = new String(cArr).intern();
        str = "\u0015{z&_0ej"; // "JpdfFont"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[13] = new String(cArr).intern();
        str = "\u000bc{`j+rr%90m>!w\u007fns\"|;o{$99dp49<jp.v++}(x1l{"; // "The style of an embedded font cannot change"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[14] = new String(cArr).intern();
        str = "\u0019dp49;jj!9<jp.v++|%9-n\u007f$"; // "Font data cannot be read"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[15] = new String(cArr).intern();
        str = "q\u007fs0"; // ".tmp"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[16] = new String(cArr).intern();
        str = "5{z&\u007f0ej"; // "jpdffont"
        length = str.toCharArray().length;
        cArr = str.toCharArray();
        for(int i = 0; length > i; i++) {
            cArr[i] = (char)(cArr[i] ^ (char)(i % 5 == 0?95:(i % 5 == 1?11:(i % 5 == 2?30:(i % 5 == 3?64:25)))));
        }
        strArr[17] = new String(cArr).intern();
        strings = strArr;
    }

    public static Font loadFont(int fontFormat, File file) throws FontFormatException, IOException {
        int fontFormat2 = fontFormat;
        if (counter == 0 && fontFormat2 == 1) {
            ParsedFont fontData = TrueTypeLoader.getInstance().load(file);
            Map hashtable = new HashMap();
            hashtable.put(TextAttribute.FONT, fontData);
            hashtable.put(TextAttribute.SIZE, new Float(1.0f));
            return new TrueTypeFont(hashtable);
        }
        if (counter == 0 && fontFormat2 == 0) {
            com.bravavex.jpdf.font.glyph.TrueTypeFont fontLoader = new com.bravavex.jpdf.font.glyph.TrueTypeFont();
            try {
                Type1FontData type1Data = fontLoader.loadFont(file);
                Map hashtable2 = new HashMap();
                hashtable2.put(TextAttribute.FONT, type1Data);
                hashtable2.put(TextAttribute.SIZE, new Float(1.0f));
                return new PostScriptFont(hashtable2);
            } catch (FontLoadException e) {
                byte[] bArr = (byte[]) e.getPayload();
                fontLoader.close();
                // the loader hands back converted font bytes; retry them from a temporary file
                if (bArr != null) {
                    file = File.createTempFile(strings[17], strings[16], null);
                    file.deleteOnExit();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    fileOutputStream.write(bArr);
                    fileOutputStream.close();
                    fontFormat2 = FORMAT_OPENTYPE;
                }
            }
        }
        if (counter == 0 && fontFormat2 == FORMAT_OPENTYPE) {
            CffFontReader cffFontReader = null;
            ParsedFont parseFont;
            try {
                cffFontReader = new CffFontReader(file);
                parseFont = FontParser.getInstance().parseFont(cffFontReader);
            } finally {
                if (cffFontReader != null) cffFontReader.close();
            }
            Map hashtable3 = new HashMap();
            hashtable3.put(TextAttribute.FONT, parseFont);
            hashtable3.put(TextAttribute.SIZE, new Float(1.0f));
            return new TrueTypeFont(hashtable3);
        }
        return FallbackFont.loadFont(fontFormat2, file);
    }

    public static final Font loadFontStream(int fontFormat, InputStream inputStream) throws FontFormatException, IOException {
        try {
            File writeToTempFile = IoUtil.writeToTempFile(inputStream);
            JpdfFont jpdfFont = (JpdfFont) loadFont(fontFormat, writeToTempFile);
            writeToTempFile.delete();
            jpdfFont.setTemporary(true);
            return jpdfFont;
        } catch (IOException e) {
            throw new FontFormatException(strings[15]);
        }
    }

    public static final Font fromName(String name) {
        throw new RuntimeException(strings[12]);
    }

    public static final Font fromAttributes(Map attributes) {
        throw new RuntimeException(strings[0]);
    }

    public static final Font fromFamily(String name) {
        throw new RuntimeException(strings[0]);
    }

    public static final Font deriveBase(String name, Font base) {
        throw new RuntimeException(strings[0]);
    }

    public JpdfFont(Map map) {
        super(map);
        Float size = null;
        Object obj = map.get(TextAttribute.FONT);
        if (counter == 0 && obj == null) {
            size = (Float) map.get(TextAttribute.SIZE);
        } else if (counter == 0 && obj != null) {
            if ((counter == 0) && (obj instanceof JpdfFont)) {
                this.metrics = ((JpdfFont) obj).getMetrics();
            }
            size = (Float) map.get(TextAttribute.SIZE);
        }
        if (size != null) {
            this.pointSize = size.floatValue();
            this.size = (int) (this.pointSize + 0.5f);
        }
    }

    public static int counter = 0;

    public static boolean isBreak;

    public void deleteTempFile() throws IOException {
        if (counter == 0 && !this.temporary) {
            return;
        }
        if (counter == 0 && this.tempFile == null) {
            return;
        }
        if ((counter == 0 && this.tempFile.isFile())) {
            this.tempFile.delete();
        }
    }

    protected abstract Font createFont(Map map);

    public GlyphVector createGlyphVector(FontRenderContext fontRenderContext, char[] cArr) {
        StringBuffer stringBuffer = new StringBuffer(cArr.length);
        stringBuffer.append(cArr);
        Encoding createLayoutEngine = createLayoutEngine();
        IntArrayBuffer intArrayBuffer = new IntArrayBuffer(cArr.length);
        int i = 0;
        while (true) {
            if (i < stringBuffer.length()) {
                createLayoutEngine.encodeChar(intArrayBuffer, stringBuffer, i);
                i += createLayoutEngine.getMaxWidth();
            } else {
                int[] iArr = new int[intArrayBuffer.size()];
                int i2 = 0;
                while (i2 < intArrayBuffer.size()) {
                    iArr[i2] = intArrayBuffer.get(i2);
                    i2++;
                }
                return new PdfGlyphVector(this, iArr, fontRenderContext);
            }
        }
    }

    public GlyphVector createGlyphVector(FontRenderContext fontRenderContext, CharacterIterator characterIterator) {
        int capacity = characterIterator.getEndIndex() - characterIterator.getBeginIndex() + 1;
        StringBuffer stringBuffer = new StringBuffer(capacity);
        for (char current = characterIterator.current(); current != CharacterIterator.DONE; current = characterIterator.next()) {
            stringBuffer.append(current);
        }
        Encoding createLayoutEngine = createLayoutEngine();
        IntArrayBuffer intArrayBuffer = new IntArrayBuffer(stringBuffer.length());
        int i = 0;
        while (true) {
            if (i < stringBuffer.length()) {
                createLayoutEngine.encodeChar(intArrayBuffer, stringBuffer, i);
                i += createLayoutEngine.getMaxWidth();
            } else {
                int[] iArr = new int[intArrayBuffer.size()];
                int i2 = 0;
                while (i2 < intArrayBuffer.size()) {
                    iArr[i2] = intArrayBuffer.get(i2);
                    i2++;
                }
                return new PdfGlyphVector(this, iArr, fontRenderContext);
            }
        }
    }

    public GlyphVector createGlyphVector(FontRenderContext fontRenderContext, int[] iArr) {
        return new PdfGlyphVector(this, iArr, fontRenderContext);
    }

    public GlyphVector createGlyphVector(FontRenderContext fontRenderContext, String str) {
        Encoding createLayoutEngine = createLayoutEngine();
        StringBuffer stringBuffer = new StringBuffer(str);
        IntArrayBuffer intArrayBuffer = new IntArrayBuffer(str.length());
        int i = 0;
        while (true) {
            if (i < stringBuffer.length()) {
                createLayoutEngine.encodeChar(intArrayBuffer, stringBuffer, i);
                i += createLayoutEngine.getMaxWidth();
            } else {
                int[] iArr = new int[intArrayBuffer.size()];
                int i2 = 0;
                while (i2 < intArrayBuffer.size()) {
                    iArr[i2] = intArrayBuffer.get(i2);
                    i2++;
                }
                return new PdfGlyphVector(this, iArr, fontRenderContext);
            }
        }
    }

    public Encoding createLayoutEngine() {
        return null;
    }

    private PdfLineMetrics computeMetrics(FontRenderContext fontRenderContext) {
        PdfLineMetrics pdfLineMetrics = new PdfLineMetrics();
        pdfLineMetrics.ascent = getAscent();
        pdfLineMetrics.descent = getDescent();
        pdfLineMetrics.leading = getLeading();
        pdfLineMetrics.height = (pdfLineMetrics.ascent + pdfLineMetrics.descent) + pdfLineMetrics.leading;
        pdfLineMetrics.baselineIndex = 0;
        pdfLineMetrics.baselineOffsets = new float[3];
        pdfLineMetrics.baselineOffsets[0] = 0.0f;
        pdfLineMetrics.strikethroughOffset = -(pdfLineMetrics.ascent / 3.0f);
        pdfLineMetrics.strikethroughThickness = this.pointSize / 12.0f;
        pdfLineMetrics.underlineOffset = 0.0f;
        pdfLineMetrics.underlineThickness = this.pointSize / 12.0f;
        return pdfLineMetrics;
    }

    abstract float getAscent();

    abstract float getDescent();

    abstract float getLeading();

    public byte getBaselineFor(char charValue) {
        return 0;
    }

    public FontData getGlyph(int i) throws FontFormatException {
        FontData fontData = (FontData) this.glyphCache.get(i);
        if (counter == 0 && fontData == null) {
            fontData = loadGlyph(i);
            if (counter == 0 && fontData != null) {
                this.glyphCache.put(i, fontData);
            }
        }
        return fontData;
    }

    protected abstract FontData loadGlyph(int i) throws FontFormatException;

    Rectangle2D getGlyphBounds(int i) throws FontFormatException {
        FontData glyph = getGlyph(i);
        if (counter == 0 && glyph == null) {
            return null;
        }
        return glyph.bounds;
    }

    GeneralPath getGlyphPath(int i) throws FontFormatException {
        FontData glyph = getGlyph(i);
        if (glyph == null) {
            return null;
        }
        return new GeneralPath((GeneralPath) glyph.path);
    }

    public abstract FontSource getGlyphSource();

    abstract float getGlyphAdvance(int i);

    public LineMetrics getLineMetrics(char[] cArr, int i, int i2, FontRenderContext fontRenderContext) {
        PdfLineMetrics computeMetrics = computeMetrics(fontRenderContext);
        int i3 = i2 - i;
        if (counter == 0) {
            if (i3 < 0) {
                i3 = 0;
            }
        }
        computeMetrics.numChars = i3;
        return computeMetrics;
    }

    public LineMetrics getLineMetrics(CharacterIterator characterIterator, int i, int i2, FontRenderContext fontRenderContext) {
        PdfLineMetrics computeMetrics = computeMetrics(fontRenderContext);
        int i3 = i2 - i;
        if (counter == 0) {
            if (i3 < 0) {
                i3 = 0;
            }
        }
        computeMetrics.numChars = i3;
        return computeMetrics;
    }

    public LineMetrics getLineMetrics(String str, FontRenderContext fontRenderContext) {
        PdfLineMetrics computeMetrics = computeMetrics(fontRenderContext);
        computeMetrics.numChars = str.length();
        return computeMetrics;
    }

    public LineMetrics getLineMetrics(String str, int i, int i2, FontRenderContext fontRenderContext) {
        PdfLineMetrics computeMetrics = computeMetrics(fontRenderContext);
        int i3 = i2 - i;
        if (counter == 0) {
            if (i3 < 0) {
                i3 = 0;
            }
        }
        computeMetrics.numChars = i3;
        return computeMetrics;
    }

    public abstract int getMissingGlyphCode();

    PdfFont getMetrics() {
        return this.metrics;
    }

    public Rectangle2D getStringBounds(char[] cArr, int i, int i2, FontRenderContext fontRenderContext) {
        if (counter == 0 && i < 0) {
            throw new IndexOutOfBoundsException(new StringBuffer(strings[3]).append(i).toString());
        } else if (counter == 0 && i2 > cArr.length) {
            throw new IndexOutOfBoundsException(new StringBuffer(strings[1]).append(i2).toString());
        } else if ((counter == 0) && i > i2) {
            throw new IndexOutOfBoundsException(new StringBuffer(strings[2]).append(i2 - i).toString());
        } else {
            boolean simple = true;
            for (int i3 = i; i3 < i2; i3++) {
                int i4 = cArr[i3];
                // characters from U+0590 to U+206F are measured with a full text layout
                if (i4 >= 1424 && i4 <= 8303) {
                    simple = false;
                    break;
                }
            }
            if (!simple) {
                String str = new String(cArr, i, i2 - i);
                TextLayout textLayout = new TextLayout(str, this, fontRenderContext);
                Rectangle2D.Float r1 = new Rectangle2D.Float(0.0f, -textLayout.getAscent(), textLayout.getAdvance(), (textLayout.getDescent() + textLayout.getAscent()) + textLayout.getLeading());
                if (AbstractPdfObject.counter == 0) {
                    return r1;
                }
                int i8 = counter + 1;
                counter = i8;
                return r1;
            }
            StringBuffer stringBuffer = new StringBuffer(i2 - i);
            for (int i9 = i; i9 < i2; i9++) {
                stringBuffer.append(cArr[i9]);
            }
            Encoding createLayoutEngine = createLayoutEngine();
            IntArrayBuffer intArrayBuffer = new IntArrayBuffer(stringBuffer.length());
            int i10 = 0;
            while (true) {
                if (i10 < stringBuffer.length()) {
                    createLayoutEngine.encodeChar(intArrayBuffer, stringBuffer, i10);
                    i10 += createLayoutEngine.getMaxWidth();
                } else {
                    int[] iArr = new int[intArrayBuffer.size()];
                    int i11 = 0;
                    while (i11 < intArrayBuffer.size()) {
                        iArr[i11] = intArrayBuffer.get(i11);
                        i11++;
                    }
                    return new PdfGlyphVector(this, iArr, fontRenderContext).getLogicalBounds();
                }
            }
        }
    }

    public Rectangle2D getStringBounds(CharacterIterator characterIterator, int i, int i2, FontRenderContext fontRenderContext) {
        int beginIndex = characterIterator.getBeginIndex();
        int endIndex = characterIterator.getEndIndex();
        if (counter == 0 && i < beginIndex) {
            throw new IndexOutOfBoundsException(new StringBuffer(strings[3]).append(i).toString());
        } else if (counter == 0 && i2 > endIndex) {
            throw new IndexOutOfBoundsException(new StringBuffer(strings[1]).append(i2).toString());
        } else if (counter == 0 && i > i2) {
            throw new IndexOutOfBoundsException(new StringBuffer(strings[2]).append(i2 - i).toString());
        } else {
            char[] cArr = new char[i2 - i];
            characterIterator.setIndex(i);
            for (int i3 = 0; i3 < cArr.length; i3++) {
                cArr[i3] = characterIterator.current();
                characterIterator.next();
            }
            if (counter == 0) {
                return getStringBounds(cArr, 0, cArr.length, fontRenderContext);
            }
            return null;
        }
    }

    public Rectangle2D getStringBounds(String str, FontRenderContext fontRenderContext) {
        char[] cArr = str.toCharArray();
        return getStringBounds(cArr, 0, cArr.length, fontRenderContext);
    }

    public Rectangle2D getStringBounds(String str, int i, int i2, FontRenderContext fontRenderContext) {
        return getStringBounds(str.substring(i, i2), fontRenderContext);
    }

    public Font deriveFont(AffineTransform affineTransform) {
        Map attributes = getAttributes();
        attributes.put(TextAttribute.FONT, this);
        attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(affineTransform));
        return createFont(attributes);
    }

    public Font deriveFont(float f) {
        Map attributes = getAttributes();
        attributes.put(TextAttribute.FONT, this);
        attributes.put(TextAttribute.SIZE, new Float(f));
        return createFont(attributes);
    }

    public Font deriveFont(int i) {
        DebugLog.logError(strings[13], strings[14]);
        Map attributes = getAttributes();
        attributes.put(TextAttribute.FONT, this);
        return createFont(attributes);
    }

    public Font deriveFont(int i, AffineTransform affineTransform) {
        DebugLog.logError(strings[13], strings[14]);
        Map attributes = getAttributes();
        attributes.put(TextAttribute.FONT, this);
        attributes.put(TextAttribute.TRANSFORM, new TransformAttribute(affineTransform));
        return createFont(attributes);
    }

    public Font deriveFont(int i, float f) {
        DebugLog.logError(strings[13], strings[14]);
        Map attributes = getAttributes();
        attributes.put(TextAttribute.FONT, this);
        attributes.put(TextAttribute.SIZE, new Float(f));
        return createFont(attributes);
    }

    public Font deriveFont(Map attributes) {
        attributes.put(TextAttribute.FONT, this);
        return createFont(attributes);
    }

    public int getStyle() {
        String fontName = getFontName();
        if (counter == 0 && fontName == null) {
            return 0;
        }
        return FontStyles.parseStyle(fontName);
    }

    void setMetrics(PdfFont pdfFont) {
        this.metrics = pdfFont;
    }

    private void setTemporary(boolean z) {
        this.temporary = z;
    }

    public String toString() {
        String name;
        if (isBold()) {
            name = isItalic() ? strings[11] : strings[8];
        } else {
            name = isItalic() ? strings[5] : strings[7];
        }
        StringBuffer stringBuffer = new StringBuffer(String.valueOf(getClass().getName()));
        stringBuffer.append(strings[6]).append(getFamily()).append(strings[9]).append(getName());
        stringBuffer.append(strings[10]).append(name).append(strings[4]).append(getSize2D());
        return stringBuffer.toString();
    }
}
