/*
 * Models a node in a parent/kid tree of dictionaries, linked through PdfNames.PARENT and
 * PdfNames.KIDS. It reads its entries either from itself or, through getInheritedEntry, from the
 * nearest ancestor that has them. A string of operators under PdfNames.DA is parsed by
 * readContentObjects and written back by writeContentObjects, and the font, font size and color
 * getters and setters all go through that pair. Font lookups search several resource dictionaries
 * in a fixed order, ending at the catalog root. Painting calls ensureDefaults before drawing a
 * Border2 with colors from the Page resources. Many branches also depend on the inherited mode
 * value.
 */
package com.bravavex.jpdf.page;

import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.operators.SetFont;
import com.bravavex.jpdf.operators.SetFontOp2;
import com.bravavex.jpdf.operators.StrokeGrayOp;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation2.IndexedItems;
import com.bravavex.jpdf.font4.PdfFont;
import com.bravavex.jpdf.font4.SymbolicFont;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.model.Border2;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.util.DigitFormatter;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A tree node that keeps its data in dictionary entries through the inherited get, put and remove.
 * Its getters mostly return null, 0 or a default object when an entry is absent, and its setters
 * write to this node only, even when the value was read from an ancestor.
 */
public class PdfPage extends Annotation {

    /**
     * Bit masks for the number stored under PdfNames.flagsKey. Each is computed as an int shift
     * and then widened to long, which gives the exact value because every shift is below 31. Of
     * these masks only FLAG_BIT_0 is read in this class, by isReadOnly.
     */
    public static final long FLAG_BIT_24 = 1<<24;

    public static final long FLAG_BIT_17 = 1<<17;

    public static final long FLAG_BIT_26 = 1<<26;

    public static final long FLAG_BIT_23 = 1<<23;

    public static final long FLAG_BIT_22 = 1<<22;

    public static final long FLAG_BIT_18 = 1<<18;
    
    public static final long FLAG_BIT_20 = 1<<20;

    public static final long FLAG_BIT_12 = (1<<12);

    public static final long FLAG_BIT_21 = 1<<21;

    public static final long FLAG_BIT_2 = (1<<2);

    public static final long FLAG_BIT_14 = (1<<14);

    public static final long FLAG_BIT_13 = (1<<13);

    public static final long FLAG_BIT_16 = (1<<16);

    public static final long FLAG_BIT_15 = (1<<15);

    public static final long FLAG_BIT_25 = (1<<25);
    
    public static final long FLAG_BIT_0 = 1;

    public static final long FLAG_BIT_1 = 1<<1;

    /**
     * Same value as FLAG_BIT_25, 33554432, but shifted as a long.
     */
    public static final long FLAG_BIT_25_ALT = ((long)1)<<25;

    public static final long FLAG_BIT_19 = 1<<19;

    /**
     * Message texts picked by index: 0 prefixes an unknown highlight kind, 1 is passed as the name
     * argument when a new font is registered, 2 is thrown when no font id can be found, 3 heads
     * the list of standard font names, and 4 is thrown for a null font name.
     */
    private static final String[] errorMessages = new String[] {
        "Unknown kind: ".intern(),
        "F".intern(),
        "The field has no font".intern(),
        "Unknown font, the standard fonts are:\n".intern(),
        "No font name given".intern()
    };
    
    /**
     * Masks the type of cs with 0x200; when mode is 0 and that bit is set, the answer is true.
     */
    public static boolean hasAnnotationFlag(PdfObject cs) {
        int annotationFlag = 0x200 & cs.getType();
        
        if(mode == 0 && annotationFlag != 0)
            return true;
        
        return (annotationFlag & 1) != 0;
    }
    /**
     * Kind codes that setRotationKind stores under PdfNames.H and getRotationKind reads back: 0 is
     * HIGHLIGHT_NONE, 1 is HIGHLIGHT_INVERT, 2 is HIGHLIGHT_OUTLINE, 3 is PdfNames.P and 4 is
     * PdfNames.NODE_NAME.
     */
    public static final int ROTATION_KIND_0 = 0;
    public static final int ROTATION_KIND_1 = 1;
    public static final int ROTATION_KIND_2 = 2;
    public static final int ROTATION_KIND_3 = 3;
    public static final int ROTATION_KIND_4 = 4;
    
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
    public static final int STATE_MIXED = 2;
    
    
    /**
     * Builds the copy that copy() returns, through the Annotation constructor that takes another
     * instance.
     */
    protected PdfPage(PdfPage p) {
        super(p);
    }
    
    public PdfPage() {
        super();
    }
    
    /**
     * Appends po to the KIDS array. When mode is 0 and there is no array yet, a new one is created
     * and stored with setKids first. There is no duplicate check, so adding the same object twice
     * lists it twice.
     */
    public void addChild(PdfObject po) throws PdfException, IOException {
        PdfArray children = getKids();
        
        if(mode == 0)
            if(children == null) {
                children = new PdfArray();
                
                setKids(children);
            }
        
        children.add(po);
    }
    
    public boolean isIntermediate() {
        return false;
    }
    
    public PdfObject copy() {
        return new PdfPage(this);
    }
    
