package com.bravavex.jpdf.render;

import com.bravavex.jpdf.model.TraceCounter;
import com.bravavex.util.Numbers;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

/**
 * Page format with predefined paper sizes, all given in points.
 */
public class StandardPageFormat extends PageFormat {
    // points per millimetre
    public static final float MM_TO_POINTS = 2.8346448F;
    public static final PageFormat LETTER;
    public static final PageFormat NOTE;
    public static final PageFormat LEGAL;
    public static final PageFormat A0;
    public static final PageFormat A1;
    public static final PageFormat A2;
    public static final PageFormat A3;
    public static final PageFormat A4;
    public static final PageFormat A5;
    public static final PageFormat A6;
    public static final PageFormat A7;
    public static final PageFormat A8;
    public static final PageFormat A9;
    public static final PageFormat A10;
    public static final PageFormat B0;
    public static final PageFormat B1;
    public static final PageFormat B2;
    public static final PageFormat B3;
    public static final PageFormat B4;
    public static final PageFormat B5;
    public static final PageFormat ARCH_E;
    public static final PageFormat ARCH_D;
    public static final PageFormat ARCH_C;
    public static final PageFormat ARCH_B;
    public static final PageFormat ARCH_A;
    public static final PageFormat FOLIO;
    public static final PageFormat FOOLSCAP;
    public static final PageFormat HALF_LETTER;
    public static final PageFormat TABLOID;
    public static final PageFormat LEDGER;
    private static final String[] messages;

    static {
        messages = new String[4];
        char[] buffer = "5^N\u0006\u001ffQN\u0018\u001e".toCharArray(); // " landscape"
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '\u0015' : ((x % 5) == 1 ? '2' : ((x % 5) == 2 ? '/' : ((x % 5) == 3 ? 'h' : '{')));
            x++;
        }
        messages[0] = new String(buffer).intern();
        buffer = "5B@\u001a\u000fgSF\u001c".toCharArray(); // " portrait"
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '\u0015' : ((x % 5) == 1 ? '2' : ((x % 5) == 2 ? '/' : ((x % 5) == 3 ? 'h' : '{')));
            x++;
        }
        messages[1] = new String(buffer).intern();
        buffer = "9\u0012\\\u0001\u0001p\u0012".toCharArray(); // ", size "
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '\u0015' : ((x % 5) == 1 ? '2' : ((x % 5) == 2 ? '/' : ((x % 5) == 3 ? 'h' : '{')));
            x++;
        }
        messages[2] = new String(buffer).intern();
        buffer = "9\u0012F\u0005\u001arWN\n\u0017p\u0012N\u001a\u001et\u0012N\u001c[".toCharArray(); // ", imageable area at "
        for (int x = 0, length = 0; (length = buffer.length) > x;
        ) {
            buffer[x] ^= (x % 5) == 0 ? '\u0015' : ((x % 5) == 1 ? '2' : ((x % 5) == 2 ? '/' : ((x % 5) == 3 ? 'h' : '{')));
            x++;
        }
        messages[3] = new String(buffer).intern();
        LETTER = new StandardPageFormat(612.0F, 792.0F);
        NOTE = new StandardPageFormat(540.0F, 720.0F);
        LEGAL = new StandardPageFormat(612.0F, 1008.0F);
        A0 = new StandardPageFormat(2380.0F, 3368.0F);
        A1 = new StandardPageFormat(1684.0F, 2380.0F);
        A2 = new StandardPageFormat(1190.0F, 1684.0F);
        A3 = new StandardPageFormat(842.0F, 1190.0F);
        A4 = new StandardPageFormat(595.0F, 842.0F);
        A5 = new StandardPageFormat(421.0F, 595.0F);
        A6 = new StandardPageFormat(297.0F, 421.0F);
        A7 = new StandardPageFormat(210.0F, 297.0F);
        A8 = new StandardPageFormat(148.0F, 210.0F);
        A9 = new StandardPageFormat(105.0F, 148.0F);
        A10 = new StandardPageFormat(74.0F, 105.0F);
        B0 = new StandardPageFormat(2836.0F, 4008.0F);
        B1 = new StandardPageFormat(2004.0F, 2836.0F);
        B2 = new StandardPageFormat(1418.0F, 2004.0F);
        B3 = new StandardPageFormat(1002.0F, 1418.0F);
        B4 = new StandardPageFormat(709.0F, 1002.0F);
        B5 = new StandardPageFormat(501.0F, 709.0F);
        ARCH_E = new StandardPageFormat(2592.0F, 3456.0F);
        ARCH_D = new StandardPageFormat(1728.0F, 2592.0F);
        ARCH_C = new StandardPageFormat(1296.0F, 1728.0F);
        ARCH_B = new StandardPageFormat(864.0F, 1296.0F);
        ARCH_A = new StandardPageFormat(648.0F, 864.0F);
        FOLIO = new StandardPageFormat(612.0F, 936.0F);
        FOOLSCAP = new StandardPageFormat(612.0F, 936.0F);
        HALF_LETTER = new StandardPageFormat(396.0F, 612.0F);
        TABLOID = new StandardPageFormat(792.0F, 1224.0F);
        LEDGER = new StandardPageFormat(1224.0F, 792.0F);
    }

    public StandardPageFormat(PageFormat format) {
        this(format.getPaper());
        setOrientation(format.getOrientation());
    }

    public StandardPageFormat(Paper paper) {
        setPaper(paper);
    }

    public StandardPageFormat(float width, float height) {
        this(width, height, 0.0F, 0.0F, 0.0F, 0.0F);
    }

    public StandardPageFormat(float width, float height, float left, float right, float top, float bottom) {
        this(width, height, left, right, top, bottom, false);
    }

    /**
     * When {@code inMillimeters} is true, all sizes and margins are converted from millimetres to points.
     */
    public StandardPageFormat(float width, float height, float left, float right, float top, float bottom,
            boolean inMillimeters) {
        if (inMillimeters) {
            width *= 2.8346448F;
            height *= 2.8346448F;
            left *= 2.8346448F;
            right *= 2.8346448F;
            top *= 2.8346448F;
            bottom *= 2.8346448F;
        }
        Paper paper = new Paper();
        paper.setSize(width, height);
        paper.setImageableArea(left, top, width - (left + right), height - (top + bottom));
        setPaper(paper);
    }

    public String toString() {
        boolean tracing = PdfGraphics.tracing;
        StringBuffer buffer = new StringBuffer();
        buffer.append(Numbers.format(getWidth())).append('x').append(Numbers.format(getHeight()));
        int orientation = getOrientation();
        if (tracing) {
            TraceCounter.count++;
            buffer.append(messages[0]);
        } else if (orientation != 0) {
            buffer.append(messages[0]);
        } else {
            buffer.append(messages[1]);
        }
        buffer.append(messages[3]).append(Numbers.format(getImageableX())).append('x')
                .append(Numbers.format(getImageableY())).append(messages[2]);
        buffer.append(Numbers.format(getImageableWidth())).append('-').append(Numbers.format(getImageableHeight()));
        return buffer.toString();
    }
}
