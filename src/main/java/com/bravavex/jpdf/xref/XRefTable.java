package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfReferencedObject;
import com.bravavex.jpdf.parser.ContentParser2;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.PdfLexer;
import com.bravavex.util.ByteBufferInputStream;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.ByteSource;
import com.bravavex.util.DigitFormatter;
import com.bravavex.util.IoUtil;

import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;

public final class XRefTable extends XrefTable {
	/**
	 * The cross-reference stream named by the trailer's XRefStm entry, or null.
	 */
	private XRefStream trailer = null;

	/**
	 * Create a new, empty XRefTable.
	 * 
	 * @param document
	 *            The document to associate with this table.
	 * @param incremental
	 *            Flag to mark if this table should be updated or created
	 */
	public XRefTable(final PdfDocument document, final boolean incremental) {
		super(document, incremental);
	}

	/**
	 * Read the xref table at the given offset together with its trailer, and
	 * the tables it points back to.
	 * 
	 */
	protected ParseContext createDelegate(final PdfDocument document, final int offset)
			throws IOException, PdfException {
		final boolean loaded = XRefStream.loaded;
		final ByteReader input = document.getReader();
		int start = offset - 15;
		if(!loaded) {
			if(start < 0) {
				start = 0;
			}
		}
		try {
			if(!loaded) {
				// Start at the offset itself when it is right, so that a startxref shortly before is not taken
				input.seek(offset);
				input.seek(input.read() == 'x' ? offset : start);
				// Skip the xref keyword
				IoUtil.skipPast(input, XRefKeywords.XREF);
			}
			// Table entries up to the trailer keyword
			final ByteBuilder trailer = IoUtil.readUntil(input, XRefKeywords.TRAILER);
			// Trailer dictionary up to the startxref keyword
			final ByteBuilder bytes = IoUtil.readUntil(input, XRefKeywords.STARTXREF);
			bytes.setLength(bytes.getCount() - XRefKeywords.STARTXREF.length);
			final XRefStream2 xrefStream = (XRefStream2) ContentParser2.getInstance()
					.parseFromBytes(document, bytes, Constants.XREF_STREAM2);

			if(entries == null) {
				/*
				 * The entry list is sized from the first trailer that is read.
				 */
				final int size = xrefStream.getTableSize();
				entries = new ArrayList(size);
				growEntries(size);
			}

			final int objectNumber = xrefStream.getObjectNumber();
			if(!loaded) {
				/*
				 * Load the previous table first so that the entries of this
				 * table replace its entries.
				 */
				if(objectNumber != 0) {
					createDelegate(document, objectNumber);
				}
				readEntries(trailer);
				this.trailer = trailerFrom(xrefStream);
			}
			return xrefStream;
		} catch(final EOFException e) {
			throw new PdfException(strings[0]);
		}
	}

	/**
	 * Write the XRef table to the stream.
	 * 
	 * @param output
	 *            The stream to write the XRef table to.
	 * @throws IOException
	 *             if there is an error while writing.
	 */
	public void write(final ByteBuilder output) throws IOException, PdfException {
		final boolean loaded = XRefStream.loaded;
		ByteBuilder temp;
		final PdfReferencedObject root = trailer;
		if(loaded || root != null) {
			final IndirectReference dict = root.getDict();
			final StackState state = (StackState) entries.get(dict.getNumber());
			state.setIndex(xrefOffset);
			state.setActive(false);
			temp = writeBody(trailer, xrefOffset);
			state.setIndex(0);
			state.setActive(true);
			state.setDirty(true);
			((XRefStream2) delegate).setXRefStmOffset(new PdfNumber(xrefOffset));
			xrefOffset += temp.getCount();
			if(loaded) {
				temp = new ByteBuilder();
			}
		}
		else {
			temp = new ByteBuilder();
		}

		if(!loaded && !incremental && !rebuilt) {
			writeTrailer(temp);
		}
		else {
			writeXRefHeader(temp);
			if(loaded) {
				writeTrailer(temp);
			}
		}

		final XRefStream2 xrefStream = (XRefStream2) delegate;
		temp.append(XRefKeywords.TRAILER).append('\n');
		if(!loaded) {
			if(startXref != 0) {
				xrefStream.setOffset(startXref);
			}
			xrefStream.write(temp);
			output.append(temp);
		}
	}

	/**
	 * Write only the changed entries, each as a subsection of its own.
	 * 
	 * @param output
	 *            The stream to write the entries to.
	 */
	private void writeTrailer(final ByteBuilder output) {
		final boolean loaded = XRefStream.loaded;
		output.appendString(strings[2]).append('\n');
		output.appendString(strings[3]).append('\n');
		output.appendString(strings[1]).append('\r').append('\n');

		for(int i = 0, max = entries.size(); (loaded && i == 0) || i < max; ++i) {
			final StackState entry = (StackState) entries.get(i);
			if(!loaded) {
				if(entry.isDirty()) {
					output.appendInt(i).append(XRefKeywords.ONE_ENTRY).append('\n');
					writeEntry(output, entry);
				}
			}
			else {
				writeEntry(output, entry);
			}
		}
	}

