/*
 * Wraps a shading dictionary as a tree node and builds instances through the document's type
 * handler. At class load, a static initializer rebuilds the class name into className by XOR-ing
 * each char of an embedded array with a key that cycles over five values. fromSource then loads
 * that class once into cachedClass, asks the handler for a converter for it, and converts the
 * settings' document into an ArrayNode.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.core.ObjectConverter;

/**
 * This class provides a view over a Shading
 */
public class ArrayNode extends com.bravavex.jpdf.tree.PdfNode {
    /**
     * Holds the loaded Class for className; fromSource fills it on its first run outside debug
     * mode and reuses it on later calls.
     */
    static Class cachedClass;
    private static final String className;

    static {
        char[] chars = "D\042b\0158U,yB,B5!I*C+!W(B(!b(U,vm5C(".toCharArray(); // "com.bravavex.jpdf.tree.ArrayNode"
        int length = chars.length;
        char[] chars1 = chars;
        for (int i = 0; (length = length) > i; i++) {
            char[] chars2 = chars1;
            int index = i;
            char c1 = chars2[index];
            int key;
            // The key depends only on the position modulo 5; for example, index 7 gives 7 % 5 = 2,
            // so that char is XOR-ed with 15.
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars2[index] = (char) (c1 ^ key);
        }
        String decoded = new String(chars1).intern();
        int end = length;
        className = decoded;
    }

    public static com.bravavex.jpdf.tree.ArrayNode fromSource(com.bravavex.jpdf.DocumentSettings settings) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        com.bravavex.jpdf.core.TypeHandler pl = settings.document.getTypeHandler();

        Class cls = cachedClass;
        Class cfi;
        // The lookup is skipped in debug mode or once the class is cached; otherwise Class.forName
        // runs, and a missing class is rethrown as NoClassDefFoundError, an Error rather than a
        // checked exception.
        if (PdfNode.debugMode || cls != null) {
            cfi = cachedClass = cls;
        } else {
            try {
                cls = Class.forName(className);
            } catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cfi = cachedClass = cls;
        }
        ObjectConverter converter = pl.resolveFor(cls);

        com.bravavex.jpdf.model.PdfDocument pi = settings.document;

        // The second lookup repeats the first, so cfi ends up the same Class that was passed to
        // resolveFor and serves as the target type for convert.
        Class cf = cachedClass;
        if (PdfNode.debugMode || cf != null) {
            cfi = cachedClass = cf;
        } else {
            try {
                cf = Class.forName(className);
            } catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
            cfi = cachedClass = cf;
        }

        // The converter gets the document, the target class and a null third argument; its result
        // is cast, so a converter that returns any other type fails with ClassCastException.
        com.bravavex.jpdf.tree.ArrayNode an = (com.bravavex.jpdf.tree.ArrayNode) converter.convert(pi, cfi, null);
        return an;
    }

    /**
     * Package-private, so nodes are created within this package; for example, PdfNode.wrapNode
     * calls it for dictionaries that pass ShadingDict.isShading.
     */
    ArrayNode(com.bravavex.jpdf.pdf.dict.ShadingDict sd) {
        super(sd);
    }
}