    /**
     * Creates the action object, if the resources need one.
     */
    public boolean ensureDefaults() throws PdfException, IOException {
        // Returns true when this call created or changed the Border2 action, and false when it
        // left things as they were.
        boolean rc = false;
        Page resources = getResources();
        Border2 action = getAction();
        
        // Without resources there is nothing to derive an action from, so the method returns
        // false.
        if(mode == 0 && resources == null) {
            return rc;
        }
        
        // First check: the array from resources.getResources(). If it exists and no action is
        // present, a reset Border2 is created and stored.
        PdfArray contents = resources.getResources();
        
        if(mode == 0) {
            if(contents != null && action == null) {
                
                action = new Border2();
                
                setAction(action);
                
                action.reset();
                
                rc = true;
            }
            
            // Second check: the array from resources.getContents(). Because action now holds any
            // Border2 created above, the early return below keeps that one's reset line width.
            contents = resources.getContents();
        }
        
        // Traces, with mode 0: both arrays present and no action gives a new Border2 with its
        // reset width, returning true. Only the contents array present gives a new Border2 with
        // width 0, returning true. An existing action makes the method return false.
        if(contents != null) {
            if(mode == 0) {
                if(action != null)
                    return rc;
                
                action = new Border2();
                
                setAction(action);
                
                action.reset();
            }
            
            action.setLineWidth(0);
            
            rc = true;
        }
        
        return rc;
    }
    
    /**
     * Returns the thumbnail collection.
     * 
     * @return IndexedItems
     */
    public IndexedItems getThumbnail() throws PdfException, IOException {
        // Reads PdfNames.METADATA as Constants.THUMBNAIL. If this node lacks it, each parent is
        // asked in turn.
        return (IndexedItems)getInheritedEntry(PdfNames.METADATA, Constants.THUMBNAIL);
    }
    
    /**
     * Returns the content collection.
     * 
     * @return IndexedItems
     */
    public IndexedItems getContents() throws PdfException, IOException {
        // Inherited like getThumbnail. setContents writes the same key, but only on this node.
        return (IndexedItems)getInheritedEntry(PdfNames.OPEN_ACTION, Constants.CONTENTS);
    }
    
    /**
     * Returns the page label.
     * 
     * @return PdfString
     */
    public PdfString getLabel() throws PdfException, IOException {
        // Reads PdfNames.NAME from this node alone, with no parent lookup. The result is null when
        // the entry is absent.
        PdfString label = (PdfString)get(PdfNames.NAME);
        
        if(mode != 0 || label != null)
            return label;
        
        return null;
    }
    
    /**
     * Returns the resources for this page.
     */
    public Page getResources() throws PdfException, IOException {
        // Reads PdfNames.MK as Constants.PAGE_ATTRIBUTES from this node only. setResources writes
        // the same key.
        return (Page)get(PdfNames.MK, Constants.PAGE_ATTRIBUTES);
    }
    
    /**
     * Returns the page content, taken from the last kid that has one when this page has none.
     */
    public PageContent getNumComponents() throws IOException, PdfException {
        // When mode is 0 and this node has no content, the kids are searched from last to first,
        // and each kid searches its own kids the same way. For example, with kids A, B and C,
        // where C has no content but B does, B's content is returned.
        PageContent def = super.getPageContent();
     
        if(mode == 0 && def == null) {
            int count = getKidCount();
            
            if(mode == 0 && count <= 0)
                return def;
        
            for(int index = count-1; index >= 0; index--) {
                def = getKid(index).getNumComponents();
                
                if(def != null)
                    return def;
            }
        }
        
        return def;
    }
    
    /**
     * Returns the rotation for this page, or -1 if it has none.
     */
    public int getRotation() throws IOException, PdfException {
        // Reads PdfNames.P from this node only. Absent with mode 0 gives -1; otherwise the value
        // must be a PdfNumber.
        PdfObject n = get(PdfNames.P);
        
        if(mode == 0 && n == null)
            return -1;
        
        return ((PdfNumber)get(PdfNames.P)).intValue();
    }
    
    /**
     * Parses the operator string into a fresh list on each call, so callers can edit the list and
     * pass it to writeContentObjects. The string is inherited through getEntry; when mode is 0 and
     * no node has one, the catalog root's title is used. If neither exists, the result is null.
     */
    private ArrayList readContentObjects() throws PdfException, IOException {
        PdfString contents = (PdfString)getEntry(PdfNames.DA);
        
        if(mode == 0 && contents == null) {
            PageTreeNode root = getDocument().getCatalog().getResources();
            
            if(root != null) {
                contents = root.getTitle();
            }
        }
        
        if(contents == null)
            return null;
        
        ArrayList commands = new ArrayList();
        
        PageContent c = getNumComponents();
        
        // Without page content of its own or from a kid, the parser is given page 1 of the
        // document's page list.
        if(mode == 0 && c == null) {
            c = getDocument().getPageList(true).getPage(1);
        }
        
        // The reader is closed in the finally block even when parsing throws. Operators are
        // collected until nextObject returns null, so a string with no operators yields an empty
        // list.
        ContentStreamReader reader = new ContentStreamReader(DigitFormatter.encode(contents.toString()), c);
        
        try {
            Operator obj;
            
            while((obj=reader.nextObject())!=null) {
                commands.add(obj);
            }
        }
        finally {
            reader.close();
        }
        
        return commands;
    }
    
