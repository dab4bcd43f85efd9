/*
 * Wraps a WidgetAnnotation and presents its appearance characteristics, icon fit and highlight
 * mode as page reference, contents and count. Getters read through getObject() and wrap non-null
 * values with resolverFor, while setters unwrap arguments with objectOf and write them into
 * resolve(). New instances come from create(), which asks the document's TypeHandler for a
 * converter for this class. The class object is looked up by a name unmasked once in the static
 * initializer.
 */
package com.bravavex.jpdf.action;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.content.PdfWrapper;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.layout.IndexEntry;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.page.WidgetAnnotation;

import java.io.IOException;

public class ActionImpl extends ActionBase {
    public static final int KIND_SINGLE = 1;
    public static final int KIND_NONE = 0;
    public static final int KIND_DOUBLE = 2;
    public static final int KIND_TRIPLE = 3;

    /**
     * Name handed to Class.forName; set once by the static block.
     */
    private static final String implClassName;
    /**
     * Starts null; create caches the loaded class here.
     */
    static Class implClass;

    static {
        // Decode the masked class name in place
        char[] cArray = ":efC\037+k}\014\013<r%\007\015=l%\014\036-cd\003S\030i\177\004\0227Cf\035\021".toCharArray(); // "com.bravavex.jpdf.action.ActionImpl"
        int n = cArray.length;
        int n2 = 0;
        while (n > n2) {
            char[] cArray2 = cArray;
            int n3 = n2;
            char c = cArray2[n3];
            int n4 = n2 % 5;
            // Each character is XORed with one of five keys picked by its index modulo 5, so the
            // mask repeats every five characters.
            int n5 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 125 : 109) : 11) : 10) : 89;
            cArray2[n3] = (char) (c ^ n5);
            n2 = n2 + 1;
        }
        implClassName = new String(cArray).intern();
    }

    ActionImpl(WidgetAnnotation appCharacteristic) {
        super(appCharacteristic);
    }

    /**
     * The class lookup appears twice, once before resolveFor and once before convert, and
     * Class.forName is called only while trackingEnabled is false.
     */
    public static ActionImpl create(DocumentSettings documentSettings) throws PdfException, IOException {
        boolean bl = ActionBase.trackingEnabled;
        TypeHandler typeHandler = documentSettings.document.getTypeHandler();
        Class clazz = implClass;
        if (!bl) {
            if (clazz == null) {
                try {
                    clazz = implClass = Class.forName(implClassName);
                } catch (ClassNotFoundException classNotFoundException) {
                    // A missing class becomes an Error, so no checked exception escapes.
                    throw new NoClassDefFoundError(classNotFoundException.getMessage());
                }
            }
        } else {
            implClass = clazz;
        }
        ObjectConverter objectConverter = typeHandler.resolveFor(clazz);
        PdfDocument document = documentSettings.document;
        clazz = implClass;
        if (!bl) {
            if (clazz == null) {
                try {
                    clazz = implClass = Class.forName(implClassName);
                } catch (ClassNotFoundException classNotFoundException) {
                    throw new NoClassDefFoundError(classNotFoundException.getMessage());
                }
            }
        } else {
            implClass = clazz;
        }
        // The converter's result is cast, so it must be an ActionImpl.
        ActionImpl actionImpl = (ActionImpl) objectConverter.convert(document, clazz, null);
        if (bl) {
            // With tracking on, each call increments the shared AbstractPdfObject.counter.
            AbstractPdfObject.counter++;
        }
        return actionImpl;
    }

    public PdfWrapper getPageRef() throws PdfException, IOException {
        PageNode appearanceCharacteristics = ((WidgetAnnotation) getObject()).getAppearanceCharacteristics();
        return appearanceCharacteristics == null ? null : (PdfWrapper) resolverFor(appearanceCharacteristics);
    }

    public IndexEntry getContents() throws PdfException, IOException {
        ElementCodec iconFit = ((WidgetAnnotation) getObject()).getIconFit();
        return iconFit == null ? null : (IndexEntry) resolverFor(iconFit);
    }

    public int getCount() throws PdfException, IOException {
        return ((WidgetAnnotation) getObject()).getHighlightMode();
    }

    public void setPageRef(PdfWrapper wrapper) throws PdfException, IOException {
        PageNode node = (PageNode) objectOf(wrapper);
        ((WidgetAnnotation) resolve()).setAppearanceCharacteristics(node);
    }

    public void setContents(IndexEntry indexEntry) throws PdfException, IOException {
        boolean bl = ActionBase.trackingEnabled;
        ElementCodec iconFit = (ElementCodec) objectOf(indexEntry);
        ((WidgetAnnotation) resolve()).setIconFit(iconFit);
        // Once counter is non-zero, each call flips trackingEnabled to the opposite of its value
        // at entry.
        if (AbstractPdfObject.counter != 0) {
            trackingEnabled = !bl;
        }
    }

    public void setValue(int n) throws PdfException, IOException {
        ((WidgetAnnotation) resolve()).setHighlightMode(n);
    }
}
