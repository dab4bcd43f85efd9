/*
 * Computes a message digest over a tree of PDF objects by feeding each value into a MessageDigest
 * as a type byte followed by length-prefixed payload bytes. computeDigest picks the start point
 * from documentMode: the whole document (catalog entries, info strings and every page), the
 * document plus named fields, or a single object. digestObject is the central recursive encoder,
 * and the walk* helpers choose which entries of special dictionary kinds are included and in what
 * order. Indirect objects are remembered in objectIndex, so a repeated reference is written as a
 * short back-marker instead of being walked again. Each step also prints a trace line to standard
 * output.
 */
package com.bravavex.jpdf.digest;

import com.bravavex.util.ByteBuilder;
import com.bravavex.jpdf.font4.StringIntMap;
import com.bravavex.jpdf.certificates.CertificateUtils;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.annotation.factory.DecodeParms;
import com.bravavex.jpdf.annotation2.ItemDictionary;
import com.bravavex.jpdf.annotation2.PageNode;
import com.bravavex.jpdf.core.FieldList;
import com.bravavex.jpdf.crypt.CryptException;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.NullObject;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.page.Annotation;
import com.bravavex.jpdf.page.PdfPage;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The digester computes a byte array from the semantic content of a PDF object tree.
 */
public final class PdfObjectDigester {


    /**
     * Type codes written as the first byte of every object digestObject encodes; objectTypeCode
     * maps an object to one of these nine values (0 to 8).
     */
    private static final int TYPE_ARRAY = 7;
    private static final int TYPE_DICTIONARY = 6;
    private static final int TYPE_STREAM = 8;
    private static final int TYPE_STRING = 5;
    private static final int TYPE_NAME = 4;
    private static final int TYPE_BOOLEAN = 3;
    private static final int TYPE_REAL = 2;
    private static final int TYPE_INTEGER = 1;
    private static final int TYPE_NULL = 0;

    /**
     * Stream dictionary keys whose values go into a stream's encoding, in this order; all other
     * stream dictionary entries are left out.
     */
    private static final PdfName pageTreeKeys[] = {
            PdfNames.FILTER,
            PdfNames.F,
            PdfNames.DECODE_PARMS,
            PdfNames.FFILTER,
            PdfNames.FDECODE_PARMS,
            PdfNames.DL};

    /**
     * Keys looked up by walkPageTree, in this order; only the values found are digested, not the
     * key names.
     */
    private static final PdfName resourceKeys[] = {
            PdfNames.E,
            PdfNames.X,
            PdfNames.D,
            PdfNames.U,
            PdfNames.FO,
            PdfNames.BL,
            PdfNames.O,
            PdfNames.C,
            PdfNames.K,
            PdfNames.F,
            PdfNames.RESOURCE_KEY_10,
            PdfNames.C,
            PdfNames.WC,
            PdfNames.WS,
            PdfNames.DS,
            PdfNames.WP,
            PdfNames.DP};

    /**
     * Keys looked up by walkAnnotationEntry, in this order; absent keys add nothing to the digest.
     */
    private static final PdfName annotationKeys[] = {
            PdfNames.S,
            PdfNames.D,
            PdfNames.F,
            PdfNames.NEW_WINDOW,
            PdfNames.O,
            PdfNames.WIN,
            PdfNames.B,
            PdfNames.URI,
            PdfNames.IS_MAP,
            PdfNames.SOUND,
            PdfNames.VOLUME,
            PdfNames.SYNCHRONOUS,
            PdfNames.REPEAT,
            PdfNames.MIX,
            PdfNames.ANNOTATION_KEY_12,
            PdfNames.JS};

    /**
     * Compared by identity against the PdfNames mode constants, so it must be one of those exact
     * instances; MODE_OBJECT also turns off the special dictionary walks in digestObject.
     */
    private PdfName documentMode;
    /**
     * May be null; walkAnnotationList reads its column count and digestNamedPages needs its
     * sub-dictionary key and array.
     */
    private DecodeParms docState;
    /**
     * Receives every byte written by the walk; computeDigest finishes it with digest().
     */
    private MessageDigest digest;

    /**
     * Maps the text of an indirect reference to the type code recorded on its first visit; after
     * lookup, its found flag tells whether the key was present.
     */
    private StringIntMap objectIndex = new StringIntMap(64);


