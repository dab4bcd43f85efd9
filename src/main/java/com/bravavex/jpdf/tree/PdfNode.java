/*
 * Base view for the node dictionaries of a PDF object tree, shared by the pattern, shading and
 * color-space node types. Navigation getters read a link from the underlying PdfDictBase and turn
 * it into a PdfNode through the document's type handler, using the PdfNode class loaded once into
 * nodeClass. Link setters call attach or linkSibling on a resolved dictionary, so each relation
 * can be set from either end. wrapNode chooses the subclass by testing a dictionary for pattern,
 * then shading, then color space. The static debugMode flag is read throughout this package and
 * changes many of its branches.
 */
package com.bravavex.jpdf.tree;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.annotation2.Page;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.model.codec.ElementCodec;
import com.bravavex.jpdf.model.codec.IndirectCodec;
import com.bravavex.jpdf.pdf.dict.ColorSpaceDict;
import com.bravavex.jpdf.pdf.dict.PatternDict;
import com.bravavex.jpdf.pdf.dict.PdfDictBase;
import com.bravavex.jpdf.pdf.dict.ShadingDict;

import java.io.IOException;

/**
 * This class provides the common view over a node dictionary of a PDF object tree.
 * <p>
 * Traversal:
 * <ul>
 * <li>{@link #getNext}</li>
 * <li>{@link #getPrevious}</li>
 * <li>{@link #getFirstChild}</li>
 * <li>{@link #getLastChild}</li>
 * <li>{@link #getSibling}</li>
 * <li>{@link #getParentNode}</li>
 * </ul>
 * <p>
 * Structural updates:
 * <ul>
 * <li>{@link #linkChild}</li>
 * <li>{@link #setOpen}</li>
 * <li>{@link #setName}</li>
 * <li>{@link #setNext}</li>
 * <li>{@link #setPrevious}</li>
 * <li>{@link #setParent}</li>
 * </ul>
 */
public abstract class PdfNode extends ObjectResolver {
    /**
     * Index 0 is the class name that the navigation getters pass to Class.forName; indexes 2 and 1
     * are the prefix and suffix of the message built by checkIndex.
     */
    private static final String[] strings;
    /**
     * This one Class cache is shared by every navigation getter, and the first successful lookup
     * fills it for all of them.
     */
    static Class nodeClass;
    /**
     * Public and static, so setting it changes behavior for every node at once; when true, it
     * bypasses the index check, the class lookups, the type tests in wrapNode and the identity
     * test in equals.
     */
    public static boolean debugMode;

