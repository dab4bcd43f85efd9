/*
 * Creates a new named object in a PDF document from a class and a map of properties, and converts
 * between PdfObject and ObjectResolver through one shared instance. The main convert method first
 * checks that the document allows changes and that no field already has the requested name. It
 * then makes sure the catalog has a resources node, creating and registering one if it is missing.
 * Next it builds the object by reflection, registers it with the document and attaches it under
 * that node, and optionally binds it to a page and a transformed rectangle. Finally it initializes
 * the object and returns it wrapped as an ObjectResolver.
 */
package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.graphics.DocumentPage;
import java.util.Map;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PageTreeNode;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.crypt.SecurityOptions;
import com.bravavex.jpdf.page.PdfPage;

import java.awt.geom.Rectangle2D;
import java.io.IOException;

public class AnnotationFactory extends Annotation implements ObjectConverter {
    /**
     * The static block appears above INSTANCE in the source, so encodedStrings is filled before
     * the instance is built.
     */
    public static AnnotationFactory getInstance() { return INSTANCE; }
    
    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private AnnotationFactory() {
        super(null);
    }
    
    public PdfObject toObject(ObjectResolver entity) {
        return objectOf(entity);
    }
    
    public ObjectResolver convert(PdfObject obj) {
        // Null maps to null; any other object must be a PdfPage or the cast throws
        // ClassCastException.
        return obj==null ? null : createEntity((PdfPage)obj);
    }
    
    /**
     * The annot class needs an accessible no-argument constructor and must produce a PdfPage;
     * reflection failures are rethrown as PdfException carrying their message.
     */
    public ObjectResolver convert(PdfDocument doc, Class annot, Map properties) throws PdfException, IOException {
        PdfPage opera = null;
        String name;
        
        try {
            // The check runs before any change, so a refused document is left untouched.
            if (!doc.getSecurityOptions().allowsModifying()) throw new PdfException(encodedStrings[3]);
            name = (String)properties.get(encodedStrings[4]);
            
            try {
                // findField either finds a same-named entry, which leads to the exception on the
                // next line with the name in quotes, or throws FieldNotFoundException, which is
                // the normal path.
                opera = new FieldList(doc).findField(name);
                throw new PdfException(new StringBuffer(encodedStrings[2]).append(name).append('"').toString());
            } catch (FieldNotFoundException absent) {
                // no entry of that name yet, so it is created below
            }
            
            // Later calls reuse the existing resources node instead of creating a second one.
            PageTreeNode node = doc.getCatalog().getResources();
            if (node==null) {
                node = new PageTreeNode();
                doc.addObject(node);
                node.addPage();
                doc.getCatalog().setResources(node);
            }
            
            opera = (PdfPage)annot.newInstance();
            PageContent leaf=null;
            // The object is registered with the document before it is named and added as a kid of
            // the node.
            doc.addObject(opera);
            opera.setNodeName(new PdfString(name));
            node.addKid(opera);
            
            // A page number takes precedence: if properties hold both a number, say 2, and a
            // PageContent, doc.getPage(2) is used and the PageContent is ignored.
            Integer page_no = (Integer)properties.get(encodedStrings[1]);
            leaf = (page_no!=null)
                ? doc.getPage(page_no.intValue())
                : (PageContent)properties.get(encodedStrings[0]);
            if (leaf!=null) new DocumentPage(leaf).registerListener(opera);
            
            // instanceof is also false for null, so in effect this only skips a missing page.
            if (leaf instanceof PageContent)
                opera.setPageContent(leaf);
            
            // Bounds are ignored when no page was found; otherwise they are mapped through the
            // page transform and replaced by the axis-aligned box of the result. For example, a
            // transform that scales by 2 turns (10,10,20,20) into (20,20,40,40).
            Rectangle2D bounds = (Rectangle2D)properties.get(encodedStrings[5]);
            if (bounds!=null && leaf!=null) {
                bounds = new DocumentPage(leaf).getTransform().createTransformedShape(bounds).getBounds2D();
                opera.setDestination(new PdfRectangle(bounds));
            }                                
                                    
            // Called only after the name, parent, page and destination are set.
            opera.initialize(true);
        } catch (InstantiationException ie) {
            throw new PdfException(ie.getMessage());
        } catch (IllegalAccessException iae) {
            throw new PdfException(iae.getMessage());
        }
        // The cast selects the single-argument overload, which wraps the object through
        // createEntity.
        return convert((PdfObject)opera);
    }    
    
    /**
     * Six strings: indexes 0, 1, 4 and 5 are property keys read in convert, and indexes 2 and 3
     * are exception messages.
     */
    private static final String[] encodedStrings;
    static {
        char hash = 20;
        char[] s = "&\020\027v".toCharArray(); // "page"
        // Each character is XORed with a key that repeats every five positions; the l=r step keeps
        // l at the array length, so every character is visited exactly once.
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        String val = new String(s).intern();
        String[] arr = new String[6];
        arr[0] = val;
        s = "&\020\027vZ#\034\022vf".toCharArray(); // "pageNumber"
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[1] = val;
        s = "\027Q\026zq:\025P|rv\005\030zgv\037\021~qv\024\010zg\042\002Prx$\024\021wmlQR".toCharArray(); // "A field of this name exists already: ""
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[2] = val;
        s = "\002\031\0253p9\022\005~q8\005Pw{3\002P}{\042Q\021\177x9\006Pp|7\037\027vg".toCharArray(); // "The document does not allow changes"
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[3] = val;
        s = "8\020\035v".toCharArray(); // "name"
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[4] = val;
        s = "4\036\005}p%".toCharArray(); // "bounds"
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[5] = val;
        // The array is published only after all six slots are filled.
        encodedStrings = arr;
    }
    
    private static final AnnotationFactory INSTANCE = new AnnotationFactory();
}