    /**
     * Creates a digester for the given algorithm and document mode.<br>
     *
     * @param algorithm the name of the algorithm
     * @param documentMode the part of the document that is digested<br>
     * @param docState the parameters selecting the digested pages, or null<br>
     * @throws CryptException if the digest cannot be created
     */
    public PdfObjectDigester(PdfName algorithm, PdfName documentMode, DecodeParms docState) throws CryptException {
        this.documentMode = documentMode;
        // Only a name matching PRIMARY_ALGORITHM gets the first digest; any other name, known or
        // not, falls through to the alternative digest.
        if (algorithm.sameHash(PdfNames.PRIMARY_ALGORITHM)) {
            digest = CertificateUtils.newDigest();
        }
        else {
            digest = CertificateUtils.newDigestAlt();
        }
        this.docState = docState;
    }


    /**
     * Look up as many keys of the resource key list as the given list holds
     * in the input pdf dictionary, and recursively digest each value found.
     *
     * @param keyList the list whose length bounds the lookup
     * @param inputDict
     */
    private void walkDictionaryKeys(PdfName keyList[], PdfDictionary inputDict)
            throws PdfException, IOException {

        // A missing key is skipped without any marker, so a dictionary holding only the second key
        // digests the same as one where the first key maps to a missing value.
        int i = 0;
        while (i < keyList.length) {
            PdfObject value = inputDict.get(keyList[i]);
            if (value != null) {
                digestObject(value);
            }
            i++;
        }
    }