    /**
     * Returns the font for text for this page.
     */
    public PdfFont getFont() throws IOException, PdfException {
        
        // Searches for the font named by the first SetFontOp2 in five places, in this order: the
        // page content's resources, the resources of each of that content's parents,
        // getFontResources of this node and of each PdfPage ancestor, and finally the catalog
        // root's resources. The first non-null font wins.
        PdfName f = getTextFontName();
        
        if(f == null)
            return null;
        
        PageContent c = getNumComponents();
        
        if(c != null) {
            BitmapPageBuilder resources = c.getResources();
            
            if(resources != null) {
                PdfFont ff = resources.getPage(f);
                
                if(ff != null)
                    return ff;
            }
            
            com.bravavex.jpdf.model.PageTree parent = c.getParent();
            
            while (parent != null) {
                BitmapPageBuilder pos = parent.getResources();
                
                if(pos != null) {
                    PdfFont ff = pos.getPage(f);
                    
                    if(ff != null)
                        return ff;
                }
                
                parent = parent.getParent();
            }
        }
        
        PdfPage page = this;
        
        while (page != null) {
            // getFontResources itself falls back to the catalog root when mode is 0, so this loop
            // may test the root's fonts on each step.
            BitmapPageBuilder resources = page.getFontResources();
            
            if(resources != null) {
                PdfFont ff = resources.getPage(f);
                
                if(ff != null)
                    return ff;
            }
            
            page = page.getParent();
        }
        
        PageTreeNode root = getDocument().getCatalog().getResources();
        
        if(mode == 0 && root == null)
            return null;
        
        BitmapPageBuilder resources = root.getResources();
        
        if(mode == 0 && resources == null)
            return null;
        
        PdfFont font = resources.getPage(f);
        
        if(mode == 0 && font == null)
            return null;
        
        return font;
    }
    
    /**
     * Returns the name of the font set in the content objects of this page.
     */
    public PdfName getTextFontName() throws IOException, PdfException {
        // Takes the font of the first SetFontOp2 in the operator list; when mode is 0, other
        // operators are skipped. The result is null when there is no operator string or no such
        // operator.
        ArrayList objects = readContentObjects();
        
        if(objects == null)
            return null;
        
        for(int i=0; i < objects.size(); i++) {
            Operator cmd = (Operator)objects.get(i);
            
            if(mode == 0 && !(cmd instanceof SetFontOp2))
                continue;
        
            return ((SetFontOp2)cmd).font;
        }
        
        return null;
    }
    
    /**
     * Returns the font resource dictionary for this page.
     */
    public BitmapPageBuilder getFontResources() throws PdfException, IOException {
        // Reads PdfNames.FONT_RESOURCES from this node only. When mode is 0 and the entry is
        // missing, the catalog root's resources are used instead.
        BitmapPageBuilder rc = (BitmapPageBuilder)get(PdfNames.FONT_RESOURCES, Constants.FONT_RESOURCES);
        
        if(mode == 0 && rc == null) {
            PageTreeNode pos = getDocument().getCatalog().getResources();
                
            if(pos != null)
                rc = pos.getResources();
        }
        
        return rc;
    }
    
    /**
     * Returns the stream object for this page.
     */
    public PdfObject getContentStream() throws PdfException, IOException {
        // Reads the inherited PdfNames.VALUE entry. getAttributes reads the same key, so
        // setContentStream and setAttributes overwrite each other.
        return getEntry(PdfNames.VALUE);
    }
    
    /**
     * Returns the flag bits for this page.
     */
    public long getFlags() {
        // Inherited through getEntry. When the entry is missing (with mode 0), or when any
        // exception occurs, including a value that is not a PdfNumber, the result is 0, so this
        // method never throws.
        try {
            PdfNumber num = (PdfNumber)getEntry(PdfNames.flagsKey);
            
            if(mode == 0 && num == null)
                return 0;
            
            return num.longValue();
        } catch(Exception exp) {
            return 0;
        }
    }
    
    /**
     * Returns the subtype name for this page.
     */
    public PdfName getSubtype() throws PdfException, IOException {
        return (PdfName)getEntry(PdfNames.fieldTypeKey);
    }
    
    /**
     * Returns the reference number for this page.
     */
    public PdfNumber getRefNumber() throws PdfException, IOException {
        // Inherited PdfNames.MAX_LEN entry, or null when no node has one.
        return (PdfNumber)getEntry(PdfNames.MAX_LEN);
    }
    
    /** Builds the appearance of the field again; the kinds of fields draw their own. */
    public void updateAppearance() throws IOException, PdfException {
        // In this class it only resets the changed flag to false; nothing is redrawn.
        setChanged(false);
    }
    
    /** Whether the appearance of the field has to be built again. */
    private transient boolean changed = false;

    /**
     * The flag is transient, so Java serialization does not keep it, and it reads false after
     * deserialization.
     */
    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * Returns the name of this page, including the parents names.
     */
    public String getQualifiedName() throws PdfException, IOException {
        
        // Builds a dotted path by recursion up the parents. Unnamed nodes add no segment. For
        // example, root "form", an unnamed child and a grandchild "x" give "form.x": the unnamed
        // child returns its parent's name unchanged.
        String rc = "";
        
        PdfString name = getNodeName();
        
        if(mode != 0 || name != null)
            rc = name.toString();
        
        PdfPage parent = getParent();
        
        if(parent == null)
            return rc;
        
        if(mode == 0 && rc.length() == 0)
            return parent.getQualifiedName();
        
        // The parent's full name is computed first, then a dot and this node's own name are
        // appended.
        return new StringBuffer(String.valueOf(parent.getQualifiedName())).append('.').append(rc.toString()).toString();
    }
    
