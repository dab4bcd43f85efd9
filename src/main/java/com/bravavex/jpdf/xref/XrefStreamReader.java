/*
 * Reads cross-reference sections stored as streams and, on output, packs eligible objects into
 * object streams. createDelegate loads a section, sizes the shared entries list on first use and,
 * while the static XRefStream.loaded flag is clear, loads the section it points to before its own
 * entries. addObject and writeStateFor mark entries as mode 2 (object stream) or mode 1,
 * prepareWrite groups the dirty mode-2 entries into PdfObjectStream chunks, and write appends the
 * body built from the delegate.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfObjectStream;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.util.ByteBuilder;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class XrefStreamReader extends XrefTable {

    private static final String ERROR_MESSAGE;
    private static final int MAX_CHUNK_SIZE =
            200;

    static {
        // The message is stored XOR-encoded with a five-character key
        char chars[] = "%+o4^\025&~)JP d(\016\037#**G\034 *%@P1b)\016\0237e?]]7o*K\002 d/KP6~>K\021(".toCharArray(); // "Unexpected end of file in the cross-reference stream"
        for (int index = 0, length = chars.length; length > index; index++) {
            char ch = chars[index];
            int key = 0;
            // The key repeats every five characters by position: 0 uses 'p', 1 'E', 2 '\n', 3 'L'
            // and 4 '.', so position 7 reuses the key of position 2.
            switch (index % 5) {
                case 0:
                    key = 'p';
                    break;
                case 1:
                    key = 'E';
                    break;
                case 2:
                    key = '\n';
                    break;
                case 3:
                    key = 'L';
                    break;
                default:
                    key = '.';
            }
            chars[index] = (char) (ch ^ key);
        }

        // The decoded text is the message thrown when reading a stream hits end of input.
        ERROR_MESSAGE =
                (new String(chars)).intern();
    }

    public XrefStreamReader(PdfDocument document, boolean flag) {
        super(document, flag);
    }

    protected ParseContext createDelegate(PdfDocument document, int offset) throws IOException, PdfException {
        try {
            XRefStream stream = XRefStream.loadAt(document, offset);
            // Only the first section read creates the list, using its table size as the capacity,
            // and growEntries is given the same size.
            if (this.entries == null) {
                int size = stream.getTableSize();
                this.entries = new ArrayList(size);
                this.growEntries(size);
            }

            int objectNumber = stream.getObjectNumber();
            // With the flag clear, a non-zero object number is taken as the offset of another
            // section, which is loaded recursively before this stream's own entries; zero ends the
            // chain.
            if (!XRefStream.loaded) {
                if (0 != objectNumber) {
                    this.createDelegate(document, objectNumber);
                }

                this.loadEntries(stream);
            }
            return stream;
        } catch (EOFException e) {
            throw new PdfException(ERROR_MESSAGE);
        }
    }

    public void write(ByteBuilder builder) throws PdfException, IOException {
        // Expects the delegate to be an XRefStream; writeBody receives it with xrefOffset and its
        // output is appended to builder.
        XRefStream stream = (XRefStream) this.delegate;
        ByteBuilder body = this.writeBody(stream, this.xrefOffset);
        builder.append(body);
    }

    public IndirectReference getDict() {
        return ((XRefStream) this.delegate).getDict();
    }

    protected IndirectReference addObject(PdfObject object) {

        // With the flag clear, encrypted objects and encryption candidates take the superclass
        // path, and other objects get an object-stream entry only if the settings enable it; with
        // the flag set, isEncrypted alone picks the path.
        boolean loaded = XRefStream.loaded;
        boolean condition = PdfStream.isEncrypted(object);
        if (!loaded) {
            if (condition) {
                return super.addObject(object);
            }

            condition = EncryptionDictionary.isEncryptionCandidate(object);
        }

        if (!loaded) {
            if (condition) {
                return super.addObject(object);
            }

            if (loaded) {
                return super.addObject(object);
            }
            condition = this.getDocument().getSettings().isEnabled();
        }

        if (condition) {
            StackState entry = new StackState();
            entry.setMode(2);
            entry.setDirty(true);
            // The reference uses the next free object number with generation 0: with 12 entries
            // the object gets number 12 and the list grows to 13.
            IndirectReference reference = IndirectReference.getInstance(this.entries.size(), 0);
            this.entries.add(entry);
            object.setDict(reference);
            entry.setParent(object);
            return reference;
        } else {
            return super.addObject(object);
        }
    }

    protected void prepareWrite() throws PdfException, IOException {

        PdfObjectStream stream = null;
        boolean loaded = XRefStream.loaded;

        for (int index = 0; index < this.entries.size(); ++index) {
            StackState entry = (StackState) this.entries.get(index);
            boolean matches = entry.isDirty();
            // With the flag clear, only dirty mode-2 entries that hold an object are placed into
            // object streams.
            if (loaded || matches) {
                matches = loaded;
                int value;
                if (!loaded) {
                    value = entry.getMode();
                    matches = 2 == value;
                }

                if (matches) {
                    PdfObject object = entry.getParent();
                    if (object != null) {

                        // With the flag clear, a stream is opened for the first object and again
                        // when the current count exceeds MAX_CHUNK_SIZE (200), with the previous
                        // stream finished first.
                        if ((loaded || null == stream || stream.getObjectCount() > MAX_CHUNK_SIZE) &&
                                !loaded) {

                            if (loaded || null != stream) {
                                stream.finish2();
                            }
                            stream = new PdfObjectStream();
                            this.convert(stream);
                            stream.updateFilters();
                        }

                        value = stream.getDict().getNumber();
                        // The entry records the containing stream's object number and the count
                        // before the add, so the first object in each stream gets depth 0.
                        entry.setIndex(value);
                        value = stream.getObjectCount();
                        entry.setDepth(value);
                        stream.addObject(index, object);

                    }
                }
            }
        }

        if (!loaded) {
            // The last stream opened is not finished inside the loop, so it is finished here.
            if (null != stream) {
                stream.finish2();
            }

            return;
        }
    }

    protected void writeStateFor(PdfObject object, StackState entry) {
        boolean loaded = XRefStream.loaded;

        if (!loaded) {
            // With the flag clear, the entry gets mode 2 only when the settings enable it and the
            // object is neither an encryption candidate nor encrypted, and mode 1 otherwise; with
            // the flag set, the mode is always 2.
            if (this.getDocument().getSettings().isEnabled()) {
                boolean excluded = EncryptionDictionary.isEncryptionCandidate(object);

                if (!excluded) {
                    excluded = PdfStream.isEncrypted(object);
                }

                if (!excluded) {
                    entry.setMode(2);
                    entry.setDirty(true);
                    entry.setParent(object);
                    entry.setDepth(object.getDict().getGeneration());
                    return;
                }
            }

            entry.setMode(1);
        }

        if (loaded) {
            entry.setMode(2);
        }

        entry.setDirty(true);
        entry.setParent(object);
        entry.setDepth(object.getDict().getGeneration());
    }
}
