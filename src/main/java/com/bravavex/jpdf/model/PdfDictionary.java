package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.util.ObjectMap;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.HashUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

/**
 * A dictionary {@link PdfObject}, which associates the keys with values.
 * 
 * @see PdfObject
 * @see PdfArray
 */
public class PdfDictionary extends PdfGraphicsState {
    private static final String[] messages;

    static {
        String[] strings = new String[4];
        strings[0] = decode("Eq"); // "<<"
        strings[1] = decode("Gs"); // ">>"
        strings[2] = decode("-%|\u001b\u007f\u001b'|XdY%xH0\u0017\"9_\u007f\u001a8t^~\rmmT0\u001b(9Iu\u001e$jOu\u000b(}\u001by\u0017"); // "The object has no document to be registered in"
        strings[3] = decode("-%|\u001b\u007f\u001b'|XdY/|W\u007f\u0017*j\u001bd\u0016mxU\u007f\r%|I0\u001d\"zN}\u001c#m"); // "The object belongs to another document"
        messages = strings;
    }

    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 121;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 16;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public static boolean isDictionary(PdfObject object) {
        return (object.getType() & 0x100) != 0;
    }

    /**
     * Tells whether the object is a font dictionary.
     */
    public static boolean isFontOf(PdfObject object) {
        return (object.getType() & 0x2100) == 0x2100;
    }

    /**
     * The entries of this dictionary, keyed by name.
     */
    private ObjectMap map = new ObjectMap();

    /**
     * Constructs an empty {@link PdfDictionary}.
     */
    public PdfDictionary() {
    }