    /**
     * List all child names that are terminal or leafs.
     */
    public ArrayList listLeafNames() throws PdfException, IOException {
        
        // Collects leaf names depth first. A named node prefixes each kid result with its name and
        // a dot; an unnamed node passes kid results through unchanged. For example, a with kids b
        // and c, where c has kid d, gives "a.b" and "a.c.d".
        ArrayList objects = new ArrayList(10);
        
        String name = null;
        
        PdfString n = getNodeName();
        
        if(mode != 0 || n != null)
            name = n.toString();
        
        PdfArray k = getKids();
        
        if(k != null) {
            
            for(int i=0; i < k.size(); i++) {
                PdfPage kid = (PdfPage)k.get(i, Constants.FORM_FIELD);
            
                ArrayList sublist = kid.listLeafNames();
                
                if(mode == 0 && name == null) {
                    objects.addAll(sublist);
                    
                    continue;
                }
                
                for(int j=0; j < sublist.size(); j++) {
                    objects.add(new StringBuffer(String.valueOf(name)).append(".").append(sublist.get(j)).toString());
                }
            }
        }
        
        // A named node adds its own name when nothing came back from below, whether it has no kids
        // or only unnamed ones. An unnamed leaf contributes nothing.
        if(mode == 0 && objects.size() == 0 && name != null)
            objects.add(name);
        
        return objects;
    }
    
    public int getRotationKind() throws PdfException, IOException {
        // Maps the name under PdfNames.H back to a kind code, matching with sameHash; an absent
        // entry gives 0. This is the inverse of setRotationKind, and a name outside the five kinds
        // throws PdfException with errorMessages[0] followed by the name.
        PdfName type = (PdfName)get(PdfNames.H);
        
        if(mode == 0 && type == null)
            return 0;
        
        boolean hashCase = type.sameHash(PdfNames.HIGHLIGHT_NONE);
        
        if(mode == 0 && hashCase)
            return 0;
        
        hashCase = type.sameHash(PdfNames.HIGHLIGHT_INVERT);
        
        if(mode == 0 && hashCase)
            return 1;
        
        hashCase = type.sameHash(PdfNames.HIGHLIGHT_OUTLINE);
        
        if(mode == 0 && hashCase)
            return 2;
        
        hashCase = type.sameHash(PdfNames.P);
        
        if(mode == 0 && hashCase)
            return 3;
        
        hashCase = type.sameHash(PdfNames.NODE_NAME);
        
        if(mode == 0 && hashCase) {
            return 4;
        }
        
        throw new PdfException(new StringBuffer(errorMessages[0]).append(type).toString());
    }
    
    /**
     * Finds an entry, taking it from the parents when this page has none.
     */
    protected PdfObject getEntry(PdfName name) throws PdfException, IOException {
        // An inherited lookup that accepts any type of value.
        return getInheritedEntry(name,Constants.ANY);
    }
    
    /**
     * Finds an entry of the given type, looking it up in the parents when this page has none.
     */
    protected PdfObject getInheritedEntry(PdfName name, Constants type) throws PdfException, IOException {
        // Recursive: when mode is 0 and this node lacks the entry, the parent repeats the lookup.
        // The first ancestor holding it wins, and null is returned at a node with no parent.
        PdfObject rc = get(name,type);
        
        if(mode == 0 && rc == null) {
            PdfPage parent = getParent();
            
            if(mode == 0 && parent == null)
                return null;
            
            return parent.getInheritedEntry(name, type);
        }
        
        return rc;
    }
    
    public PdfPage getKid(int index) throws PdfException, IOException {
        // Each KIDS element is resolved as Constants.FORM_FIELD and cast to PdfPage.
        return (PdfPage)getKids().get(index, Constants.FORM_FIELD);
    }
    
    /**
     * Returns the children for this dictionary.
     */
    public PdfArray getKids() throws PdfException, IOException {
        return (PdfArray)get(PdfNames.KIDS);
    }
    
    /**
     * Returns 0 when there is no KIDS array and mode is 0.
     */
    public int getKidCount() throws PdfException, IOException {
        PdfArray kids = getKids();
        
        if(mode == 0 && kids == null)
            return 0;
        return kids.size();
    }
    
    /**
     * Returns the name of the node in the hierarchy.
     */
    public PdfString getNodeName() throws PdfException, IOException {
        return (PdfString)get(PdfNames.NODE_NAME);
    }
    
    public boolean isHidden() throws PdfException, IOException {
        // Reads PdfNames.NEED_APPEARANCES from this node. When it is absent and mode is 0, the
        // node counts as hidden exactly when it has no appearance dictionary.
        PdfBoolean v = (PdfBoolean)get(PdfNames.NEED_APPEARANCES);
        
        if(mode == 0 && v == null) {
            return (getAppearanceDictionary() == null);
        }
        
        return v.booleanValue();
    }
    
    /**
     * Reads the rotation number stored in the Page resources, the same place setRotation writes.
     * Returns 0 when there are no resources. applyPageTransform uses this when no page content
     * exists.
     */
    public int getAccessBits() throws PdfException, IOException {
        Page res = getResources();
        
        if(mode == 0 && res == null)
            return 0;
        
        return res.getRotation().intValue();
    }
    
    /**
     * Returns the parent for this page.
     */
    public PdfPage getParent() throws PdfException, IOException {
        return (PdfPage)get(PdfNames.PARENT, Constants.FORM_FIELD);
    }
    
    /**
     * Returns the bounds rectangle, taken from the first kid that has one when this page has none.
     */
    public PdfRectangle getName() throws IOException, PdfException {
        // Reads PdfNames.RECT from this node. If it is missing and mode is 0, the kids are
        // searched from first to last, recursively, which is the opposite order from
        // getNumComponents.
        PdfRectangle name = null;
        
        if(mode != 0 || containsKey(PdfNames.RECT))
            name = toRectangle(get(PdfNames.RECT));
        
        if(mode == 0 && name == null) {
            PdfArray kids = getKids();
            
            if(kids != null) {
                
                for(int i=0; i < kids.size(); i++) {
                    name = ((PdfPage)kids.get(i, Constants.FORM_FIELD)).getName();
                    
                    if(name != null)
                        return name;
                }
            }
        }
        
        return name;
    }
    