    /**
     * Types of semantic PDF objects are distinguished by a leading byte value.
     *
     * @param inputObject
     */
    private void digestObject(PdfObject inputObject) throws PdfException, IOException {

        // Encoding is a type byte then a payload: integers and lengths as 4 big-endian bytes,
        // names and strings length-prefixed, arrays and dictionaries recursively; e.g. the integer
        // 5 gives bytes 1, 0, 0, 0, 5.
        PdfObject input = inputObject;
        int typeCode;
        /* objects left out of the digest */
        if (PdfFontEntry.isIgnored(input)) {
            System.out.println(strings[11]);
            return;
        }

        if (input.isIndirect()) {
            IndirectReference pointer = input.getDict();
            // lookup and the found flag must be read together, one right after the other, because
            // found reflects only the latest lookup.
            int priorIndex = objectIndex.lookup(pointer.toString());
            boolean found = objectIndex.found;
            if (found) {
                System.out.println(new StringBuffer(strings[6]).append(pointer).toString());
                /* a repeated reference is encoded by its stored type code followed by -1 */
                digest.update((byte)priorIndex);
                // The back-marker is the stored type byte plus four 0xFF bytes from updateInt(-1),
                // so a repeat of an integer reference writes 1, FF, FF, FF, FF.
                priorIndex = -1;
                updateInt(priorIndex);
                return;
            }
            typeCode = objectTypeCode(input);
            System.out.println(new StringBuffer(strings[12]).append(pointer).toString());
            // The type code is recorded before the body is walked, so a reference reached again
            // inside its own subtree ends as a back-marker rather than recursing without end.
            objectIndex.put(pointer.toString(), typeCode);
        }
        else {
            typeCode = objectTypeCode(input);
        }
        // Only one type byte is written per object, whether or not it was reached through a
        // reference.
        digest.update((byte)typeCode);

        switch (typeCode) {
            case TYPE_NULL:
                break;
            case TYPE_BOOLEAN:
                boolean state = ((PdfBoolean)input).booleanValue();
                if (state) {
                    System.out.println(strings[13]);
                    digest.update((byte)1);
                }
                else {
                    System.out.println(strings[15]);
                    digest.update((byte)0);
                }
                break;
            case TYPE_REAL:
            case TYPE_INTEGER:
                // Real and integer share this branch; the type byte written above already tells
                // them apart, and the payload is intValue() as 4 bytes.
                PdfNumber num = (PdfNumber)input;
                int intValue = num.intValue();
                System.out.println(new StringBuffer(strings[10]).append(intValue).toString());
                updateInt(intValue);
                break;
            case TYPE_STRING:
                System.out.println(new StringBuffer(strings[9]).append(input).toString());
                PdfString str = (PdfString)input;
                byte[] chars = str.getBytes();
                // The byte count comes first so that adjacent strings cannot run together; e.g.
                // "ab" then "c" differs from "a" then "bc".
                updateInt(chars.length);
                digest.update(chars);
                break;
            case TYPE_NAME:
                String name = input.toString();
                System.out.println(new StringBuffer(strings[5]).append(name).toString());
                // The prefix counts chars, and the loop keeps only the low 8 bits of each char.
                updateInt(name.length());
                for (int c = 0; c < name.length(); c++) {
                    digest.update((byte)name.charAt(c));
                }
                break;
            case TYPE_ARRAY:
                PdfArray arr = (PdfArray)input;
                int count = arr.size();
                System.out.println(new StringBuffer(strings[7]).append(count).toString());
                // The element count is written before the elements, then each element is encoded
                // in full by the recursive call, nested arrays included.
                updateInt(count);
                for (int component = 0; component < count; component++) {
                    PdfObject element = arr.get(component);
                    digestObject(element);
                }
                break;
            case TYPE_STREAM:
                System.out.println(strings[8]);
                PdfStream aData = (PdfStream)input;
                // Stream encoding: the dictionary size, then each present key from pageTreeKeys as
                // a name followed by its value, then the data length and the data bytes one at a
                // time.
                updateInt(aData.size());
                for (int j = 0; j < pageTreeKeys.length; j++) {
                    PdfName key = pageTreeKeys[j];
                    PdfObject value = aData.get(key);
                    if (value != null) {
                        // The key name is digested as well as the value, unlike
                        // walkDictionaryKeys, so the order of keys found is fixed by pageTreeKeys.
                        digestObject(key);
                        digestObject(value);
                    }
                }
                ByteBuilder data = aData.getData();
                int dataLen = data.getCount();
                updateInt(dataLen);
                for (int e = 0; e < dataLen; e++) {
                    digest.update(data.byteAt(e));
                }
                break;
            case TYPE_DICTIONARY:
                PdfDictionary innerDict = (PdfDictionary)input;
                // Outside MODE_OBJECT the instanceof tests run in this order and the first match
                // picks the walk; a dictionary matching none of them gets the generic sorted walk.
                if (documentMode != PdfNames.MODE_OBJECT) {
                    if (innerDict instanceof PageNode) {
                        walkAnnotationEntry((PageNode)innerDict);
                    }
                    else if (innerDict instanceof ItemDictionary) {
                        walkPageTree((ItemDictionary)innerDict);
                    }
                    else if (innerDict instanceof PageContent) {
                        walkAnnotationDetails((PageContent)innerDict);
                    }
                    else if (innerDict instanceof Annotation) {
                        walkAnnotation((Annotation)innerDict);
                    }
                    else if (innerDict instanceof PdfPage) {
                        walkWidget((PdfPage)innerDict);
                    }
                    else {
                        walkDictionaryEntries(innerDict);
                    }
                }
                else {
                    walkDictionaryEntries(innerDict);
                }
                break;
            default:
                // Reached only if objectTypeCode returns a code not covered above.
                throw new PdfException(strings[14]);
        }
    }


    /**
     * Compute a new digest for this document.
     * 
     * @return a byte array representing the document
     */
    public byte[] computeDigest(PdfObject object) throws PdfException, IOException {

        // Both document modes walk the document reached through the given object;
        // MODE_DOCUMENT_PAGES then appends the named fields, so its digest extends the
        // MODE_DOCUMENT byte stream.
        if (documentMode == PdfNames.MODE_DOCUMENT) {
            PdfDocument doc = object.getDocument();
            walkDocument(doc);
        }
        else if (documentMode == PdfNames.MODE_DOCUMENT_PAGES) {
            PdfDocument doc = object.getDocument();
            walkDocument(doc);
            digestNamedPages(object.getDocument());
        }
        else if (documentMode == PdfNames.MODE_OBJECT) {
            digestObject(object);
        }
        else {
            // Any other mode fails here before any finishing step, so no digest is produced.
            throw new PdfException(new StringBuffer(strings[0]).append(documentMode).toString());
        }
        // objectIndex entries stay after this returns, so a second call on the same instance
        // encodes references seen before as back-markers.
        return digest.digest();
    }


