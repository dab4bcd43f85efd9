/*
 * Reads and writes a PDF cross-reference stream: a stream object whose dictionary holds the
 * PdfNames ROOT, ENCRYPT, INFO, ID, SIZE, PREV, INDEX and W keys, and whose data holds fixed-width
 * binary rows. loadAt parses the object found at a byte offset and returns it as an XRefStream,
 * converting it first if it is encrypted; getParent follows the PREV value the same way.
 * readEntries totals the INDEX counts, reads the W widths and decodes each row big-endian into a
 * StackState. writeEntries does the reverse: it picks minimal widths and records them as W,
 * optionally sets Flate with a predictor, then writes one row per entry. Error messages come from
 * a static table built when the class loads.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.ContentParser2;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.jpdf.parser.PdfLexer;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ByteSource;
import com.bravavex.util.DebugLog;
import com.bravavex.util.DigitFormatter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class XRefStream extends PdfStream implements ParseContext
{

	/**
	 * The parser is called six times in OBJECT mode on the same lexer and stack, and the object
	 * left on top of the stack is taken as the result. The lexer is closed in the finally block
	 * even when parsing throws. An object of another type is accepted only if
	 * PdfStream.isEncrypted holds, after conversion to XREF_STREAM and attaching the document;
	 * otherwise messages[4] is thrown.
	 */
	public static XRefStream loadAt(PdfDocument document, int offset) throws PdfException, IOException {
		ByteReader reader = document.getReader();
		ByteSource lexer = new ByteSource(reader.getBytes());
		lexer.skip(offset);

		MarkedStack objectStack = new MarkedStack();
		PdfLexer pdfLexer = new PdfLexer(lexer);
		try {
			ContentParser2.getInstance().readTokens(document, pdfLexer, objectStack, Constants.OBJECT);

			ContentParser2.getInstance().readTokens(document, pdfLexer, objectStack, Constants.OBJECT);
			ContentParser2.getInstance().readTokens(document, pdfLexer, objectStack, Constants.OBJECT);
			ContentParser2.getInstance().readTokens(document, pdfLexer, objectStack, Constants.OBJECT);
			ContentParser2.getInstance().readTokens(document, pdfLexer, objectStack, Constants.OBJECT);
			ContentParser2.getInstance().readTokens(document, pdfLexer, objectStack, Constants.OBJECT);
		} finally {
			pdfLexer.close();
		}

		PdfObject object = (PdfObject) objectStack.pop();
		if(isXRefType(object)) {
			return (XRefStream) object;
		}
		if(PdfStream.isEncrypted(object)) {
			object = TypeConverter.getInstance().convert(object, Constants.XREF_STREAM);
			XRefStream xref = (XRefStream) object;
			xref.setDocument(document);
			return xref;
		}
		throw new PdfException(messages[4]);
	}

	public XRefStream() {
		super();
	}

	private XRefStream(XRefStream other) {
		super(other);
	}

	public XRefStream(XRefStream other, ByteBuilder buffer) {
		super(other, buffer);
	}

	public PdfObject copy() {
		return new XRefStream(this);
	}


	public Page getCatalog() throws IOException, PdfException {
		return (Page) get(PdfNames.ROOT, Constants.CATALOG);
	}

	public EncryptionDictionary getEncryption() throws PdfException, IOException {
		EncryptionDictionary result = (EncryptionDictionary) get(PdfNames.ENCRYPT, Constants.ENCRYPTION);
		return result;
	}

	public PdfArray getStream() throws PdfException, IOException {
		return (PdfArray) get(PdfNames.ID);
	}

	/**
	 * The returned array is a flat list of (first, count) pairs, which readEntries relies on. With
	 * no INDEX key, a default pair is built from SIZE, so a SIZE of 5 gives [0 5].
	 */
	public PdfArray getIndex() throws PdfException, IOException {
		PdfArray result = (PdfArray) get(PdfNames.INDEX);
		if (result == null) {
			// Without an explicit index the whole range [0, size) is covered
			result = new PdfArray(2);

			PdfNumber value1 = new PdfNumber(0);
			result.add(value1);

			PdfNumber value2 = new PdfNumber(getTableSize());
			result.add(value2);
		}
		return result;
	}

	public DocumentInfo getDictionary() throws IOException, PdfException {
		DocumentInfo result = (DocumentInfo) get(PdfNames.INFO, Constants.INFO);
		return result;
	}

	/**
	 * Returns the second element of the ID array, or a new empty PdfString when there is no ID
	 * array.
	 */
	public PdfString getArray() throws PdfException, IOException {
		PdfArray array = getStream();
		PdfString result;
		if (array == null) {
			result = new PdfString("");
		} else {
			result = (PdfString) array.get(1);
		}
		return result;
	}

	// Smallest number of bytes that can hold the given value
	private int bytesNeeded(int value) {
		// The limit is a long, so it never overflows for any int value. For example, 300 fails the
		// check against 256 (result 2) and passes the one against 65536, giving 2. Zero and
		// negative values give 1, and the largest int gives 4.
		int result = 1;
		boolean stop = false;
		for (long limit = 256; !stop; limit *= 256) {
			if (value < limit) {
				stop = true;
			} else {
				result = result + 1;
			}
		}
		return result;
	}

	/**
	 * Unlike getArray, this throws messages[3] when the ID array is absent, rather than returning
	 * an empty string; reset depends on it to keep the first identifier.
	 */
	public PdfString getNameTree() throws PdfException, IOException {
		PdfArray array = getStream();
		PdfString result;
		if (array == null) {
			throw new PdfException(messages[3]);
		} else {
			result = (PdfString) array.get(0);
		}
		return result;
	}


	/**
	 * Returns the PREV value, or 0 when the key is absent; getParent uses this number as a byte
	 * offset for loadAt.
	 */
	public int getObjectNumber() throws PdfException, IOException
	{
		PdfNumber object = (PdfNumber) get(PdfNames.PREV);
		int result = 0;

		if (object != null) {
			result = object.intValue();
		}
		return result;
	}

	public ParseContext getParent() throws PdfException, IOException {
		int offset = getObjectNumber();
		return loadAt(getDocument(), offset);
	}


	/**
	 * The SIZE key must be present, because a missing value makes intValue fail on null.
	 */
	public int getTableSize() throws PdfException, IOException {
		PdfNumber value = (PdfNumber) get(PdfNames.SIZE);
		return value.intValue();
	}


	public boolean equals(Object object) {
		boolean result = object instanceof XRefStream;
		if (result) {
			XRefStream stream = (XRefStream) object;
			result = (this.hashCode() == stream.hashCode());
		}
		return result;
	}

	/**
	 * This literal must stay in step with isXRefType, which compares against the same value when
	 * loadAt classifies a parsed object.
	 */
	public final int getType() {
		return 1283;
	}

	/**
	 * Widths above 4 are only logged through messages[1] and messages[2]; they are still stored
	 * and used. A missing W key throws messages[0].
	 */
	private int[] readFieldWidths() throws PdfException, IOException {
		PdfArray array = (PdfArray) get(PdfNames.W);
		if (array == null) {
			throw new PdfException(messages[0]);
		}
		int[] result = new int[array.size()];
		for (int i = array.size() - 1; i >= 0; i--) {
			PdfNumber count = (PdfNumber) array.get(i);
			int number = count.intValue();
			if (number > 4) {
				DebugLog.logError(messages[1], messages[2]);
			}
			result[i] = number;
		}
		return result;
	}

	/**
	 * The row count is the sum of the counts in INDEX; for example, [0 3 10 2] gives 5 rows. The W
	 * array must have at least three widths, because indexes 0 to 2 are read for every row.
	 */
	public StackState[] readEntries() throws PdfException, IOException {
		PdfArray index = getIndex();
		int total = 0;
		// Index holds (first, count) pairs; sum up the counts
		for (int i = 1; i < index.size(); i += 2) {
			PdfNumber count = (PdfNumber) index.get(i);
			total = total + count.intValue();
		}
		StackState[] result = new StackState[total];

		int[] jPdfFields = readFieldWidths();

		InputStream input = this.openInputStream();
		for (int i = 0; i < total; i++) {
			int type = 0;
			// As in the PDF cross-reference stream format, a zero-width first field means every
			// row has type 1, and no bytes are read for it.
			if (jPdfFields[0] == 0) {
				type = 1;
			} else {
				type = readBytes(input, jPdfFields[0]);
			}
			int index2 = readBytes(input, jPdfFields[1]);
			int position = readBytes(input, jPdfFields[2]);
			StackState entry = new StackState(index2, position, type);
			result[i] = entry;
		}
		input.close();
		return result;
	}

	// Reads a big-endian number of the given byte width
	private int readBytes(InputStream input, int count) throws IOException {
		// Bytes are read most significant first; for a count of 2, the bytes 0x01 and 0x2C give
		// 300. A count of 0 reads nothing and returns 0.
		int result = 0;
		for (int i = 0; i < count; i++) {
			result <<= 8;
			int value = input.read();
			result |= value;
		}
		return result;
	}

	public void setCatalog(final Page catalog) throws IOException, PdfException {
		// Only an indirect catalog is accepted; anything else throws messages[5] before the
		// dictionary is changed.
		if (!catalog.isIndirect()) {
			throw new PdfException(messages[5]);
		}
		put(PdfNames.ROOT, catalog);
	}

	public void setEncryption(EncryptionDictionary dictionary) throws PdfException, IOException {
		put(PdfNames.ENCRYPT, dictionary);
	}

	public void setGeneration(int generation) throws PdfException, IOException {
		PdfNumber size = new PdfNumber(generation);
		put(PdfNames.SIZE, size);
	}

	public void setIndex(PdfArray index) throws PdfException, IOException {
		put(PdfNames.INDEX, index);
	}


	public void setDictionary(DocumentInfo dictionary) throws IOException, PdfException {
		// The dictionary is also handed to the document only when no INFO entry existed yet. The
		// INFO key is written in either case.
		DocumentInfo existingDictionary = getDictionary();
		if (existingDictionary == null) {
			PdfDocument document = getDocument();
			document.setDocumentInfo(dictionary);
		}

		put(PdfNames.INFO, dictionary);
	}

	public void setOffset(long offset) throws PdfException, IOException {
		PdfNumber size = new PdfNumber(offset);
		put(PdfNames.PREV, size);
	}

	private void setFieldWidths(PdfArray widths) throws PdfException, IOException {
		put(PdfNames.W, widths);
	}

	/**
	 * The first width is always 1. The second width comes from the largest getIndex value and the
	 * third from the largest getDepth value. For example, a largest getIndex of 70000 gives 3
	 * bytes. An empty array gives widths [1 1 1]. As a side effect, the widths are stored under W,
	 * so the dictionary matches the rows that writeEntries produces.
	 */
	private int[] computeFieldWidths(StackState[] entries) throws PdfException, IOException {
		int positionField = 0;
		int indexField = 0;
		for (int i = 0; i < entries.length; i++) {
			int position = entries[i].getIndex();
			if (position > positionField) {
				positionField = position;
			}
			int index = entries[i].getDepth();
			if (index > indexField) {
				indexField = index;
			}
		}
		PdfArray widths = new PdfArray(3);

		PdfNumber pdfFieldWidth = new PdfNumber(1);
		widths.add(pdfFieldWidth);

		int positionWidth = bytesNeeded(positionField);
		PdfNumber size = new PdfNumber(positionWidth);
		widths.add(size);

		int indexWidth = bytesNeeded(indexField);
		size = new PdfNumber(indexWidth);
		widths.add(size);

		setFieldWidths(widths);

		int[] result = new int[3];
		result[0] = 1;
		result[1] = positionWidth;
		result[2] = indexWidth;
		return result;
	}

	public void writeEntries(StackState[] entries) throws PdfException, IOException {
		int[] jPdfFields = computeFieldWidths(entries);
		// With widths 1, 3 and 2, each row is 6 bytes, and the buffer is sized for all rows plus
		// 10 spare bytes.
		int rowLength = jPdfFields[0] + jPdfFields[1] + jPdfFields[2];

		int bufferSize = rowLength * entries.length + 10;
		ByteBuilder data = new ByteBuilder(bufferSize);
		setData(data);

		XRefStream me = this;
		// When the document settings ask for compression, FlateDecode is set with Predictor 12 and
		// Columns equal to the row length, so each predictor row is exactly one entry. Otherwise
		// both the decode parameters and the filter are removed, so stale values from an earlier
		// write cannot describe the new raw data.
		if (me.getDocument().getSettings().isCompressed()) {
			PdfDictionary decodeParms = new PdfDictionary();
			PdfNumber value = new PdfNumber(12);
			decodeParms.put(PdfNames.PREDICTOR, value);

			value = new PdfNumber(rowLength);
			decodeParms.put(PdfNames.COLUMNS, value);
			setDecodeParms(decodeParms);

			put(PdfNames.FILTER, PdfNames.FLATE_DECODE);
		} else {
			me.remove(PdfNames.DECODE_PARMS);

			me = this;
			me.remove(PdfNames.FILTER);
		}

		OutputStream output = this.openOutputStream();
		for (int i = 0; i < entries.length; i++) {
			StackState entry = entries[i];
			// Each row is written as mode, getIndex and getDepth, in the same order as the widths
			// chosen by computeFieldWidths.
			writeBytes(output, entry.getMode(), jPdfFields[0]);
			writeBytes(output, entry.getIndex(), jPdfFields[1]);
			writeBytes(output, entry.getDepth(), jPdfFields[2]);
		}
		output.close();
	}

	/**
	 * With no ID array, a new identifier is built and stored as both elements. With an existing
	 * array, element 0 is kept and fed into the new identifier, while element 1 is replaced. In
	 * both cases, a complete context adds the digest bytes of its first child, so at least one
	 * child must exist then.
	 */
	public void reset() throws PdfException, IOException
	{
		PdfDocument document;
		PdfArray array;

		document = this.getDocument();
		Context context = document.getContext();
		boolean complete = context.isComplete();
		array = this.getStream();
		if (array == null) {
			PdfString id;
			if (complete) {
				PdfFontEntry[] children = context.getChildren();
				PdfFontEntry child = children[0];
				id = DigitFormatter.createId((StringBuffer) null, child.getDigest().getBytes());
			} else {
				id = DigitFormatter.createId((StringBuffer) null);
			}
			array = new PdfArray();
			array.add(id);
			array.add(id);
			this.put(PdfNames.ID, array);
		} else {
			// Keep the first identifier, refresh the second one
			PdfString id;
			if (complete) {
				PdfFontEntry[] children = context.getChildren();
				PdfFontEntry child = children[0];
				id = DigitFormatter.createId(getNameTree().decodeText(), child.getDigest().getBytes());
			} else {
				id = DigitFormatter.createId(getNameTree().decodeText());
			}

			array.set(1, id);
			this.put(PdfNames.ID, array);
		}
	}

	// Writes a big-endian number using the given byte width
	private void writeBytes(OutputStream output, int value, int count) throws IOException {
		// The shift starts at (count - 1) * 8, because subtraction binds tighter than the shift.
		// For a count of 2 and a value of 300, it writes 300 >> 8 = 1, then 300 & 0xFF = 44. A
		// count of 0 starts at -8 and writes nothing.
		for (int i = count - 1 << 3; i >= 0;) {
			int x = value >> i & 0xFF;
			output.write(x);
			i = i - 8;
		}
	}

	private static final String[] messages;

	public static boolean loaded;

	public static final boolean isXRefType(PdfObject source)
	{
		return source.getType() == 1283;
	}

	static {
		// Index use: 0 is for a missing W, 1 and 2 are for the width log, 3 is for a missing ID, 4
		// is for loadAt failure and 5 is for a non-indirect catalog.
		String[] table = new String[6];
		table[0] = decode("D4>s\005b3( Kb9=6\024u286Fc()6\007}|32\025024sIG|>=\022b%"); // "The cross-reference stream has no /W entry"
		table[1] = decode("H\016>55d.>2\013"); // "XRefStream"
		table[2] = decode("Q|=:\003|8{<\0000(36Fs.4 \025=.>5\003b950\0030//!\003q1{:\0250+27\003b|/;\007~|os\004i(> "); // "A field of the cross-reference stream is wider than 4 bytes"
		table[3] = decode("D4>s\005b3( Kb9=6\024u286Fc()6\007}|32\025024sIY\030{6\010d.\""); // "The cross-reference stream has no /ID entry"
		table[4] = decode("^3{0\024\177/(~\024u:>!\003~?>s\025d.>2\0130=/s\022x9{4\017f95s\011v:(6\022"); // "No cross-reference stream at the given offset"
		table[5] = decode("D4>s\005q(:?\011w|6&\025d|96Fq2{:\010t5)6\005d|41\014u?/"); // "The catalog must be an indirect object"

		messages = table;
	}

	// Strings are stored masked with a rolling five-value XOR key
	private static String decode(String text) {
		// Each character is XORed with one of five values chosen by its position modulo 5, and the
		// result is interned so that repeated loads share one String instance.
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 16;
					break;
				case 1:
					key = 92;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 83;
					break;
				default:
					key = 102;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