    /** A rectangle array as a PdfRectangle. */
    private static PdfRectangle toRectangle(PdfObject value) throws IOException, PdfException {
        // Passes null or a PdfRectangle through as is. Otherwise it treats the value as a PdfArray
        // and reads its first four numbers as the corners.
        if(value == null || value instanceof PdfRectangle)
            return (PdfRectangle)value;
        float[] c = ((PdfArray)value).toFloatArray();
        return new PdfRectangle(c[0], c[1], c[2], c[3]);
    }
    
    /**
     * The rectangle's origin is dropped, so the result always starts at 0,0. The rotation comes
     * from the page content, or is 0 when there is none.
     */
    public Rectangle2D getPageBounds() throws IOException, PdfException {
        PdfRectangle bounds = getName();
        
        int v = 0;
        
        PageContent n = getNumComponents();
        
        if(n != null)
            v = n.getRotation();
        
        // Width and height trade places unless the rotation is 0 or 180
        if(v == 0 || v == 180)
            return new Rectangle2D.Float(0.0F, 0.0F, bounds.getWidth(), bounds.getHeight());
        
        // Any rotation other than 0 or 180, such as 90, 270 or -90, swaps the sides: a 200 by 100
        // rectangle becomes 100 wide and 200 high.
        return new Rectangle2D.Float(0.0F, 0.0F, bounds.getHeight(), bounds.getWidth());
    }
    
    /**
     * Returns the color of the first SetFont or StrokeGrayOp in the operator list. The result is
     * black when there is no operator string or no such operator.
     */
    public Color getBackgroundColor() throws PdfException, IOException {
        ArrayList stream = readContentObjects();
        
        if(stream != null) {
            
            for(int i=0; i < stream.size(); i++) {
                Operator cmd = (Operator)stream.get(i);
                
                if(cmd instanceof SetFont) {
                    return ((SetFont)cmd).getColor();
                }
                
                if(cmd instanceof StrokeGrayOp) {
                    return ((StrokeGrayOp)cmd).getColor();
                }
            }
        }
        
        return Color.black;
    }
    
    /**
     * Returns the font name for this page.
     */
    public PdfName getFontKey() throws IOException, PdfException {
        // Returns the name from the resolved font's getFontDict. When no font resolves and mode is
        // 0, the result is PdfNames.HELVETICA, which setFontSize then relies on.
        PdfFont font = getFont();
        
        if(mode == 0 && font == null)
            return PdfNames.HELVETICA;
        
        return font.getFontDict();
    }
    
    /**
     * Returns the user unit for this page.
     */
    public PdfNumber getUserUnit() throws PdfException, IOException {
        // Reads the inherited PdfNames.Q entry, then the catalog root's ordinal. When neither
        // exists, a new PdfNumber(0) is returned on each call.
        PdfNumber rc = (PdfNumber)getEntry(PdfNames.Q);
        
        if(mode == 0 && rc == null) {
            PageTreeNode num = getDocument().getCatalog().getResources();
            
            if(num != null)
                rc = num.getOrdinal();
        }
        
        if(mode != 0 || rc != null)
            return rc;
        
        return new PdfNumber(0);
    }
    
    public PdfNumber getDefaultScale() throws PdfException, IOException {
        // Reads the inherited PdfNames.TI entry; a new PdfNumber(0) is returned when no node has
        // it.
        PdfNumber scale = (PdfNumber)getEntry(PdfNames.TI);
        
        if(mode != 0 || scale != null)
            return scale;
        
        return new PdfNumber(0);
    }
    
    /**
     * Returns the font size for this page.
     */
    public float getFontSize() throws PdfException, IOException {
        // Returns the size of the first SetFontOp2, or 0 when there is none. setTextFont uses it
        // to keep the size when only the font changes.
        ArrayList stream = readContentObjects();
        
        if(stream != null) {
            
            for(int i=0; i < stream.size(); i++) {
                Operator cmd = (Operator)stream.get(i);
                
                if(mode == 0 && !(cmd instanceof SetFontOp2))
                    continue;
                
                return ((SetFontOp2)cmd).size;
            }
        }
        
        return 0.0F;
    }
    
    public int getType() {
        return 17152;
    }
    
    public PdfObject getAttributes() throws IOException, PdfException {
        return getEntry(PdfNames.VALUE); // the field's value (/V)
    }
    
    /**
     * Resets the optional data and sets PdfNames.WIDGET first. When mode is 0 and create is false,
     * it stops there.
     */
    public void initialize(boolean create) throws PdfException, IOException {
        
        super.clearOptionalData();
        
        setActionDictionary(PdfNames.WIDGET);
        
        if(mode == 0) {
            if(!create)
                return;
            
            // Full setup: an empty PageTree appearance dictionary, a reset Border2 with line width
            // 0, new Page resources with a white contents array, printable on and hidden off.
            setAppearanceDictionary(new PageTree());
        }
        
        Border2 action = new Border2();
        
        setAction(action);
        
        action.reset();
        action.setLineWidth(0);
        
        // The resources must be stored before getResources() is called on the next line, because
        // that call reads them back from the dictionary.
        this.setResources(new Page());
        
        getResources().setContents(new PdfArray(Color.white));
        
        setPrintable(true);
        setHidden(false);
    }
    
