/*
 * Gives typed access to the entries of a trailer dictionary: Root, Encrypt, ID, Info, Prev, Size
 * and XRefStm. getParent follows the Prev offset back into the file, reads the bytes between the
 * trailer and startxref keywords, and parses them into another XRefStream2. getDictionary walks
 * that chain of parents so that a section without its own Info entry inherits one. reset creates
 * or refreshes the ID array. Most steps branch on the static XRefStream.loaded flag.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.DocumentInfo;
import com.bravavex.jpdf.model.Page;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;
import com.bravavex.jpdf.crypt.EncryptionDictionary;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.parser.ContentParser2;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DigitFormatter;
import com.bravavex.util.IoUtil;

import java.io.IOException;

/**
 * The trailer dictionary of a cross-reference section.
 */
public class XRefStream2 extends PdfDictionary implements ParseContext {

	/**
	 * When XRefStream.loaded is false, only objects of type 271 (the value getType returns here)
	 * match; when it is true, any odd type matches.
	 */
	public static final boolean isXRefStream(final PdfObject item) {
		int type = item.getType();
		if(!XRefStream.loaded) {
			if(type == 271) {
				return true;
			}
			type = 0;
		}
		return (type & 1) != 0;
	}

	public XRefStream2() {
	}

	private XRefStream2(final XRefStream2 source) {
		super(source);
	}

	public PdfObject copy() {
		return new XRefStream2(this);
	}

	public Page getCatalog() throws IOException, PdfException {
		return (Page) get(PdfNames.Root_NAME, Constants.CATALOG);
	}

	public EncryptionDictionary getEncryption() throws PdfException, IOException {
		return (EncryptionDictionary) get(PdfNames.Encrypt_NAME, Constants.ENCRYPTION);
	}

	public PdfArray getStream() throws PdfException, IOException {
		return (PdfArray) get(PdfNames.ID_NAME);
	}

	/**
	 * With loaded false, returns this section's own Info if present; otherwise it asks the parent,
	 * which searches its own ancestors in turn. For example, if this Info is null and the parent
	 * finds one, checkDict becomes true and that dictionary is returned on the next pass.
	 */
	public DocumentInfo getDictionary() throws IOException, PdfException {
		final boolean loaded = XRefStream.loaded;
		DocumentInfo dict = (DocumentInfo) get(PdfNames.Info_NAME, Constants.INFO);
		/* Inherit the parent's dictionary if not specified for this table. */
		boolean checkDict = !loaded;
		for(;;) {
			if(checkDict) {
				if(dict != null) {
					return dict;
				}
				checkDict = false;
				continue;
			}
			final ParseContext parent = getParent();
			if(!loaded) {
				if(parent == null) {
					return null;
				}
			}
			dict = parent.getDictionary();
			if(dict == null) {
				/* The parent has already searched its own ancestors. */
				return null;
			}
			checkDict = true;
		}
	}

	/**
	 * Returns the second element of the ID array, or an empty string when there is no ID entry.
	 */
	public PdfString getArray() throws PdfException, IOException {
		final PdfArray array = getStream();
		PdfObject entry = array;
		if(!XRefStream.loaded) {
			if(entry == null) {
				return new PdfString("");
			}
			entry = array.get(1);
		}
		return (PdfString) entry;
	}

	/**
	 * Returns the first element of the ID array; throws when the ID entry is absent.
	 */
	public PdfString getNameTree() throws PdfException, IOException {
		final PdfArray array = getStream();
		PdfObject entry = array;
		if(!XRefStream.loaded) {
			if(entry == null) {
				throw new PdfException(strings[0]);
			}
			entry = array.get(0);
		}
		return (PdfString) entry;
	}

	/**
	 * Reads Prev, the offset of the previous section; it yields 0 when absent, which getParent
	 * treats as having no parent.
	 */
	public int getObjectNumber() throws PdfException, IOException {
		final PdfNumber number = (PdfNumber) get(PdfNames.Prev_NAME);
		if(!XRefStream.loaded) {
			if(number == null) {
				return 0;
			}
		}
		return number.intValue();
	}

