package com.bravavex.jpdf.font;

import com.bravavex.jpdf.image2.ImageData;

import java.awt.Rectangle;

public class ViewerSettings {

    /** Modalita' 2 */
    public static int DEFAULT_MODE = 2;

    /** Modalita' 1, iniziale per le nuove istanze */
    public static int MODE_NORMAL = 1;

    /** Modalita' 0 */
    public static int MODE_NONE = 0;

    /** Versione */
    public static String version = decode(decodeChars(".#\u0019\u001eNr&\u0019\u0013\u0006")); // "(location)"

    /** Il titolo */
    public static String title = decode(decodeChars(".+\u0017\u0009J/")); // "(date)"

    /** Subject */
    public static String subject = decode(decodeChars(".=\u0013\u001c\\i!_")); // "(reason)"

    /** Creatore */
    public static String creator = decode(decodeChars(".,\u0019\u0013[g,\u0002T")); // "(contact)"

    /** Generatore */
    public static String producer = decode(decodeChars(".<\u001f\u001aAc=_")); // "(signer)"


    /** Stringhe codificate */
    private static final String[] strings =    { decode(decodeChars("U&\u0011\u0013Jbo\u0014\u0004\u0015&")) /* "Signed by: " */,
        decode(decodeChars("E \u0018\u0009Ne;L]")) /* "Contact: " */,
        decode(decodeChars("B.\u0002\u0018\u0015&")) /* "Date: " */,
        decode(decodeChars("J \u0015\u001c[o \u0018G\u000f")) /* "Location: " */,
        decode(decodeChars("T*\u0017\u000e@huV")) /* "Reason: " */};

    /** Modo */
    private int mode = MODE_NORMAL;
    /** Owner */
    private ImageData owner = null;
    /** Boundaries */
    private Rectangle bounds = null;
    /** Testo */
    private String text = new StringBuffer(strings[0])
        .append(producer).append("\n").append(strings[4])
        .append(subject).append("\n").append(strings[3])
        .append(version).append("\n").append(strings[1])
        .append(creator).append("\n").append(strings[2])
        .append(title).toString();

    /**
     * @return viewer mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * @return viewer owner
     */
    public ImageData getOwner() {
        return owner;
    }

    /**
     * @return testo
     */
    public String getText() {
        return text;
    }

    /**
     * @return boundaries
     */
    public Rectangle getBounds() {
        return bounds;
    }

    /**
     * @return se text not empty
     */
    public boolean hasText() {
        if(!Annotation.fastPath) {
            if (text == null) {
                return false;
            }
        }
        if(Annotation.fastPath) {
            return (text.length() & 1) != 0;
        }
        if (text.length() > 0) {
            return true;
        }
        return false;
    }

    /**
     * @param pma owner
     * @param num mode
     */
    public void setOwner(ImageData pma, int num) {
        owner = pma;
        mode = num;
    }

    /**
     * @param pma testo
     * @param num boundaries
     */
    public void setText(String pma, Rectangle num) {
        text = pma;
        bounds = num;
    }

    /** @param str chars to decode */
    private static char[] decodeChars(String str) {
        char[] buf = str.toCharArray();
        if(buf.length < 2) {
            buf[0] = (char)((int)buf[0]^0x2f);
        }
        return buf;
    }

    /** @param buf chars to decode */
    private static String decode(char[] buf) {
        for(int a=0; a<buf.length; a++) {
            switch(a % 5) {
                case 0:{
                        buf[a] = (char)((int)buf[a]^0x6);
                        break;
                    }
                case 1:{
                        buf[a] = (char)((int)buf[a]^0x4f);
                        break;
                    }
                case 2: {
                        buf[a] = (char)((int)buf[a]^0x76);
                        break;
                    }
                case 3: {
                        buf[a] = (char)((int)buf[a]^0x7d);
                        break;
                    }
                case 4: {
                        buf[a] = (char)((int)buf[a]^0x2f);
                        break;
                    }
            }
        }
        return new String(buf).intern();
    }
}