    /**
     * Determine the type code of a PDF object.
     * @param obj a null, number, boolean, name, string, stream, dictionary or array object
     * @return a single byte as a type code
     */
    private int objectTypeCode(PdfObject obj) throws PdfException {
        // The tests run in this order and the first match decides; e.g. an object passing
        // PdfStream.isEncrypted is coded as a stream even if it would also pass the dictionary
        // test.
        if (NullObject.isNullObject(obj))
            return TYPE_NULL;
        else if (PdfNumber.isNumeric(obj)) {
            if (((PdfNumber)obj).isInteger())
                return TYPE_INTEGER;
            else
                return TYPE_REAL;
        }
        else if (PdfBoolean.isBoolean(obj))
            return TYPE_BOOLEAN;
        else if (PdfName.isName(obj))
            return TYPE_NAME;
        else if (PdfString.isStringObject(obj))
            return TYPE_STRING;
        else if (PdfStream.isEncrypted(obj))
            return TYPE_STREAM;
        else if (PdfDictionary.isDictionary(obj))
            return TYPE_DICTIONARY;
        else if (PdfArray.isArray(obj))
            return TYPE_ARRAY;
        else
            throw new PdfException(strings[24]);
    }


    /**
     * Writes the entry count, then refuses an entry that has a NEXT key; the count is already in
     * the digest when the exception is thrown.
     */
    private void walkAnnotationEntry(PdfDictionary annotEntry) throws PdfException, IOException {
        System.out.println(strings[4]);
        updateInt(annotEntry.size());
        PdfObject subDict = annotEntry.get(PdfNames.NEXT);
        if (subDict != null)
            throw new PdfException(strings[3]);
        else {
            walkDictionaryKeys(annotationKeys, annotEntry);
        }
    }


    /**
     * Writes the entry count, then the values of any resourceKeys present, without their key
     * names.
     */
    private void walkPageTree(PdfDictionary itemDict) throws PdfException, IOException {
        updateInt(itemDict.size());
        System.out.println(strings[1]);
        walkDictionaryKeys(resourceKeys, itemDict);
    }


    /**
     * Only the entry count reaches the digest; no entry values are walked.
     */
    private void walkAnnotation(PdfDictionary annotObj) {
        updateInt(annotObj.size());
        System.out.println(strings[23]);
    }


    /**
     * In MODE_DOCUMENT, a non-null docState with a column count of 3 skips the annotation list
     * entirely, and an absent list also adds nothing.
     */
    private void walkAnnotationList(PageContent annotContent) throws PdfException, IOException {
        int filterCols = 0;
        if (documentMode == PdfNames.MODE_DOCUMENT && docState != null) {
            filterCols = docState.getColumns();
            if (filterCols == 3)
                return; /* ignore all annotation lists */
        }
        PdfArray annots = annotContent.getAnnotations();
        if (annots == null)
            return;
        for (int j = 0; j < annots.size(); j++) {
            // Each entry must be a dictionary because of this cast; PdfPage entries get the field
            // walk and the rest get the count-only walk.
            PdfDictionary annot = (PdfDictionary)annots.get(j);
            if (!(annot instanceof PdfPage)) {
                // These calls bypass digestObject, so no type byte is written and references here
                // are not recorded in objectIndex.
                walkAnnotation(annot);
            }
            else {
                walkWidget((PdfPage)annot);
            }
        }
    }


    /**
     * Generic walk: the count of keys other than PARENT, then key and value pairs in sorted key
     * order, so entry order inside the dictionary does not change the result.
     */
    private void walkDictionaryEntries(PdfDictionary inputDict) throws PdfException, IOException {
        ArrayList keyArray = null;
        System.out.println(new StringBuffer(strings[17]).append(inputDict.size()).toString());
        keyArray = new ArrayList(inputDict.size());

        Iterator keyList = inputDict.keyIterator();
        while (keyList.hasNext()) {
            Object k = keyList.next();
            // Keeping the parent link out means a child's digest does not pull in the node above
            // it.
            if (!k.equals(PdfNames.PARENT)) {
                keyArray.add(k);
            }
        }
        // The count written is the number of kept keys, so a dictionary with 3 keys, one of them
        // PARENT, writes 2.
        updateInt(keyArray.size());
        // Natural ordering needs the keys to be mutually comparable PdfName instances; the cast
        // below assumes the same.
        Collections.sort(keyArray);
        for (int i = 0; i < keyArray.size(); i++) {
            PdfName key = (PdfName)keyArray.get(i);
            PdfObject value = inputDict.get(key);
            System.out.println(new StringBuffer(strings[16]).append(key).append("").append(value).append("").
                    toString());
            if (key != PdfNames.PARENT) {
                digestObject(key);
                digestObject(value);
            }
        }
    }


