/*
 * Wraps a pattern dictionary as a tree node whose value is the pattern it refers to. At class
 * load, className is rebuilt from a char array by XOR with a five-value key cycle. fromSource
 * loads that class once into cachedClass, gets a converter for it from the document's type
 * handler, and converts the settings' document into a DictionaryNode. getValue reads the pattern
 * from the object as stored and maps it through resolverFor, while setValue writes the pattern on
 * the object returned by resolve().
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectConverter;

import com.bravavex.jpdf.model.PdfDocument;

import java.io.IOException;

/**
 * This class  provides a view over a Pattern
 */
public class DictionaryNode extends com.bravavex.jpdf.tree.PdfNode {

    private static final String className;
    static Class cachedClass;

    static {
        // Each char is XOR-ed with a key chosen by its index modulo 5 from 127, 25, 65, 89 and
        // 103; index 5 therefore wraps back to 127.
        char[] chars = "\034v,w\005\015x78\021\032ao3\027\033\177o-\025\032|o\035\016\034m(6\011\036k8\027\010\033|".toCharArray(); // "com.bravavex.jpdf.tree.DictionaryNode"
        int length = chars.length;
        for (int i1 = 0; length > i1; i1++) {
            int key;
            switch (i1 % 5) {
                case 0:
                    key = 127;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 65;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i1] = (char) (chars[i1] ^ key);
        }
        className =
                new String(chars).intern();
    }
    public static com .bravavex .jpdf .tree .DictionaryNode fromSource( DocumentSettings settings ) throws PdfException, IOException {
        com.bravavex.jpdf.core.TypeHandler pl =settings.document .getTypeHandler();
        Class cls = cachedClass;
        // Class.forName runs only when debug mode is off and nothing is cached yet; a failed load
        // surfaces as NoClassDefFoundError.
        if( PdfNode. debugMode ||cls !=null  ) {
            cachedClass =cls;
        }
        else {
            try {
                cls =Class .forName(className);
            }
            catch( java .lang .ClassNotFoundException e ) {
                throw new NoClassDefFoundError( e.getMessage() ) ;
            }
            cachedClass   =cls;
        }

        ObjectConverter converter=pl .resolveFor(cls);
        PdfDocument pi=settings .document ;
        // The cache is read again here; after the block above, cfi holds the same Class used for
        // resolveFor, and it is passed to convert as the target type.
        Class cfi = cachedClass;
        if( PdfNode. debugMode ||cfi !=null  ) {
            cachedClass =cfi;
        }
        else {
            try {
                cfi =Class .forName(className);
            }
            catch( java .lang .ClassNotFoundException e ) {
                throw new NoClassDefFoundError( e.getMessage() ) ;
            }
            cachedClass   =cfi;
        }

        DictionaryNode converted= (com.bravavex.jpdf.tree.DictionaryNode) converter .
                convert(pi, cfi, null)
                ;
        // The shared AbstractPdfObject.counter is incremented only when debug mode is on.
        if (PdfNode.debugMode) ++ com.bravavex.jpdf.model.AbstractPdfObject. counter
        ;
        return converted ;
    }
    
	
    /**
     * Package-private; PdfNode.wrapNode calls it for dictionaries that pass PatternDict.isPattern.
     */
    DictionaryNode(com .bravavex .jpdf .pdf .dict .PatternDict dict) {
        super(dict);
    }

    /**
     * Get the Pattern of this node
     */
    public com .bravavex .jpdf.content .PdfWrapper getValue( ) throws PdfException, IOException {
        // The cast to PatternDict requires the node's object to be a pattern dictionary, and the
        // cast of the resolverFor result fails with ClassCastException if the handler maps the
        // pattern to something other than a PdfWrapper.
        return (com .bravavex .jpdf .content .PdfWrapper) resolverFor(((com .bravavex .jpdf .pdf .dict .PatternDict) this.getObject()).getPattern());
    }

    /**
     * objectOf(value) must yield a PageNode or the cast throws; the new pattern is written through
     * resolve() rather than getObject().
     */
    public void setValue( com .bravavex .jpdf .content .PdfWrapper value) throws PdfException, IOException {
        ((com .bravavex .jpdf .pdf .dict .PatternDict) this.resolve()).setPattern((com.bravavex.jpdf.annotation2.PageNode) objectOf(value));
    }


}