	/**
	 * Returns null for offsets of zero or less; otherwise it parses the trailer that lies before
	 * the previous section's startxref.
	 */
	public ParseContext getParent() throws PdfException, IOException {
		final int offset = getObjectNumber();
		if(offset <= 0) {
			return null;
		}
		final ByteReader input = getDocument().getReader();
		/* Search for the trailer keyword shortly before the recorded offset. */
		int start = offset - 15;
		if(!XRefStream.loaded) {
			if(start < 0) {
				start = 0;
			}
			input.seek(start);
			IoUtil.skipPast(input, XRefKeywords.TRAILER);
		}

		final ByteBuilder bytes = IoUtil.readUntil(input, XRefKeywords.STARTXREF);
		// Drops the startxref keyword so that only the dictionary bytes are parsed.
		bytes.setLength(bytes.getCount() - XRefKeywords.STARTXREF.length);
		final XRefStream2 xrefStream = (XRefStream2) ContentParser2.getInstance().parseFromBytes(
				getDocument(), bytes, Constants.XREF_STREAM2);
		return xrefStream;
	}

	public int getTableSize() throws PdfException, IOException {
		return ((PdfNumber) get(PdfNames.Size_NAME)).intValue();
	}

	public final int getType() {
		return 271;
	}

	public PdfNumber getXRefStmOffset() throws PdfException, IOException {
		return (PdfNumber) get(PdfNames.XRefStm_NAME);
	}

	/**
	 * Only an indirect catalog is accepted; any other value throws strings[1].
	 */
	public void setCatalog(final Page item) throws IOException, PdfException {
		if(!XRefStream.loaded) {
			if(!item.isIndirect()) {
				throw new PdfException(strings[1]);
			}
			put(PdfNames.Root_NAME, item);
		}
	}

	public void setEncryption(final EncryptionDictionary item) throws PdfException, IOException {
		put(PdfNames.Encrypt_NAME, item);
	}

	/**
	 * Stores the given value as the Size entry.
	 */
	public void setGeneration(final int generation) throws PdfException, IOException {
		put(PdfNames.Size_NAME, new PdfNumber(generation));
	}

	/**
	 * When no Info is found anywhere in the chain, the item also becomes the document's info
	 * before it is put here.
	 */
	public void setDictionary(final DocumentInfo item) throws IOException, PdfException {
		final DocumentInfo dict = getDictionary();
		if(!XRefStream.loaded) {
			if(dict == null) {
				getDocument().setDocumentInfo(item);
			}
			put(PdfNames.Info_NAME, item);
		}
	}

	public void setOffset(final long offset) throws PdfException, IOException {
		put(PdfNames.Prev_NAME, new PdfNumber(offset));
	}

	public void setXRefStmOffset(final PdfNumber number) throws PdfException, IOException {
		put(PdfNames.XRefStm_NAME, number);
	}

	/**
	 * With no ID array, the same new id is stored twice. When context.isComplete() is true, that
	 * id is built from the digest of the first child. Otherwise the first element is kept and the
	 * second is replaced.
	 */
	public void reset() throws PdfException, IOException {
		final boolean loaded = XRefStream.loaded;
		final Context context = getDocument().getContext();
		final boolean fontsInUse = context.isComplete();
		PdfArray array = getStream();
		if(array == null) {
			PdfString objectName;
			if(fontsInUse) {
				objectName = DigitFormatter.createId((StringBuffer) null,
						context.getChildren()[0].getDigest().getBytes());
				if(loaded) {
					objectName = DigitFormatter.createId((StringBuffer) null);
				}
			}
			else {
				objectName = DigitFormatter.createId((StringBuffer) null);
			}
			array = new PdfArray();
			array.add(objectName);
			array.add(objectName);

			if(!loaded) {
				put(PdfNames.ID_NAME, array);
				return;
			}
		}
		PdfString objectName;
		if(fontsInUse) {
			final PdfFontEntry root[] = context.getChildren();
			// The new second id is derived from the decoded first id and, when complete, from the
			// first child's digest.
			objectName = DigitFormatter.createId(getNameTree().decodeText(),
					root[0].getDigest().getBytes());
			if(loaded) {
				objectName = DigitFormatter.createId(getNameTree().decodeText());
			}
		}
		else {
			objectName = DigitFormatter.createId(getNameTree().decodeText());
		}

		array.set(1, objectName);
		put(PdfNames.ID_NAME, array);
	}

	/**
	 * Messages indexed by their use: 0 is used by getNameTree and 1 by setCatalog.
	 */
	private static final String[] strings = new String[2];

	static {
		String buf = "The trailer has no /ID entry".intern();
		strings[0] = buf;
		buf = "The catalog must be an indirect object".intern();
		strings[1] = buf;
	}
}