	/**
	 * Write a complete xref table with a header and all entries.
	 * 
	 * @param stream
	 *            The output stream to record this xref table.
	 */
	private void writeXRefHeader(final ByteBuilder stream) {
		final boolean loaded = XRefStream.loaded;
		stream.append(XRefKeywords.XREF).append('\n');
		stream.appendString(strings[8]).appendInt(entries.size()).append('\n');
		stream.appendString(strings[1]).append('\r').append('\n');
		/*
		 * First entry is not written.
		 */
		for(int i = 1, max = entries.size(); (loaded && i == 1) || i < max; ++i) {
			writeEntry(stream, (StackState) entries.get(i));
		}
	}

	/**
	 * Write an XRef entry to the stream.
	 * 
	 * @param output
	 *            The output stream to write the entry.
	 * @param entry
	 *            The entry to write.
	 */
	private void writeEntry(final ByteBuilder output, final StackState entry) {
		final boolean loaded = XRefStream.loaded;
		output.append(DigitFormatter.pad(entry.getIndex(), 10)).append(' ');
		int generation = 0;
		if(!loaded) {
			if(entry.getParent() != null) {
				generation = entry.getParent().getDict().getGeneration();
			}
		}

		if(!entry.isInitial()) {
			output.append(DigitFormatter.pad(generation, 5)).append(XRefKeywords.IN_USE_SUFFIX);
			if(loaded) {
				output.append(DigitFormatter.pad(generation + 1, 5)).append(XRefKeywords.FREE_SUFFIX);
			}
		}
		else {
			output.append(DigitFormatter.pad(generation + 1, 5)).append(XRefKeywords.FREE_SUFFIX);
		}

		output.append('\r').append('\n');
	}

	public IndirectReference getDict() {
		return IndirectReference.getInstance(0, 0);
	}

	/**
	 * @return The cross-reference stream named by the trailer's XRefStm entry,
	 *         or null.
	 */
	public XRefStream getTrailer() {
		return trailer;
	}

	/**
	 * Read the entries of the document from the input.
	 */
	private void readEntries(final ByteBuilder bytes) throws IOException, PdfException {
		final boolean loaded = XRefStream.loaded;
		final PdfLexer lexer = new PdfLexer(new ByteSource(new ByteBufferInputStream(bytes)));
		int offset = 0;
		int increment = 0;
		/*
		 * 1: a subsection header is expected, 2: the entries of the
		 * subsection are being read.
		 */
		int mode = 1;
		try {
			if(loaded) {
				lexer.nextToken();
				return;
			}
			while(lexer.hasNextToken()) {
				final String token = lexer.nextToken();
				switch(mode) {
				case 1:
					if(token.equals(strings[5])) {
						return;
					}
					offset = Integer.parseInt(token);
					increment = Integer.parseInt(lexer.nextToken());
					mode = 2;
					break;
				case 2:
					if(increment > 0) {
						if(offset >= entries.size()) {
							growEntries(offset + 1);
						}
						final StackState entry = (StackState) entries.get(offset);
						entry.setIndex(Integer.parseInt(token));
						entry.setDepth(Integer.parseInt(lexer.nextToken()));
						entry.setActive(lexer.nextToken().equals("f"));
						++offset;
						--increment;
					}
					if(increment <= 0) {
						mode = 1;
					}
					break;
				default:
					com.bravavex.util.DebugLog.logMessage(strings[4], strings[7]);
					break;
				}
			}
		} catch(final NumberFormatException e) {
			throw new PdfException(strings[6]);
		}
	}

	/**
	 * Obtain the additional XRef stream table pointer to load. Returns null if
	 * none exists.
	 * 
	 */
	private XRefStream trailerFrom(final XRefStream2 trailer) throws PdfException, IOException {
		final PdfNumber offsetNumber = trailer.getXRefStmOffset();
		if(offsetNumber == null) {
			return null;
		}

		final XRefStream trailer2 = XRefStream.loadAt(getDocument(), offsetNumber.intValue());
		loadEntries(trailer2);
		return trailer2;
	}

	private static final String[] strings;

	static {
		String buf = "Unexpected end of file in the cross-reference table".intern();
		strings = new String[9];
		strings[0] = buf;
		buf = "0000000000 65535 f".intern();
		strings[1] = buf;
		buf = "xref".intern();
		strings[2] = buf;
		buf = "0 1".intern();
		strings[3] = buf;
		buf = "XRefTable".intern();
		strings[4] = buf;
		buf = "trailer".intern();
		strings[5] = buf;
		buf = "Invalid number in the cross-reference table".intern();
		strings[6] = buf;
		buf = "Unexpected state while reading the cross-reference table".intern();
		strings[7] = buf;
		buf = "0 ".intern();
		strings[8] = buf;
	}
}