    public boolean isReadOnly() {
        // Tests bit 0 of getFlags. Because the flags are inherited, an ancestor's bit makes a node
        // read-only when the node has no flags entry of its own.
        return (getFlags()&FLAG_BIT_0) != 0;
    }
    
    public void setPageAction(PdfGraphics2D g) throws IOException, PdfException {
        // Paints with rotation 0 through paintRotated.
        paintRotated(g, 0);
    }
    
    protected void paintRotated(PdfGraphics2D g, int rotation) throws IOException, PdfException {
        // ensureDefaults runs first so that a Border2 exists whenever the resources hold a color
        // array.
        ensureDefaults();
        
        Rectangle2D inner = getPageBounds();
        
        super.setPageAction(g);
        
        Border2 action = getAction();
        
        Page resources = getResources();
        
        // The inherited painting above still runs even when the method returns here without
        // drawing a border.
        if(resources == null || action == null)
            return;
        
        PdfArray resourcesArray = resources.getResources();
        
        // The border color comes from the getResources array and the fill from the getContents
        // array; either may be null when its array is absent.
        Color border = resourcesArray == null ? null : resourcesArray.toColor();
        
        resourcesArray = resources.getContents();
        
        Color fill = resourcesArray == null? null : resourcesArray.toColor();
        
        action.paintShape(g, inner, border, fill, rotation);
    }
    
    public void setContents(IndexedItems contents) throws PdfException, IOException {
        put(PdfNames.OPEN_ACTION,contents);
    }
    public void flush() throws IOException, PdfException {
    }
    
    public void setLabel(PdfString label) throws PdfException, IOException {
        put(PdfNames.NAME,label);
    }
    public void setResources(Page resources) throws PdfException, IOException {
        put(PdfNames.MK,resources);
    }
    
    /**
     * Joins the operator texts, each followed by one space. For example, two operators printing
     * "a" and "b" give "a b ". The result goes under PdfNames.DA on this node, even when the
     * original string was inherited from a parent or from the catalog root.
     */
    private void writeContentObjects(ArrayList stream) throws PdfException, IOException {
        
        StringBuffer buffer = new StringBuffer();
        
        for(int i=0; i < stream.size(); i++) {
            Operator cmd = (Operator)stream.get(i);
            
            buffer.append(cmd.toString()).append(' ');
        }
        
        put(PdfNames.DA,new PdfString(buffer.toString()));
    }
    
    public void setContentStream(PdfObject c) throws IOException, PdfException {
        put(PdfNames.VALUE,c);
    }
    /**
     * Replaces the whole number under PdfNames.flagsKey on this node. To change one bit, read
     * getFlags first, as setReadOnly does.
     */
    public void hasFlag(long flags) throws PdfException, IOException {
        put(PdfNames.flagsKey,new PdfNumber(flags));
    }
    public void setFontName(PdfName font) throws PdfException, IOException {
        put(PdfNames.SUBTYPE,font);
    }
    /**
     * Stores the highlight name for a kind code; the inverse of getRotationKind. Any other code
     * throws PdfException with errorMessages[0] followed by the code.
     */
    public void setRotationKind(int kind) throws PdfException, IOException {
        switch(kind) {
            case ROTATION_KIND_0:
                put(PdfNames.H,PdfNames.HIGHLIGHT_NONE);
                break;
            case ROTATION_KIND_1:
                put(PdfNames.H,PdfNames.HIGHLIGHT_INVERT);
                break;
            case ROTATION_KIND_2:
                put(PdfNames.H,PdfNames.HIGHLIGHT_OUTLINE);
                break;
            case ROTATION_KIND_3:
                put(PdfNames.H,PdfNames.P);
                break;
            case ROTATION_KIND_4:
                put(PdfNames.H,PdfNames.NODE_NAME);
                break;
            default: throw new PdfException(new StringBuffer(errorMessages[0]).append(kind).toString());
        }
    }
    public void setKids(PdfArray kids) throws PdfException, IOException {
        put(PdfNames.KIDS,kids);
    }
    public void setNodeName(PdfString name) throws PdfException, IOException {
        put(PdfNames.NODE_NAME,name);
    }
    public void setHidden2(boolean state) throws PdfException, IOException {
        // Marking hidden (with mode 0) sets the entry to true here and recurses up through the
        // parents. The top node then calls setHidden(true) on the catalog root.
        if(mode == 0 && state) {
            put(PdfNames.NEED_APPEARANCES,new PdfBoolean(true));
            
            PdfPage parent = getParent();
            
            if(parent != null) {
                parent.setHidden2(true);
                
                return;
            }
            
            parent = this;
            
            PageTreeNode root = parent.getDocument().getCatalog().getResources();
            
            if(root == null)
                return;
            
            root.setHidden(true);
            
            return;
        }
        
        // The entry is only cleared when no kid is hidden
        boolean noneHidden = true;
        // A kid counts as hidden when it has the entry set to true, or when it has no entry and no
        // appearance dictionary, so a kid without appearances also stops the clearing.
        int count = getKidCount();
        
        for(int i=count-1; i >= 0 && noneHidden; i--) {
            if(getKid(i).isHidden())
                noneHidden = false;
        }
        
        if(noneHidden) {
            // Once this node is cleared, the parent re-checks its own kids. At the top, the
            // catalog root is cleared only when it has kids and none of them is hidden.
            remove(PdfNames.NEED_APPEARANCES);
            
            PdfPage parent = getParent();
            
            if(parent != null) {
                parent.setHidden2(false);
                
                return;
            }
            
            parent = this;
            
            PageTreeNode root = parent.getDocument().getCatalog().getResources();
            
            if(root == null)
                return;
            
            int rootCount = root.getKidCount();
            
            if(rootCount <= 0)
                return;
            
            boolean rootNoneHidden = true;
            
            for(int i=rootCount-1; i >= 0 && rootNoneHidden; i--) {
                if(root.getKid(i).isHidden())
                    rootNoneHidden = false;
            }
            
            if(rootNoneHidden)
                root.setHidden(false);
        }
    }
    