    static {
        String[] decoded = new String[3];
        char[] chars = "\031q/Q\020\010\1774\036\004\037fl\025\002\036xl\013\000\037{l/\026\034P-\033\027".toCharArray(); // "com.bravavex.jpdf.tree.PdfNode"
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        decoded[0] = new String(chars).intern();
        char[] chars1 = "Zw1_\034\037y#\013\033\014{".toCharArray(); // " is negative"
        int length1 = chars1.length;
        for (int i = 0; length1 > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars1[i] = (char) (chars1[i] ^ key);
        }
        decoded[1] = new String(chars1).intern();
        char[] chars2 = "3p&\032\012Z".toCharArray(); // "Index "
        int length2 = chars2.length;
        for (int i = 0; length2 > i; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 114;
                    break;
            }
            chars2[i] = (char) (chars2[i] ^ key);
        }
        decoded[2] = new String(chars2).intern();
        strings = decoded;
    }

    protected PdfNode(PdfDictBase dict) {
        super(dict);
    }


    /**
     * A non-negative index is returned unchanged; for -3 the method throws PdfException with the
     * message strings[2] + "-3" + strings[1].
     */
    protected int checkIndex(int i) throws PdfException {
        if (debugMode || i >= 0)
            return i;
        throw new PdfException(new StringBuffer(strings[2]).append(i).append(strings[1]).toString());
    }

    /**
     * Attaches the dictionary of this node to the dictionary of the given node.
     */
    public void linkChild(PdfNode node) throws PdfException, IOException {
        ((PdfDictBase) (node.resolve())).attach((PdfDictBase) getObject());
    }

    /**
     * Calling setPrevious(x) makes exactly the same call as x.setNext(this): x's resolved
     * dictionary gets linkSibling with this node's dictionary.
     */
    public void setPrevious(PdfNode node) throws PdfException, IOException {
        ((PdfDictBase) (node.resolve())).linkSibling((PdfDictBase) getObject());
    }

    /**
     * The receiver is resolved before it is written, while the argument's dictionary is passed as
     * stored through getObject().
     */
    public void setNext(PdfNode node) throws PdfException, IOException {
        ((PdfDictBase) (resolve())).linkSibling((PdfDictBase) node.getObject());
    }

    /**
     * Calling setParent(x) makes exactly the same call as x.linkChild(this): this node's resolved
     * dictionary is attached to x's dictionary.
     */
    public void setParent(PdfNode node) throws PdfException, IOException {
        ((PdfDictBase) (resolve())).attach((PdfDictBase) node.getObject());
    }

    /**
     * Wraps a dictionary into the node view matching its type, or returns null.
     */
    protected PdfNode wrapNode(PdfDictBase dict) {
        // Outside debug mode, the first matching test wins in this order: pattern gives
        // DictionaryNode, shading gives ArrayNode, color space gives StreamNode; a dictionary that
        // matches none gives null.
        boolean debug = debugMode;
        boolean matched = PatternDict.isPattern(dict);
        if (!debug) {
            if (matched)
                return new DictionaryNode((PatternDict) dict);
            matched = ShadingDict.isShading(dict);
        }
        if (!debug) {
            if (matched)
                return new ArrayNode((ShadingDict) dict);
            matched = ColorSpaceDict.isColorSpace(dict);
        }
        if (matched)
            return new StreamNode((ColorSpaceDict) dict);
        return null;
    }


    /**
     * Compare this node to another: they are equal if both represent the same object instance
     */
    public boolean equals(Object other) {
        // Outside debug mode, equality holds only for another PdfNode whose underlying object is
        // the same reference; a null or non-node argument gives false.
        boolean matched = other instanceof com.bravavex.jpdf.tree.PdfNode;
        if (!debugMode)
            matched = matched ? isSameAs((com.bravavex.jpdf.tree.PdfNode) other) : false;
        return matched;
    }

    /**
     * Identity is by reference to the underlying object, so two views of one dictionary are the
     * same even when they are different subclasses.
     */
    public boolean isSameAs(PdfNode other) {
        return (getObject() == other.getObject());
    }

    public PdfNode getPrevious() throws PdfException, IOException {
        TypeHandler handler = getObject().getDocument().getTypeHandler();
        // This is the cache pattern shared by every getter: in debug mode or once nodeClass is
        // set, the lookup is skipped; otherwise the class is loaded, cached, and a missing class
        // is rethrown as NoClassDefFoundError.
        Class cls = nodeClass;
        if (debugMode || cls != null)
            nodeClass = cls;
        else {
            try {
                cls = nodeClass = Class.forName(strings[0]);
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The previous link is read from the object as stored, not through resolve(), and the
        // converter's result is cast to PdfNode.
        return (PdfNode) handler.resolveFor(cls).convert(((PdfDictBase) getObject()).getPrevious());
    }

    public PdfNode getNext() throws PdfException, IOException {
        TypeHandler handler = getObject().getDocument().getTypeHandler();
        Class cls = nodeClass;
        if (debugMode || cls != null)
            nodeClass = cls;
        else {
            try {
                cls = nodeClass = Class.forName(strings[0]);
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The next link is converted the same way as in getPrevious; searchChild calls this after
        // hasNext reports a sibling.
        return (PdfNode) handler.resolveFor(cls).convert(((PdfDictBase) getObject()).getNext());
    }

    public PdfNode getLastChild() throws PdfException, IOException {
        TypeHandler handler = getObject().getDocument().getTypeHandler();
        Class cls = nodeClass;
        if (debugMode || cls != null)
            nodeClass = cls;
        else {
            try {
                cls = nodeClass = Class.forName(strings[0]);
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The last-child link is read and converted to a node in the same way as the other links.
        return (PdfNode) handler.resolveFor(cls).convert(((PdfDictBase) getObject()).getLastChild());
    }

    public PdfNode getFirstChild() throws PdfException, IOException {
        TypeHandler handler = getObject().getDocument().getTypeHandler();
        Class cls = nodeClass;
        if (debugMode || cls != null)
            nodeClass = cls;
        else {
            try {
                cls = nodeClass = Class.forName(strings[0]);
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The first-child link is converted here; searchChild calls this only after hasChildren
        // returns true.
        return (PdfNode) handler.resolveFor(cls).convert(((PdfDictBase) getObject()).getFirstChild());
    }

    public PdfNode getSibling() throws PdfException, IOException {
        TypeHandler handler = getObject().getDocument().getTypeHandler();
        Class cls = nodeClass;
        if (debugMode || cls != null)
            nodeClass = cls;
        else {
            try {
                cls = nodeClass = Class.forName(strings[0]);
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // Like getNext, this reads the dictionary's getNext link, so for the same node both
        // methods convert the same entry.
        return (PdfNode) handler.resolveFor(cls).convert(((PdfDictBase) getObject()).getNext());
    }

    public PdfNode getParentNode() throws PdfException, IOException {
        TypeHandler handler = getObject().getDocument().getTypeHandler();
        Class cls = nodeClass;
        if (debugMode || cls != null)
            nodeClass = cls;
        else {
            try {
                cls = nodeClass = Class.forName(strings[0]);
            }
            catch (java.lang.ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        // The parent link is converted here; computeDepth uses it as its first fallback.
        return (PdfNode) handler.resolveFor(cls).convert(((PdfDictBase) getObject()).getParent());
    }

    protected PdfObject getObject() {
        return super.getObject();
    }

    protected PdfObject resolve() throws IOException, PdfException {
        return super.resolve();
    }

    /**
     * Passes check = false, so a node without content data gives -1 and no fallback to the parent
     * or sibling is tried.
     */
    public int getDepth() throws PdfException, IOException {
        return computeDepth(false);
    }

    /**
     * Returns the length of the content data reached from this node; when none is found and
     * {@code check} is set, the value of the parent or else of the sibling is used, otherwise -1.
     */
    public int computeDepth(boolean check) throws PdfException, IOException {
        // The content data comes from a color space first; failing that, from a pattern whose
        // referenced PageNode is a Page, in which case that page's contents are used.
        boolean debug = debugMode;
        PdfObject o = getObject();
        ElementCodec d = null;

        boolean matched = ColorSpaceDict.isColorSpace(o);
        if (!debug && matched) {
            d = ((ColorSpaceDict) o).getColorSpace();
        } else {
            if (!debug) matched = PatternDict.isPattern(o);
            if (matched) {
                PageNode ref = ((PatternDict) o).getPattern();
                if (debug || Page.isPage(ref)) d = ((Page) ref).getContents();
            }
        }

        // instanceof is false for null, so a node with no color space and no page-backed pattern
        // falls through to the fallback logic below.
        if (debug || d instanceof IndirectCodec) return ((IndirectCodec) d).getContent().getPageNumber();

        int res = -1;
        // The fallback goes only one level, because it calls getDepth and therefore check = false.
        // If the parent's content gives 4, the result is 4; if a parent exists but has no content,
        // the result is -1 and the sibling is never tried.
        if (check) {
            PdfNode par;
            if ((par = getParentNode()) != null)
                res = par.getDepth();
            else if ((par = getSibling()) != null)
                res = par.getDepth();
        }
        return res;
    }

    /**
     * Set the open flag of this node.
     */
    public void setOpen(boolean b) throws PdfException, IOException {
        ((PdfDictBase) resolve()).setOpen(b);
    }

    /**
     * Set the name of this node.
     */
    public void setName(String name) throws PdfException, IOException {
        ((PdfDictBase) resolve()).setName(name);
    }

    /**
     * obtain the name of this node
     */
    public String getName() throws PdfException, IOException {
        // The name is read from the object as stored; the setters, by contrast, write through
        // resolve().
        return ((PdfDictBase) getObject()).getName();
    }

    /**
     * query presence of subtree
     */
    public boolean hasChildren() {
        // searchChild calls this before it descends through getFirstChild.
        return ((PdfDictBase) getObject()).hasChildren();
    }

    /**
     * query presence of adjacent tree
     */
    public boolean hasNext() {
        // Tests for a sibling with hasSibling, the check that searchChild makes before it calls
        // getNext.
        return ((PdfDictBase) getObject()).hasSibling();
    }
}
