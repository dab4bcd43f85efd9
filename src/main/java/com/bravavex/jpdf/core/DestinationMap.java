/*
 * Builds a map from generated string keys to the indirect references of page resources for which
 * PdfImage.isStencilType holds. The document constructor walks every page from page 1, and the
 * page constructor scans a single page. Button resources are searched recursively, and their
 * entries go into the same map. getDestination looks up a key and resolves the stored reference
 * through the document into a PdfImage.
 */
package com.bravavex.jpdf.core;

import com.bravavex.jpdf.FieldNotFoundException;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.image.PdfImage;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Collects named objects in a document
 * 
 */
public final class DestinationMap extends HashMap {

    private static final String key = __("z\012^\015BU\002\033DAU\010\033\000\025\024"); // "No image named: "
    private PdfDocument document;
    public DestinationMap(PdfDocument document) throws IOException,
            PdfException {
        this.document = document;
        loadDestinations();
    }

    public DestinationMap(PageContent page)
            throws IOException, PdfException {
        this.document = page.getDocument();
        collectDestinations(page);
    }

    private void loadDestinations() throws IOException, PdfException {
        // Emptying the map first means a rescan never mixes with earlier entries.
        clear();
        // Pages are followed through getNext until it returns null, so a null first page leaves
        // the map empty.
        PageContent content = document.getPageList(true).getPage(1);
        while (content != null) {
            collectDestinations(content);
            content = content.getNext();
        }
    }

    private void collectDestinations(PdfDictionary page)
            throws IOException, PdfException {
        // Callers pass a PageContent, or during recursion a button dictionary that is then read as
        // a PdfStream.
        BitmapPageBuilder resources = page instanceof PageContent ? ((PageContent) page).getResources() : ((PdfStream) page).getResources();
        if (resources == null) return;
        Iterator iter = resources.iterateColorSpaces();
        while(iter.hasNext()) {
            PdfName colorSpaceName = (PdfName )iter.next();
            PdfObject colorSpace = resources.getColorSpace(colorSpaceName);
            if (colorSpace == null) continue;
            IndirectReference ref = colorSpace.getDict();
            if (ref == null) continue;
            // A resource shared by several pages is recorded once, under the first name met.
            if (containsValue(ref)) continue;
            if (PdfImage.isStencilType(colorSpace)) {
                PdfImage imageFilter = (PdfImage )colorSpace;
                // A missing filter name is filled with a copy of the resource name.
                if (imageFilter.getFilterName() == null) {
                    imageFilter.setFilterName((PdfName )
                    		colorSpaceName.copy());
                }
                // If the name's toString gives "Im1" and the reference is object 12 generation 0,
                // the key is "Im1_12 0".
                put(new StringBuffer().append(colorSpaceName.toString())
                        .append('_').append(ref.getNumber()).append(' ')
                        .append(ref.getGeneration()).toString(),
                        ref);
                continue;
            }
            if (ButtonWidget.isButton(colorSpace)) {
                PdfDictionary form = (PdfDictionary )colorSpace;
                collectDestinations(form);
                continue;
            }
        }
    }

    public PdfImage getDestination(String name)
            throws IOException, FieldNotFoundException, PdfException {
        // Unknown keys give null here, which becomes a FieldNotFoundException.
        IndirectReference ref = (IndirectReference )get(name);
        if (ref == null)
            throw new FieldNotFoundException(name, key);
        else return (PdfImage )document.getObject(ref);
    }
    
    /**
     * XORs each character with key(i) and interns the result; applying it twice returns the input.
     */
    private static String __(String s) {
        char[] c = s.toCharArray();
        for (int i = 0, l = c.length; i < l; i++) {
            c[i] ^= key(i);
        }
        return new String(c).intern();
    }
    
    /**
     * Cycles through five values by position modulo 5, so characters 0 and 5 use the same value.
     */
    private static int key(int i) {
        switch (i % 5) {
            case 0: return 0x34;
            case 1: return 0x65;
            case 2: return 0x7E;
            case 3: return 0x64;
            case 4: return 0x2F;
        }
    	return 0; // unreachable
    }
}
