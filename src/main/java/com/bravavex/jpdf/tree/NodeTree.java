/*
 * Wraps a marked-content dictionary as a tree of PdfNode views and offers three operations: get
 * the root, search by name, and insert a node. getRootNode converts the dictionary's root entry
 * through the document's type handler, using the PdfNode class that is loaded lazily into
 * cachedClass. findByName begins searchChild at that root, and the search tries each node, then
 * its subtree through the first child, then the next sibling. attach hands the node's resolved
 * dictionary to insert together with a flag saying whether the node belongs to a different
 * document. At class load, two strings are rebuilt from char arrays by XOR with a five-value key
 * cycle and stored in strings.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.pdf.dict.PdfDictBase;

/**
 * This class provides the mechanism for organizing nodes into a hierarchical tree of PDF objects.
 */
public class NodeTree extends ObjectResolver {
    /**
     * Index 0 holds the message thrown by searchChild for a null or empty name; index 1 holds the
     * class name that getRootNode passes to Class.forName.
     */
    private static final String[] strings;
    static Class cachedClass;

    static {
        String[] decoded = new String[2];
        char[] chars = "!d\004dL\024a\004dV\032,\022!C\007o\011dD\032~A-QUi\0144V\014".toCharArray(); // "The name to search for is empty"
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = new String(chars).intern();
        char[] chars1 = "\026c\014j@\007m\027%T\020tO.R\021jO0P\020iO\024F\023B\016 G".toCharArray(); // "com.bravavex.jpdf.tree.PdfNode"
        int length1 = chars1.length;
        for (int i = 0; length1 > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 97;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 34;
                    break;
            }
            chars1[i] = (char) (chars1[i] ^ key);
        }
        decoded[1] = new String(chars1).intern();
        strings = decoded;
    }

    /**
     * Protected no-argument constructor for subclasses; it wraps no marked-content object.
     */
    protected NodeTree() {
    }

    private NodeTree(com.bravavex.jpdf.pdf.dict.PdfMarkedContent ma) {
        super(ma);
    }

    /**
     * Factory operation
     */
    protected static com.bravavex.jpdf.tree.NodeTree wrap(com.bravavex.jpdf.pdf.dict.PdfMarkedContent ma) {
        // The constructor taking a marked-content object is private, so this factory is the only
        // way to build a tree over one.
        return new com.bravavex.jpdf.tree.NodeTree(ma);
    }

    /**
     * Get the root node of the tree.
     *
     * @throws com.bravavex.jpdf.PdfException
     * @throws java.io.IOException
     */
    public com.bravavex.jpdf.tree.PdfNode getRootNode() throws com.bravavex.jpdf.PdfException, java.io.IOException {
        TypeHandler handler = this.getObject().getDocument().getTypeHandler();
        Class cls = cachedClass;
        // In debug mode, or once cachedClass is set, the class lookup is skipped; otherwise the
        // class is loaded and cached, and a missing class becomes NoClassDefFoundError.
        if (PdfNode.debugMode || cls != null)
            cachedClass = cls;
        else {
            try {
                cls = cachedClass = Class.forName(strings[1]);
            } catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }

        // The root entry is read from the object as stored, not through resolve(); the converter's
        // result is cast to PdfNode.
        return (com.bravavex.jpdf.tree.PdfNode) handler.resolveFor(cls).convert(((com.bravavex.jpdf.pdf.dict.PdfMarkedContent) this.getObject()).getRoot());
    }


    /**
     * perform a search for a node with the given name
     *
     * @param name
     * @return the matching node, or null
     * @throws com.bravavex.jpdf.PdfException if the name is unset
     * @throws java.io.IOException
     */
    public com.bravavex.jpdf.tree.PdfNode findByName(String name) throws com.bravavex.jpdf.PdfException, java.io.IOException {

        // When the root is null the result is null even for an empty name; the name check only
        // takes place once a non-null node is reached.
        return searchChild(this.getRootNode(), name);
    }

    /**
     * Depth first search
     */
    private com.bravavex.jpdf.tree.PdfNode searchChild(com.bravavex.jpdf.tree.PdfNode nt, String s) throws com.bravavex.jpdf.PdfException, java.io.IOException {
        // Recursion goes one level deeper for every child and for every next sibling, so a long
        // sibling chain deepens the call stack as much as a deep tree does. For a root A with
        // children B and C, where B has a child D, the visit order is A, B, D, C.
        boolean debug = PdfNode.debugMode;
        if (nt != null) {
            // Outside debug mode, a null or empty search name throws PdfException at the first
            // non-null node visited.
            if (debug || s != null && s.length() != 0) {
                String name = debug ? s : nt.getName();
                // Matching uses compareTo, so it is exact and case-sensitive; a node with a null
                // name never matches, but its children and siblings are still searched.
                if ((debug || name != null) && name.compareTo(s) == 0)
                    return nt;
                else {
                    com.bravavex.jpdf.tree.PdfNode pn = null;
                    if (nt.hasChildren()) {
                        pn = searchChild(nt.getFirstChild(), s);
                    }
                    if (pn != null)
                        return pn;
                    else {
                        if (nt.hasNext()) {
                            pn = searchChild(nt.getNext(), s);
                            return pn;
                        } else return null;
                    }
                }
            }
            else throw new PdfException(strings[0]);
        }
        return null;
    }

    /**
     * Insert the dictionary of the given node into this tree, telling whether it belongs to another document.
     *
     * @param node
     * @throws com.bravavex.jpdf.PdfException
     * @throws java.io.IOException
     */
    public void attach(com.bravavex.jpdf.tree.PdfNode node) throws com.bravavex.jpdf.PdfException, java.io.IOException {

        // Documents are compared by reference; the resulting flag goes to insert together with the
        // node's resolved dictionary.
        boolean isNotSame = (this.getObject().getDocument() != node.getObject().getDocument());

        ((com.bravavex.jpdf.pdf.dict.PdfMarkedContent) resolve()).
                insert((PdfDictBase) node.resolve(), isNotSame);
    }

}