    /**
     * Walk the page tree, the document information and the pages of a document.
     * 
     * @param doc the document
     */
    private void walkDocument(PdfDocument doc) throws PdfException, IOException {

        System.out.println(strings[22]);
        // Catalog entries are taken in a fixed order: AA through walkPageTree, then OPEN_ACTION,
        // then ACRO_FORM, so that order is part of the digest.
        Page indirectRoot = doc.getCatalog();
        
        // The cast raises ClassCastException if AA holds something other than a dictionary; the
        // same holds for ACRO_FORM below.
        PdfDictionary pageLog = (PdfDictionary)indirectRoot.get(PdfNames.AA);
        if (pageLog != null) {
            walkPageTree(pageLog);
        }
        PdfObject ptLog = indirectRoot.get(PdfNames.OPEN_ACTION);
        if (ptLog != null) {
            digestObject(ptLog);
        }
        PdfDictionary viewLog = (PdfDictionary)indirectRoot.get(PdfNames.ACRO_FORM);
        if (viewLog != null) {
            System.out.println(new StringBuffer(strings[20]).append(viewLog).toString());
            digestObject(viewLog);
        }
        // Of the info dictionary only title, author, subject and keywords are digested, in that
        // order, and absent values add nothing.
        DocumentInfo infoDict = doc.getCatalog().getInfo();
        if (infoDict != null) {
        PdfString key = infoDict.getTitle();
        if (key != null) {
            System.out.println(strings[21]);
            digestObject(key);
        }
        key = infoDict.getAuthor();
        if (key != null) {
            digestObject(key);
        }
        key = infoDict.getSubject();
        if (key != null) {
            digestObject(key);
        }
        key = infoDict.getKeywords();
        if (key != null) {
            digestObject(key);
        }
        }
               
        int totalPages = doc.getNumberOfPages();
        // Page numbers run from 1 to getNumberOfPages inclusive; each page goes through
        // digestObject, so its dictionary kind chooses its walk.
        for (int i = 1; i <= totalPages; i++) {
            digestObject(doc.getPageList(true).getPage(i));
        }
    }


    /**
     * A null docState is an error in this mode, but a sub-dictionary key other than INCLUDE simply
     * adds nothing.
     */
    private void digestNamedPages(PdfDocument doc) throws PdfException, IOException {
        if (docState == null) {
            throw new PdfException(strings[2]);
        }
        PdfName subDictKey = docState.getSubDict();
        if (subDictKey != PdfNames.INCLUDE) {
            return;
        }
        PdfArray selectedPages = docState.getArray();
        // Each array element's text is used as a field name, and the field found is walked with
        // the generic sorted walk, in array order.
        for (int i = 0; i < selectedPages.size(); i++) {
            PdfObject obj = selectedPages.get(i);
            String name = obj.toString();
            PdfDictionary destDictionary = new FieldList(doc).findField(name);
            walkDictionaryEntries(destDictionary);
        }
    }