    /**
     * Copy constructor.  This method calls {@link PdfObject#copy} on each
     * object in the original dictionary.
     */
    protected PdfDictionary(PdfDictionary other) {
        super(other);

        ObjectMap source = other.map;
        ObjectMap copies = new ObjectMap(source.size());

        Iterator iter = source.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            copies.put(entry.getKey(), ((PdfObject) entry.getValue()).copy());
        }
        this.map = copies;
    }

    public PdfObject copy() {
        return new PdfDictionary(this);
    }

    public PdfObject attach(PdfDocument document, boolean register) throws PdfException, IOException {
        if (this.getDict() == null) {
            if (register) {
                document.register(this);
            }
            return this;
        }

        if (this.getDocument().getId().compareTo(document.getId()) == 0) {
            return this;
        }

        PdfObject copy = this.copy();
        document.register(copy);
        return copy;
    }

    public boolean equals(Object other) {
        return (other instanceof PdfDictionary) && ((other == this) || (hashCode() == other.hashCode()));
    }

    public boolean sameAs(PdfDictionary other) {
        if (other == this) {
            return true;
        }

        return this.hashCode() == other.hashCode();
    }

    /**
     * Writes the contents to the supplied {@link ByteBuilder}.
     */
    public void write(ByteBuilder builder) throws IOException, PdfException {
        builder.appendString(messages[0]);

        Iterator iter = this.keyIterator();

        while (iter.hasNext()) {
            PdfName key = (PdfName) iter.next();
            PdfObject value = (PdfObject) map.get(key);
            key.write(builder);
            builder.append(' ');
            value.write(builder);
        }
        builder.appendString(messages[1]);
    }

    public final PdfObject get(PdfName key) throws PdfException, IOException {
        return this.get(key, Constants.DEFAULT);
    }

    public final PdfObject get(PdfName key, Constants mode) throws PdfException, IOException {
        PdfObject value = (PdfObject) map.get(key);
        if (value == null) {
            return null;
        }

        if (IndirectReference.isOfType(value)) {
            if (this.getDocument() == null) {
                return value;
            }
            value = this.getDocument().loadObject((IndirectReference) value, mode);
            value.setParent(null);
            value.setDocument(this.getDocument());
            return value;
        }

        if (isDictionary(value)) {
            value = TypeConverter.getInstance().convert(value, mode);
        }
        value.setDocument(this.getDocument());
        value.setDict(null);
        value.setParent(this);
        return value;
    }

    /**
     * Returns the dictionary's type name.
     * 
     * @return The type name of the dictionary
     */
    public final PdfName getTypeName() throws PdfException, IOException {
        return (PdfName) this.get(PdfNames.TYPE);
    }

    public final ObjectMap getMap() {
        return map;
    }

    /**
     * Looks up a key; if the stored value is an indirect reference, the key is
     * looked up again in the referenced dictionary.
     */
    public final PdfObject resolve(PdfName key) throws IOException, PdfException {
        if (!this.containsKey(key)) {
            return null;
        }
        PdfObject value = (PdfObject) map.get(key);

        if (IndirectReference.isOfType(value)) {
            return ((PdfDictionary) this.get(key)).resolve(key);
        }
        return this.get(key);
    }

    public int getType() {
        return 256;
    }

    /**
     * Returns true if the dictionary has the specified key.  This method does 
     * not attempt any kind of resolution on the key.  
     */
    public final boolean containsKey(PdfName key) {
        return map.containsKey(key);
    }

    /**
     * Calculates a hash of the contents of the dictionary using the FNV
     * hash method.  The result is cached.
     */
    public int hashCode() {
        if (generation == 0) {
            long hash = 2166136261L;
            PdfName[] keys = (PdfName[]) map.keySet().toArray(new PdfName[map.size()]);
            Arrays.sort(keys);
            for (int i = keys.length - 1; i >= 0; --i) {
                PdfName key = keys[i];
                hash = HashUtil.mix(hash, key.hashCode());
                try {
                    hash ^= get(key).hashCode();
                } catch (Exception e) {
                    // Silently swallow the exception and ignore the value
                }

                hash *= 16777619L;
            }
            generation = (int) (hash & 0xFFFFFFFF);
        }

        return generation;
    }

    /**
     * Returns an iterator over the keys stored in this dictionary.
     * 
     * @return an Iterator over all of the keys in this dictionary.
     */
    public final Iterator keyIterator() {
        return map.keySet().iterator();
    }

    /**
     * Returns an iterator over the map entries of this dictionary.
     * 
     * @return an Iterator over all of the entries in the dictionary.
     */
    public final Iterator entryIterator() {
        return map.entrySet().iterator();
    }

    /**
     * Sets the value associated with the specified name.  A null value
     * removes the name.
     */
    public final void put(PdfName key, PdfObject value) throws PdfException, IOException {
        if (value == null) {
            this.remove(key);
            return;
        }

        if (value.getDocument() != null && value.getDocument() != this.getDocument()) {
            throw new PdfException(messages[3]);
        }

        if (IndirectReference.isOfType(value)) {
            PdfObject current = (PdfObject) this.map.get(key);
            if (value.equals(current)) {
                return;
            }
            map.put(key, value);
            markModified();
            return;
        }

        value.setDocument(this.getDocument());

        if (value.isIndirect()) {
            if (this.getDocument() == null) {
                throw new PdfException(messages[2]);
            }
            this.getDocument().register(value);
            map.put(key, value.getDict());
        } else {
            map.put(key, value);
            value.setParent(this);
        }

        markModified();
    }

    /**
     * Removes the specified key from the map.
     */
    public final void remove(PdfName key) throws PdfException, IOException {
        if (map.remove(key) != null) {
            this.markModified();
        }
    }

    /**
     * Sets the type name of the dictionary.
     */
    public final void setType(PdfName name) throws PdfException, IOException {
        this.put(PdfNames.TYPE, name);
    }

    public final void setSubtype(PdfName name) throws PdfException, IOException {
        this.put(PdfNames.SUBTYPE, name);
    }

    /**
     * Replaces the map that holds this dictionary's entries.
     */
    public void setEntries(ObjectMap map) {
        this.map = map;
    }

    /**
     * Returns the number of entries in this dictionary.
     * 
     * @return the number of entries in this dictionary.
     */
    public final int size() {
        return map.size();
    }
}