    public void setRotation(int rotation) throws PdfException, IOException {
        // When mode is 0 and there are no resources, a new Page is created and stored so the
        // rotation has somewhere to go.
        Page resources = getResources();
        
        if(mode == 0 && resources == null) {
            resources = new Page();
            
            this.setResources(resources);
        }
        
        resources.setRotation(new PdfNumber(rotation));
    }
    public void setParent(PdfPage parent) throws PdfException, IOException {
        put(PdfNames.PARENT,parent);
    }
    
    public void setReadOnly(boolean readOnly) throws IOException, PdfException {
        // Flags are read through inheritance but written on this node. For example, a parent
        // holding 6 with readOnly true stores 7 here, and readOnly false stores 6.
        long flags = getFlags();
        
        if(mode == 0) {
            if(!readOnly) {
                flags &= ~1L;
                
                hasFlag(flags);
                
                return;
            }
            
            flags |= 1L;
        }
        
        if(mode != 0)
            flags &= ~1L;
        
        hasFlag(flags);
    }
    
    /**
     * Updates the content stream of this page, replacing the background color.
     * 
     * @param color
     */
    public void setBackgroundColor(Color color) throws PdfException, IOException {
        // Without an operator string, the list starts empty, so the new color becomes the only
        // operator.
        ArrayList stream = readContentObjects();
        
        if(stream == null) {
            stream = new ArrayList();
        }
        
        // Removes every SetFont and StrokeGrayOp. After each removal i is stepped back so the
        // element that slides into slot i is still checked. For example, SetFontOp2, StrokeGrayOp,
        // SetFont becomes SetFontOp2 followed by the new SetFont.
        for(int i=0; i < stream.size(); i++) {
            Operator cmd = (Operator)stream.get(i);
            
            if(!(cmd instanceof SetFont)) {
                if(cmd instanceof StrokeGrayOp) {
                    stream.remove(i);
                    
                    --i;
                }
            } else {
                stream.remove(i);
                
                --i;
            }
        }
        
        // The new color is appended at the end of the list, and the list is written back to this
        // node.
        stream.add(new SetFont(color));
        
        writeContentObjects(stream);
    }
    
    public void setTextFont(PdfName fontName) throws PdfException, IOException {
        // Keeps the current size, or 0 when no SetFontOp2 exists yet.
        setFontInternal(fontName, getFontSize());
    }
    