    /**
     * Digests the size, the entries and the referenced objects of a field.
     * 
     * @param field the field
     */
    private void walkWidget(PdfPage field) throws PdfException, IOException {

        // Writes the entry count, then the selected field values in a fixed order; each absent
        // value is skipped with no marker.
        updateInt(field.size());
        System.out.println(strings[19]);
        PdfString baStr = field.getNodeName();
        if (baStr != null) {
            digestObject(baStr);
        }
        PdfObject mkDict = field.getSubtype();
        if (mkDict != null) {
            digestObject(mkDict);
        }
        PdfObject altDict = field.getContentStream();
        if (altDict != null) {
            digestObject(altDict);
        }
        PdfPage inherited = field;
        altDict = inherited.getAttributes();
        if (altDict != null) {
            digestObject(altDict);
        }
        PdfPage resource = inherited;
        PdfDictionary thumbnail = resource.getThumbnail();
        if (thumbnail != null) {
            // The thumbnail goes through walkAnnotationEntry, so a NEXT key in it fails the whole
            // digest.
            walkAnnotationEntry(thumbnail);
        }
        resource = inherited;
        // The contents dictionary is walked by key list, not as a whole object, so only its
        // resourceKeys values count.
        PdfDictionary subtree = resource.getContents();
        if (subtree != null) {
            walkPageTree(subtree);
        }
        resource = inherited;
        PdfObject refNumber = resource.getRefNumber();
        if (refNumber != null) {
            digestObject(refNumber);
        }
        // The optionsKey and TI values are read straight from the dictionary, after the
        // accessor-based values above.
        refNumber = inherited.get(PdfNames.optionsKey);
        if (refNumber != null) {
            digestObject(refNumber);
        }
        refNumber = inherited.get(PdfNames.TI);
        if (refNumber != null) {
            digestObject(refNumber);
        }
    }


    private void walkAnnotationBase(PageContent obj) throws PdfException, IOException {

        updateInt(obj.size());
        PdfObject pageRef = obj.get(PdfNames.RESOURCES);
        if (pageRef != null) {
            digestObject(pageRef);
        }
        walkAnnotationList(obj);
    }


    private void walkAnnotationDetails(PageContent annotObj) throws PdfException, IOException {

        // Order: entry count, media box, crop box, contents, resources, rotation, AA actions, then
        // the annotation list; changing this order changes every digest.
        updateInt(annotObj.size());
        System.out.println(strings[18]);
        PdfRectangle baTerminal = annotObj.getRectangle(PdfNames.MEDIA_BOX);
        if (baTerminal != null) {
            digestObject(baTerminal);
        }
        baTerminal = annotObj.getRectangle(PdfNames.CROP_BOX_KEY);
        if (baTerminal != null) {
            digestObject(baTerminal);
        }
        PageContent inheritableAttr = annotObj;
        PdfObject contentStream = inheritableAttr.getContents();
        if (contentStream != null) {
            digestObject(contentStream);
        }
        inheritableAttr = annotObj;
        PdfObject aNumber = inheritableAttr.get(PdfNames.RESOURCES);
        if (aNumber != null) {
            digestObject(aNumber);
        }
        inheritableAttr = annotObj;
        // The cast assumes ROTATE, when present, holds a number.
        PdfNumber defRef = (PdfNumber)inheritableAttr.get(PdfNames.ROTATE);
        if (defRef != null) {
            digestObject(defRef);
        }
        // As in walkDocument, an AA value that is not a dictionary raises ClassCastException here.
        PdfDictionary resourceList = (PdfDictionary)annotObj.get(PdfNames.AA);
        if (resourceList != null) {
            walkPageTree(resourceList);
        }
        walkAnnotationList(annotObj);
    }


    /**
     * Encodes an integer into 4 unsigned bytes and updates the digest.
     *
     * @param int32 a 32-bit integer
     */
    private void updateInt(int int32) {
        // Big-endian: the highest byte first; e.g. 258 gives 0, 0, 1, 2 and -1 gives FF, FF, FF,
        // FF.
        digest.update((byte)(int32 >> 24 & 255));
        digest.update((byte)(int32 >> 16 & 255));
        digest.update((byte)(int32 >> 8 & 255));
        digest.update((byte)(int32 & 255));
    }


