package com.bravavex.jpdf.colorspace;

import com.bravavex.jpdf.model.PdfObject;
import java.nio.FloatBuffer;
import java.util.HashMap;

import java.awt.Color;

/**
 * All calibrated colorspaces are derived from this class.
 */
public abstract class CalibratedSpace extends ColorSpace2 {
    private HashMap cache;

    private static final String encodedName = "\u000c*}wo\u00175y8n\u0016 m".intern(); // "not supported"

    /** Not supported; always throws. */
    public static boolean isSupported(PdfObject obj) {
    	throw new RuntimeException(decrypt(encodedName));
    }
    
    /** For subclasses only. */
    protected CalibratedSpace() {
    }

    protected CalibratedSpace(CalibratedSpace color) {
		super(color);
	}
    
    protected Color toCachedColor(final float[] raw) {
        return (Color) cache.get(FloatBuffer.wrap(raw));
    }

    protected void initCache() {
        cache = new HashMap();
    }

    protected void cacheColor(final float[] raw, final Color color) {
        cache.put(FloatBuffer.wrap(raw.clone()), color);
    }

    private static final float[] RGB_TO_XYZ = new float[] { 3.241f, -0.9692f, 0.0556f, -1.5374f, 1.876f, -0.204f,
            -0.4986f, 0.0416f, 1.057f, };
    private static final double GAMMA_INVERSE = 0.45454545454545453;

    public Color xyzToRgb(final float x, final float y, final float z) {
        float red = (RGB_TO_XYZ[0] * x) + (RGB_TO_XYZ[3] * y) + (RGB_TO_XYZ[6] * z);
        red = red < 0f ? 0f : red > 1.0f ? 1.0f : red;

        float green = (RGB_TO_XYZ[1] * x) + (RGB_TO_XYZ[4] * y) + (RGB_TO_XYZ[7] * z);
        green = green < 0f ? 0f : green > 1.0f ? 1.0f : green;

        float blue = (RGB_TO_XYZ[2] * x) + (RGB_TO_XYZ[5] * y) + (RGB_TO_XYZ[8] * z);
        blue = blue < 0f ? 0f : blue > 1.0f ? 1.0f : blue;

        final int r = Math.round(255 * (float) Math.pow(red, GAMMA_INVERSE));
        final int g = Math.round(255 * (float) Math.pow(green, GAMMA_INVERSE));
        final int b = Math.round(255 * (float) Math.pow(blue, GAMMA_INVERSE));
        return new Color((r << 16) + (g << 8) + b);
    }
    
    private static String decrypt(String str1) {
        char cryptKey[] = { 98, 69, 9, 87, 28 };
        int j;
        char c = 0;
        char[] s = str1.toCharArray();
        for (j = 0; j < s.length; j++) {
            c = s[j];
            s[j] = (char) (c ^ cryptKey[j % 5]);
        }
        return new String(s).intern();
    }    
}