    /**
     * Matches name, ignoring case, against the fourteen standard font names. The first match picks
     * the PdfName. A null name throws PdfException with errorMessages[4].
     */
    public void setFontByName(String name) throws PdfException, IOException {
        if(name == null)
            throw new PdfException(errorMessages[4]);
        
        PdfName fontName = null;
        
        boolean same = PdfNames.COURIER.toString().equalsIgnoreCase(name);
        
        if(mode == 0 && same)
            fontName =PdfNames.COURIER;
        else {
            same = PdfNames.COURIER_BOLD.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.COURIER_BOLD;
        else {
            same = PdfNames.COURIER_OBLIQUE.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.COURIER_OBLIQUE;
        else {
            same = PdfNames.COURIER_BOLD_OBLIQUE.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.COURIER_BOLD_OBLIQUE;
        else {
            same = PdfNames.HELVETICA.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.HELVETICA;
        else {
            same = PdfNames.HELVETICA_BOLD.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.HELVETICA_BOLD;
        else {
            same = PdfNames.HELVETICA_OBLIQUE.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.HELVETICA_OBLIQUE;
        else {
            same = PdfNames.HELVETICA_BOLD_OBLIQUE.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.HELVETICA_BOLD_OBLIQUE;
        else {
            same = PdfNames.TIMES_ROMAN.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.TIMES_ROMAN;
        else {
            same = PdfNames.TIMES_BOLD.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.TIMES_BOLD;
        else {
            same = PdfNames.TIMES_ITALIC.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.TIMES_ITALIC;
        else {
            same = PdfNames.TIMES_BOLD_ITALIC.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.TIMES_BOLD_ITALIC;
        else {
            same = PdfNames.SYMBOL.toString().equalsIgnoreCase(name);
            
            if(mode == 0 && same)
                fontName = PdfNames.SYMBOL;
        else {
            same = PdfNames.ZAPF_DINGBATS.toString().equalsIgnoreCase(name);
            
            if(same) {
                fontName = PdfNames.ZAPF_DINGBATS;
            }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        }
        
        // After a match is applied (with mode 0) the method returns. Without a match it throws
        // PdfException listing the standard names.
        if(fontName != null) {
            setTextFont(fontName);
            
            if(mode == 0)
                return;
        }
        
        throw new PdfException(new StringBuffer(errorMessages[3]).append(PdfNames.COURIER).append('\n').append(PdfNames.COURIER_BOLD).append('\n').append(PdfNames.COURIER_BOLD_OBLIQUE).append('\n').append(PdfNames.COURIER_OBLIQUE).append('\n').append(PdfNames.HELVETICA).append('\n').append(PdfNames.HELVETICA_BOLD).append('\n').append(PdfNames.HELVETICA_BOLD_OBLIQUE).append('\n').append(PdfNames.HELVETICA_OBLIQUE).append('\n').append(PdfNames.TIMES_ROMAN).append('\n').append(PdfNames.TIMES_BOLD).append('\n').append(PdfNames.TIMES_BOLD_ITALIC).append('\n').append(PdfNames.TIMES_ITALIC).append('\n').append(PdfNames.SYMBOL).append('\n').append(PdfNames.ZAPF_DINGBATS).toString());
    }
    
    /**
     * Needs a catalog root; without one, id stays null and PdfException with errorMessages[2] is
     * thrown. The root's resources are created and registered with the document when missing.
     */
    private void setFontInternal(PdfName fontName, float pixel) throws PdfException, IOException {
        PdfName id = null;
        
        PageTreeNode root = getDocument().getCatalog().getResources();
        
        if(root != null) {
        
            BitmapPageBuilder container = root.getResources();
            
            if(container == null) {
                container = new BitmapPageBuilder();
                
                getDocument().addObject(container);
                
                root.setResources(container);
            }
            
            boolean found = false;
            
            // Reuses the key of the first registered font whose font dictionary name has the same
            // hash as fontName. Entries with a null font are skipped.
            Iterator iter = container.iteratePages();
            
            while (iter.hasNext()) {
                PdfName fid = (PdfName)iter.next();
                
                PdfFont value = container.getPage(fid);
                
                if(value == null)
                    continue;
            
                if(fontName.sameHash(value.getFontDict())) {
                    found = true;
                    
                    id = fid;
                    
                    break;
                }
            }
            
            // When no font matches, a new SymbolicFont is registered with the document, set up for
            // fontName and added to the resources; the key that addPageWithName returns becomes
            // the id.
            if(!found) {
                SymbolicFont font = new SymbolicFont();
                
                getDocument().addObject(font);
                
                font.setup(fontName);
                
                id = container.addPageWithName(font, errorMessages[1]);
            }
        }
        
        if(id == null)
            throw new PdfException(errorMessages[2]);
        
        ArrayList stream = readContentObjects();
        
        if(stream == null) {
            stream = new ArrayList();
        }
        
        SetFontOp2 cmd = null;
        
        int index = 0;
        
        // Finds the first SetFontOp2, if any, so that only it is updated and any later ones are
        // left as they are.
        for(; index < stream.size(); index++) {
            Operator c = (Operator)stream.get(index);
            
            if(c instanceof SetFontOp2) {
                cmd = (SetFontOp2)c;
                
                break;
            }
        }
        
        // index is below the size only when the loop stopped at a match, so cmd is non-null here
        // and is changed in place.
        if(index < stream.size()) {
            cmd.font = id;
            cmd.size = pixel;
            
            writeContentObjects(stream);
            
            return;
        }
        
        // Without an existing SetFontOp2, a new one is appended at the end.
        stream.add(new SetFontOp2(id, pixel));
        
        writeContentObjects(stream);
    }
    
    public void setUserUnit(PdfNumber num) throws PdfException, IOException {
        put(PdfNames.Q,num);
    }
    
    public void setDefaultScale(PdfNumber scale) throws PdfException, IOException {
        put(PdfNames.TI,scale);
    }
    
    /**
     * Sets the font size for this page.
     * 
     * @param fontSize
     */
    public void setFontSize(float fontSize) throws PdfException, IOException {
        // Keeps the current font. When none resolves and mode is 0, getFontKey gives
        // PdfNames.HELVETICA, so changing the size also installs that font.
        setFontInternal(getFontKey(), fontSize);
    }
    
    public void setAttributes(PdfObject attributes) throws IOException, PdfException {
        put(PdfNames.VALUE,attributes); // the field's value (/V)
    }
    
    /**
     * Sets up the graphics transform for the rotation of the page.
     * 
     * @param root
     * @param page
     */
    protected PdfGraphics2D applyPageTransform(ButtonWidget root, PdfPage page) throws IOException, PdfException {

        // The panel size comes from the rectangle of the page argument, while the rotation comes
        // from this node's page content.
        PdfRectangle pageDimensions = page.getName();
        
        float panelHeight = pageDimensions.getHeight();
        float panelWidth = pageDimensions.getWidth();
        
        PdfGraphics2D g = root.getGraphics();
        
        PageContent ac = getNumComponents();
        
        int rotation = 0;
        
        if(mode == 0 && ac == null) {
            rotation = getAccessBits();
        }
        else {
            // The content's rotation is copied into page's resources through setRotation, where
            // getAccessBits on page reads it later.
            rotation = ac.getRotation();
            
            page.setRotation(rotation);
            
            if(mode != 0) {
                AbstractPdfObject.counter++;
                
                rotation = getAccessBits();
            }
        }
        
        // Only 90, 180 and 270 have their own branches. 0 and every other value use the default,
        // which scales y by -1 and translates by -panelHeight.
        switch(rotation) {
            case 90:
                g.rotate(Math.toRadians(-rotation));
                g.scale(-1D,1D);
                
                break;
            case 180:
                g.scale(-1D,1D);
                g.translate(-panelHeight,0.0D);
                
                break;
                
            case 270:
                g.scale(-1D,1D);
                g.rotate(Math.toRadians(rotation));
                g.translate(-panelWidth, -panelHeight);
                
                break;
            default:
                g.scale(1.0D,-1D);
                g.translate(0.0D,-panelHeight);
                
                break;
        }
        
        return g;
    }
}