    /**
     * Messages used for trace output and exception text, selected by index throughout the class;
     * all 25 are built once when the class loads.
     */
    private static final String[] strings;
    static {
        char __array[];
        int __length;
        char __char;
        int __index;
        int __i;
        // Running slot index into v; each entry is stored at v[i++], so entries keep their listed
        // order 0 to 24.
        int i = 0;
        /* length=25 */
        String[] v = new String[25];
        /* 0 */
        __array = "u}+PaW}`ZgGv3J.M|$[4\000".toCharArray(); // "Unknown digest mode: "
        __length = __array.length;
        // Each char of the literal is changed in place by the loop below before the array becomes
        // a String.
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            // The key depends only on position modulo 5 and cycles through five values; e.g.
            // position 7 gives 7 % 5 = 2 and uses 64.
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            // XOR with a 16-bit key gives back a char; applying the same key again would restore
            // the input char.
            __array[__i] = (char)(__char^__index);
        }
        // Interned, so equal text shares one String instance.
        v[i++] = (new String(__array)).intern();
        /* 1 */
        __array = "Dz'[}T)`_jDz4WaNr,\036oCg)Q`S".toCharArray(); // "digest: additional actions"
        // Same per-position transform as entry 0, with the key cycle starting again from position
        // 0 for this literal.
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 2 */
        __array = "a3&WkLw`ZgGv3J.Nv%Z}\000g([.Fz%RjS34Q.I}#R{Dv".toCharArray(); // "A field digest needs the fields to include"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 3 */
        __array = "a}`_mTz/P.Wz4V.A3.[vT3!]zI|.\036mA}.Qz\000q%\036jIt%MzEw".toCharArray(); // "An action with a next action cannot be digested"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 4 */
        __array = "Dz'[}T)`_mTz/P".toCharArray(); // "digest: action"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 5 */
        __array = "Dz'[}T)`PoMv`".toCharArray(); // "digest: name "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 6 */
        __array = "Dz'[}T)`LkPv!JkD32[hEa%PmE3".toCharArray(); // "digest: repeated reference "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 7 */
        __array = "Dz'[}T)`_|Rr9\036aF3".toCharArray(); // "digest: array of "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 8 */
        __array = "Dz'[}T)`MzRv!S".toCharArray(); // "digest: stream"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 9 */
        __array = "Dz'[}T)`MzRz.Y.".toCharArray(); // "digest: string "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 10 */
        __array = "Dz'[}T)`P{Mq%L.".toCharArray(); // "digest: number "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 11 */
        __array = "Dz'[}T)`MgG}!J{Rv`ZgCg)Q`Aa9\036bEu4\036aUg".toCharArray(); // "digest: signature dictionary left out"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 12 */
        __array = "Dz'[}T)`QlJv#J.".toCharArray(); // "digest: object "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 13 */
        __array = "Dz'[}T)`J|Uv".toCharArray(); // "digest: true"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 14 */
        __array = "u}+PaW}`QlJv#J.Tj0[".toCharArray(); // "Unknown object type"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 15 */
        __array = "Dz'[}T)`XoL`%".toCharArray(); // "digest: false"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 16 */
        __array = "Dz'[}T)`[`Ta9\036".toCharArray(); // "digest: entry "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 17 */
        __array = "Dz'[}T)`ZgCg)Q`Aa9\036aF3".toCharArray(); // "digest: dictionary of "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 18 */
        __array = "Dz'[}T)`NoGv".toCharArray(); // "digest: page"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 19 */
        __array = "Dz'[}T)`XgE\177$".toCharArray(); // "digest: field"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 20 */
        __array = "Dz'[}T)`XaR~`".toCharArray(); // "digest: form "
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 21 */
        __array = "Dz'[}T)`ZaCf-[`T3)PhOa-_zI|.".toCharArray(); // "digest: document information"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 22 */
        __array = "Dz'[}T)`ZaCf-[`T".toCharArray(); // "digest: document"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 23 */
        __array = "Dz'[}T)`_`N|4_zI|.".toCharArray(); // "digest: annotation"
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        /* 24 */
        __array = "n|4\036o\000C\004x.Oq*[mT".toCharArray(); // "Not a PDF object"
        // The last of the 25 entries; after it i equals 25, matching the array length.
        __length = __array.length;
        for (__i = 0; __length>__i; __i++) {
            __char = __array[__i];
            switch (__i%5) {
                case 0: __index=32; break;
                case 1: __index=19; break;
                case 2: __index=64; break;
                case 3: __index=62; break;
                default: __index=14; break;
            }
            __array[__i] = (char)(__char^__index);
        }
        v[i++] = (new String(__array)).intern();
        // Published only after all entries are filled, so every index from 0 to 24 is ready before
        // any method reads it.
        strings = v;
    }
}
