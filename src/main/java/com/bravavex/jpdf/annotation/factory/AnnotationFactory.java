package com.bravavex.jpdf.annotation.factory;

import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.common.PdfDictionary;
import com.bravavex.jpdf.core.ObjectConverter;
import com.bravavex.jpdf.core.ObjectResolver;
import com.bravavex.jpdf.font.Annotation;
import com.bravavex.jpdf.graphics.DocumentPage;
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
    public static AnnotationFactory getInstance() { return INSTANCE; }
    
    private AnnotationFactory() {
        super(null);
    }
    
    public PdfObject toObject(ObjectResolver entity) {
        return getPdfObject(entity);
    }
    
    public ObjectResolver toEntity(PdfObject obj) {
        return obj==null ? null : createEntity((PdfPage)obj);
    }
    
    public ObjectResolver attachAnnotation(PdfDocument doc, Class annot, PdfDictionary properties) throws PdfException, IOException {
        PdfPage opera = null;
        String name;
        
        try {
            if (!((SecurityOptions)doc.getSecurityOptions()).canModify()) throw new PdfException(encodedStrings[3]);
            name = (String)properties.get(encodedStrings[4]);
            
            try {
                opera = doc.getFieldTree(true).findField(name);
                throw new PdfException(new StringBuffer(encodedStrings[2]).append(name).append('"').toString());
            } catch (FieldNotFoundException absent) {
                // no entry of that name yet, so it is created below
            }
            
            PageTreeNode node = doc.getCatalog().getFormHolder().getTreeNode();
            if (node==null) {
                node = new PageTreeNode();
                doc.addObject(node);
                node.addPage();
                doc.getCatalog().getFormHolder().setTreeNode(node);
            }
            
            opera = (PdfPage)annot.newInstance();
            DocumentPage leaf=null;
            doc.addObject(opera);
            opera.setNodeName(new PdfString(name));
            node.add(opera);
            
            Integer page_no = (Integer)properties.get(encodedStrings[1]);
            leaf = (page_no!=null)
                ? doc.getPageList(true).getPage(page_no.intValue())
                : (DocumentPage)properties.get(encodedStrings[0]);
            if (leaf!=null) leaf.addAnnotation(opera);
            
            if (leaf instanceof PageContent)
                opera.setContent((PageContent)leaf);
            
            Rectangle2D bounds = (Rectangle2D)properties.get(encodedStrings[5]);
            if (bounds!=null && leaf!=null) {
                bounds = leaf.getTransform().createTransformedShape(bounds).getBounds2D();
                opera.setRectangle(new PdfRectangle(bounds));
            }                                
                                    
            opera.initialize(true);
        } catch (InstantiationException ie) {
            throw new PdfException(ie.getMessage());
        } catch (IllegalAccessException iae) {
            throw new PdfException(iae.getMessage());
        }
        return toEntity((PdfObject)opera);
    }    
    
    private static final String[] encodedStrings;
    static {
        char hash = 20;
        char[] s = "".toCharArray();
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
        s = "".toCharArray();
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[1] = val;
        s = "".toCharArray();
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[2] = val;
        s = "".toCharArray();
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[3] = val;
        s = "".toCharArray();
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[4] = val;
        s = "".toCharArray();
        for (int i=0,l=s.length,r=s.length; i<l; i++,l=r) {
            s[i] = (char)(s[i]^
                (i%5==0 ? 'V' :
                (i%5==1 ? 'q' :
                    (i%5==2 ? 'p' :
                        (i%5==3 ? 19 : hash)))));
        }
        val = new String(s).intern();
        arr[5] = val;
        encodedStrings = arr;
    }
    
    private static final AnnotationFactory INSTANCE = new AnnotationFactory();
}
