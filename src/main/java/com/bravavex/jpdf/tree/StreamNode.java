/*
 * Wraps a color-space dictionary as a tree node whose value is an IndexEntry. At class load,
 * className is rebuilt from a char array by XOR with a five-value key cycle. fromSource loads that
 * class once into cachedClass, obtains a converter for it from the document's type handler, and
 * converts the settings' document into a StreamNode. getValue returns null when no color space is
 * set and otherwise maps it through resolverFor; setValue converts the value with objectOf and
 * stores it as the color space of the resolved dictionary.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.core.ObjectConverter;

/**
 * This class  provides a view over a ColorSpace
 */


public class StreamNode extends com.bravavex.jpdf.tree.PdfNode {
    private static final String className;
    static Class cachedClass;

    static {
        // The key is chosen by index modulo 5 from 3, 92, 41, 51 and 79; for example, index 6
        // gives 6 % 5 = 1 and uses 92.
        char[] chars = "`3D\035-q=_R9f$\007Y?g:\007G=f9\007`;q9H^\001l8L".toCharArray(); // "com.bravavex.jpdf.tree.StreamNode"
        int length = chars.length;

        char[] chars1 = chars;
        for (int i1 = 0; (length = length) > i1; i1++) {
            char[] chars2 = chars1;
            int index = i1;
            char c1 = chars2[index];

            int key;
            switch (i1 % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 79;
                    break;
            }
            chars2[index] = (char) (c1 ^ key);
        }
        String decoded = new String(chars1).intern();
        int end = length;
        className = decoded;
    }

    public static com.bravavex.jpdf.tree.StreamNode fromSource(com.bravavex.jpdf.DocumentSettings settings) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        boolean debug = PdfNode.debugMode;
        com.bravavex.jpdf.core.TypeHandler pl = settings.document.getTypeHandler();

        Class cls = cachedClass;
        // Outside debug mode, a cached Class is reused and otherwise loaded with Class.forName,
        // where a missing class is rethrown as NoClassDefFoundError; in debug mode the cache is
        // kept as it is.
        if (!debug) {
            if (cls != null) {
                cachedClass = cls;
            } else {
                try {
                    cls = Class.forName(className);
                    cachedClass = cls;
                } catch (java.lang.ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
        } else {
            cachedClass = cls;
        }
        // The converter is chosen by the Class found above, and the same Class is the target type
        // in the convert call below.
        ObjectConverter converter = pl.resolveFor(cls);
        com.bravavex.jpdf.model.PdfDocument pi = settings.document;

        // The second lookup repeats the first, so cfi equals cls when it is passed to convert.
        Class cfi = cachedClass;
        if (!debug) {
            if (cfi != null) {
                cachedClass = cfi;
            } else {
                try {
                    cfi = Class.forName(className);
                    cachedClass = cfi;
                } catch (java.lang.ClassNotFoundException e) {
                    throw new NoClassDefFoundError(e.getMessage());
                }
            }
        } else {
            cachedClass = cfi;
        }
        // convert gets the document, the target class and a null third argument; a result of any
        // other type fails the cast with ClassCastException.
        com.bravavex.jpdf.tree.StreamNode an = (com.bravavex.jpdf.tree.StreamNode) converter.convert(pi, cfi, null);
        if (com.bravavex.jpdf.model.AbstractPdfObject.counter != 0) PdfNode.debugMode = !debug;
        return an;
    }

    /**
     * Package-private; PdfNode.wrapNode calls it for dictionaries that pass
     * ColorSpaceDict.isColorSpace.
     */
    StreamNode(com.bravavex.jpdf.pdf.dict.ColorSpaceDict sd) {
        super(sd);
    }

    public com.bravavex.jpdf.layout.IndexEntry getValue() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        com.bravavex.jpdf.model.codec.ElementCodec ro = ((com.bravavex.jpdf.pdf.dict.ColorSpaceDict) this.getObject()).getColorSpace();
        // A missing color space gives null; otherwise the result of resolverFor is cast, which
        // fails if the handler maps the codec to something other than an IndexEntry.
        return (ro == null) ? null : (com.bravavex.jpdf.layout.IndexEntry) resolverFor(ro);
    }

    public void setValue(com.bravavex.jpdf.layout.IndexEntry value) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        // objectOf(value) must yield an ElementCodec or the cast throws; the new color space is
        // then written on the resolved dictionary rather than on the object as stored.
        com.bravavex.jpdf.model.codec.ElementCodec ro = (com.bravavex.jpdf.model.codec.ElementCodec) objectOf(value);
        ((com.bravavex.jpdf.pdf.dict.ColorSpaceDict) this.resolve()).setColorSpace(ro);
    }
}
