package com.bravavex.jpdf.model;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.ByteStorage;
import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.FileBuffer;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfOptions;
import com.bravavex.jpdf.DocumentConverter;
import com.bravavex.jpdf.DocumentExporter;
import com.bravavex.jpdf.LayerTree;
import com.bravavex.jpdf.core.PageExtractor;
import com.bravavex.jpdf.core.PdfPageList;
import com.bravavex.jpdf.core.SignatureCertificates;
import com.bravavex.jpdf.core.TypeHandler;
import com.bravavex.jpdf.crypt.ObjectEncryptor;
import com.bravavex.jpdf.graphics2.PageRenderer;
import com.bravavex.jpdf.messages.ErrorMessage;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.ContentParser2;
import com.bravavex.jpdf.parser.PageCache;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.jpdf.xref.Context;
import com.bravavex.jpdf.xref.StackState;
import com.bravavex.jpdf.xref.XRefStream2;
import com.bravavex.jpdf.xref.XRefTable;
import com.bravavex.jpdf.xref.XrefStreamReader;
import com.bravavex.util.ByteChunkList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF document: the objects of a file (or of memory), reached through its
 * cross-reference table, and written back when it is saved.
 */
public class PdfDocument
{
	/** Counter for the ids of the documents */
	private static int documentCount = 0;

	/** The id of this document */
	private final Integer id;

	/** The bytes of the document */
	private ByteReader reader;

	/** The file the document is written to, or <code>null</code> */
	private File file;

	/** The cross-reference table */
	private Context context;

	/** The header of the file */
	private PdfHeader header;

	/** The options of the conversions */
	private ConversionOptions options;

	/** The settings for writing */
	private PdfOptions settings;

	/** The objects already read */
	private PageCache cache;

	/** The pages */
	private PdfPageList pageList;

	/** Warnings and errors met while reading */
	private final List warnings = new ArrayList();
	private final List errors = new ArrayList();

	/** The handler of the signature fields */
	private SignatureCertificates signatures;

	/** The handler of the wrapper types */
	private TypeHandler typeHandler;

	/** The renderer of the pages */
	private PageRenderer renderer;

	/** Whether the cross-reference table was rebuilt from the objects of the file */
	private boolean rebuilt;

	/** Whether the document was written by {@link #finish()} */
	private boolean finished;

	/**
	 * Creates a new, empty document held in memory.
	 */
	public PdfDocument() throws IOException, PdfException
	{
		// A null byte array gives an empty reader, so the constructor creates a new document.
		this(new ByteStorage((byte[])null), new ConversionOptions());
	}

	/**
	 * Opens the document of the file; it is saved into the same file.
	 */
	public PdfDocument(File file) throws IOException, PdfException
	{
		this(new FileBuffer(file), new ConversionOptions());
		this.file = file;
	}

	/**
	 * Opens the document of the bytes.
	 */
	public PdfDocument(byte[] bytes) throws IOException, PdfException
	{
		this(new ByteStorage(bytes), new ConversionOptions());
	}

	/**
	 * Opens the document of the reader.
	 */
	public PdfDocument(ByteReader reader) throws IOException, PdfException
	{
		this(reader, new ConversionOptions());
	}

	/**
	 * Creates a new document that {@link #open(File)} binds to its output file
	 * and {@link #finish()} writes.
	 */
	public PdfDocument(ConversionOptions options) throws IOException, PdfException
	{
		this(new ByteStorage((byte[])null), options);
	}

	/**
	 * Opens the document of the reader, or creates a new one when the
	 * reader holds no bytes.
	 */
	public PdfDocument(ByteReader reader, ConversionOptions options) throws IOException, PdfException
	{
		// Ids start at 1 and count every document made in this JVM.
		this.id = Integer.valueOf(++documentCount);
		this.reader = reader;
		this.options = (options == null) ? new ConversionOptions() : options;
		this.settings = new PdfOptions();
		this.cache = new PageCache();

		// An empty FileBuffer is still loaded, not created. Only empty in-memory storage starts a
		// new document.
		if (reader.length() == 0 && !(reader instanceof FileBuffer))
			create();
		else
			load();
	}

	/**
	 * Sets up the objects of a new document: catalog, page tree and trailer.
	 */
	private void create() throws IOException, PdfException
	{
		header = new PdfHeader();
		context = new XRefTable(this, true);
		XRefStream2 trailer = new XRefStream2();
		trailer.setDocument(this);
		// The trailer is set up before any object is registered, as register goes through this
		// table.
		context.setParent((com.bravavex.jpdf.xref.ParseContext)trailer);

		PageTree pages = new PageTree();
		pages.setDocument(this);
		// The page tree is registered before the catalog refers to it, so the catalog holds it by
		// reference.
		register(pages);
		pages.setKids(new PdfArray());
		pages.setCount(0);

		Page catalog = new Page();
		catalog.setDocument(this);
		catalog.setType(PdfNames.CATALOG);
		register(catalog);
		catalog.put(PdfNames.PAGES, pages);
		context.setCatalog(catalog);
	}

	/**
	 * Reads the header and the cross-reference table; a table that cannot
	 * be read is rebuilt from the objects of the file.
	 */
	private void load() throws IOException, PdfException
	{
		header = new PdfHeader(reader);
		try
		{
			// A section that starts with a digit is an "n g obj" header, meaning a cross-reference
			// stream. The keyword "xref" means a table.
			context = isXrefStream(findStartXref()) ? (Context)new XrefStreamReader(this, false)
					: (Context)new XRefTable(this, false);
			context.flush();
			// an object whose offset in the table is wrong has the table rebuilt
			for (int i = 1; i < context.getCount(); i++)
				if (!startsObject(context.getStateFor(IndirectReference.getInstance(i, 0)), i))
					throw new PdfException(MESSAGES[4] + i);
			if (getCatalog() == null)
				throw new PdfException(MESSAGES[0]);
		}
		catch (com.bravavex.jpdf.DocumentOpenException ex)
		{
			// a wrong password: the file is fine, it cannot be opened
			throw ex;
		}
		catch (Exception ex)
		{
			// Objects read through the damaged table may be wrong, so the cache is emptied before
			// the table is rebuilt.
			addWarning(new ErrorMessage(MESSAGES[1], String.valueOf(ex.getMessage())));
			cache.clear();
			rebuilt = true;
			context = new XRefTable(this, false);
			context.close();
			if (getCatalog() == null)
				throw new PdfException(MESSAGES[0]);
		}
	}

	/**
	 * Returns the offset given after the last <code>startxref</code>, or -1.
	 */
	private int findStartXref() throws IOException
	{
		int length = reader.length();
		// Only the last 1024 bytes are searched, so a startxref further from the end is not found.
		int start = Math.max(0, length - 1024);
		byte[] tail = new byte[length - start];
		reader.seek(start);
		reader.read(tail, tail.length);
		String text = new String(tail, "ISO-8859-1");
		int pos = text.lastIndexOf("startxref");
		if (pos < 0)
			return -1;
		// 9 is the length of "startxref". For example "startxref\n4711\n%%EOF" gives 4711. A
		// number too large for an int throws NumberFormatException, which load turns into a
		// rebuild.
		String rest = text.substring(pos + 9).trim();
		int end = 0;
		while (end < rest.length() && Character.isDigit(rest.charAt(end)))
			end++;
		return (end == 0) ? -1 : Integer.parseInt(rest.substring(0, end));
	}

	/**
	 * Determines whether an entry in use at an offset points at "number generation obj".
	 */
	private boolean startsObject(StackState state, int number) throws IOException
	{
		// Only entries with an offset in the file (mode 1) are checked. Entries of other modes
		// always pass.
		if (state.getMode() != 1)
			return true;
		// At most 40 bytes are read. An offset at or past the end reads nothing and fails the
		// match. Object 12 must start with "12 <generation> obj".
		byte[] bytes = new byte[Math.max(0, Math.min(40, reader.length() - state.getIndex()))];
		reader.seek(state.getIndex());
		reader.read(bytes, bytes.length);
		return new String(bytes, "ISO-8859-1").matches("(?s)\\s*" + number + "\\s+\\d+\\s+obj\\b.*");
	}

	/**
	 * Determines whether the cross-reference section at the offset is a
	 * stream (an indirect object) rather than an <code>xref</code> table.
	 */
	private boolean isXrefStream(int offset) throws IOException
	{
		if (offset < 0 || offset >= reader.length())
			return false;
		reader.seek(offset);
		int c = reader.read();
		// read() returning -1 at the end stops the loop, and -1 is not a digit, so the result is
		// false.
		while (c == ' ' || c == '\r' || c == '\n' || c == '\t' || c == '\f')
			c = reader.read();
		return Character.isDigit((char)c);
	}

	/**
	 * Binds this new document to the file it is written to by {@link #finish()}.
	 */
	public void open(File output) throws IOException
	{
		file = output;
	}

	/**
	 * Writes this document into its file and closes it.
	 */
	public void finish() throws IOException, PdfException
	{
		flush();
		finished = true;
		close();
	}

	/**
	 * Saves the document: a loaded document gets an incremental update
	 * appended to its file; a new or rebuilt one is written whole.
	 */
	public void flush() throws IOException, PdfException
	{
		// An incremental update needs the original bytes. A new or rebuilt document, or one with
		// incremental writing off, is written whole.
		boolean whole = (reader.length() == 0) || rebuilt || !options.isIncremental();
		if (options.isEncrypted() && context.getEncryptor() == null)
		{
			// every object is read first, then written again, encrypted
			if (reader.length() > 0)
				loadAll();
			com.bravavex.jpdf.crypt.CryptHandlerFactory.getInstance().encrypt(this, options);
			whole = true;
		}
		if (whole && reader.length() > 0)
			loadAll();

		ByteChunkList chunks = context.openStream(true); // signatures get their byte ranges and /Contents
		if (whole && (file != null))
		{
			// The file is released and deleted before it is written anew, as the new FileBuffer
			// writes from the start.
			reader.closeWriter();
			if (file.exists() && !file.delete())
				throw new IOException(MESSAGES[2] + file);
			FileBuffer output = new FileBuffer(file, false);
			output.reset();
			output.writeChunks(chunks.getChunks());
			output.closeWriter();
			reader = new FileBuffer(file);
		}
		else
		{
			// An incremental update is appended to the bytes already held. With a file, the file
			// is then reopened to read the result.
			reader.writeChunks(chunks.getChunks());
			if (file != null)
			{
				reader.closeWriter();
				reader = new FileBuffer(file);
			}
		}
		// The written objects move from the modified set into the cache only after their bytes
		// exist.
		context.apply(cache);
		rebuilt = false;

		// the written table becomes the table of the document
		if (reader.length() > 0)
		{
			// The table is read back from the written bytes, so later offsets match the file as it
			// now stands.
			context = isXrefStream(findStartXref()) ? (Context)new XrefStreamReader(this, false)
					: (Context)new XRefTable(this, false);
			context.flush();
		}
	}

	/**
	 * Registers every object of the file as modified, so that the whole
	 * document is written.
	 */
	private void loadAll() throws IOException, PdfException
	{
		List objects = new ArrayList();
		int count = context.getCount();
		for (int i = 1; i < count; i++)
		{
			StackState state = context.getStateFor(IndirectReference.getInstance(i, 0));
			// Entries in their initial state hold no object of the file and are skipped.
			if (state.isInitial())
				continue;
			IndirectReference ref = context.getObjectAt(i);
			PdfObject object = getObject(ref);
			if (object == null || NullObject.isNullObject(object))
				continue;
			// Object streams are not kept. Their objects are taken one by one and written on their
			// own.
			if (PdfObjectStream.isObjectStreamType(object))
				continue;
			if (object.getType() == 1283)
				continue;
			objects.add(object);
		}

		// Catalog, encryption, info and ID are taken from the old table before it is replaced and
		// the cache cleared.
		Page catalog = getCatalog();
		com.bravavex.jpdf.crypt.EncryptionDictionary encryption = context.getEncryption();
		DocumentInfo info = context.getDictionary();
		PdfArray fileId = context.getStream();

		cache.clear();
		XRefTable table = new XRefTable(this, true);
		XRefStream2 trailer = new XRefStream2();
		trailer.setDocument(this);
		table.setParent((com.bravavex.jpdf.xref.ParseContext)trailer);
		table.setEncryptor(context.getEncryptor());
		context = table;
		// the objects keep their numbers: each number gets a slot, which the object then takes
		for (int i = 0; i < objects.size(); i++)
		{
			PdfObject object = (PdfObject)objects.get(i);
			// NullObject placeholders fill the gaps. For objects 1, 2 and 5, numbers 3 and 4 get
			// placeholders, so object 5 keeps number 5 and references to it stay valid.
			while (context.getCount() <= object.getDict().getNumber())
				register(new NullObject());
			register(object);
		}
		context.setCatalog(catalog);
		if (info != null)
			context.setDictionary(info);
		if (encryption != null)
			trailer.setEncryption(encryption);
		if (fileId != null)
			trailer.put(PdfNames.ID_NAME, fileId);
		reader.closeWriter();
		// An empty reader makes the document count as new, so the following write is a whole one.
		reader = new ByteStorage((byte[])null);
	}

	/**
	 * Writes the whole document into the file, which then holds it.
	 */
	public void saveAs(File target) throws IOException, PdfException
	{
		boolean incremental = options.isIncremental();
		// The incremental flag is forced off for this write and restored even when the write
		// fails.
		options.setIncremental(false);
		try
		{
			file = target;
			flush();
		}
		finally
		{
			options.setIncremental(incremental);
		}
	}

	/**
	 * Makes sure the document can still be changed: it was not written and closed by finish().
	 */
	public void ensureReady() throws PdfException
	{
		if (finished)
			throw new PdfException("The document was written and closed");
	}

	/**
	 * Releases the file of the document.
	 */
	public void close() throws IOException
	{
		cache.clear();
		reader.closeWriter();
	}

	// ------------------------------------------------------------------
	// objects
	// ------------------------------------------------------------------

	/**
	 * Makes the object an indirect object of this document (or, for an
	 * indirect object, registers it as modified).
	 * @return the reference of the object
	 */
	public IndirectReference register(PdfObject object) throws PdfException, IOException
	{
		IndirectReference ref = context.convert(object);
		// When convert gives no reference, the object already had one, and that one is returned.
		if (ref == null)
			ref = object.getDict();
		return ref;
	}

	/**
	 * Adds the object as a new indirect object of this document.
	 * @return the reference of the object
	 */
	public IndirectReference addObject(PdfObject object) throws PdfException, IOException
	{
		return register(object);
	}

	/**
	 * Drops the objects read so far from memory (modified ones are kept).
	 */
	public void trimCache()
	{
		cache.clear();
	}

	/**
	 * Returns the object of the reference.
	 */
	public PdfObject getObject(IndirectReference ref) throws PdfException, IOException
	{
		return loadObject(ref, Constants.DEFAULT);
	}

	/**
	 * Returns the object of the reference, converted to the expected type.
	 */
	public PdfObject getObject(IndirectReference ref, Constants type) throws PdfException, IOException
	{
		return loadObject(ref, type);
	}

	/**
	 * Returns the object of the object number.
	 */
	public PdfObject getObjectByNumber(int number) throws PdfException, IOException
	{
		IndirectReference ref = context.getObjectAt(number);
		return (ref == null) ? null : getObject(ref);
	}

	/**
	 * Resolves the object: an indirect reference gives the object it refers to.
	 */
	public PdfObject resolve(PdfObject object) throws PdfException, IOException
	{
		if (object != null && IndirectReference.isOfType(object))
			return getObject((IndirectReference)object);
		return object;
	}

	/**
	 * Reads the object of the reference (from the modified objects, the
	 * objects already read, the file or an object stream) and converts it
	 * to the expected type.
	 */
	public PdfObject loadObject(IndirectReference ref, Constants type) throws PdfException, IOException
	{
		// a reference to an object that does not exist refers to null
		if (ref.getNumber() <= 0 || ref.getNumber() >= context.getCount())
			return new NullObject();
		// Modified objects take precedence over the cache, and the cache over the file.
		PdfObject object = context.resolve(ref);
		if (object == null)
			object = cache.get(ref);
		if (object == null)
		{
			StackState state = context.getStateFor(ref);
			switch (state.getMode())
			{
				case 1:
					object = ContentParser2.getInstance().parseAt(this, state.getIndex(), type);
					break;
				// In mode 2 the index is the number of the object stream and the depth is the
				// position in that stream.
				case 2:
					PdfObjectStream stream = (PdfObjectStream)getObject(
							IndirectReference.getInstance(state.getIndex(), 0));
					object = stream.getObject(state.getDepth());
					break;
				default:
					return new NullObject();
			}
			if (object == null)
				return new NullObject();
			object.setDocument(this);
			if (object.getDict() == null)
				object.setDict(ref);
			ObjectEncryptor encryptor = context.getEncryptor();
			// Only objects read directly from the file are decrypted. Objects in an object stream
			// come from a stream that was decrypted as a whole.
			if (encryptor != null && state.getMode() == 1)
				object = encryptor.decrypt(object);
			object.setParent(null);
			if (object.getDict() != null)
				cache.add(object);
		}
		if (PdfDictionary.isDictionary(object) && type != Constants.DEFAULT)
		{
			PdfObject typed = TypeConverter.getInstance().convert(object, type);
			if (typed != object)
			{
				typed.setDocument(this);
				typed.setDict(object.getDict());
				typed.setParent(null);
				// A typed version is cached only for an unmodified object. For a modified one, the
				// modified instance stays the one that is written.
				if (context.resolve(ref) == null)
					cache.add(typed);
				object = typed;
			}
		}
		object.setDocument(this);
		return object;
	}

	// ------------------------------------------------------------------
	// document structure
	// ------------------------------------------------------------------

	public Context getContext()
	{
		return context;
	}

	/**
	 * Returns the cross-reference table, which reads and writes the trailer.
	 */
	public Context getTrailer()
	{
		return context;
	}

	public Page getCatalog() throws IOException, PdfException
	{
		return context.getCatalog();
	}

	/**
	 * Makes the information dictionary an indirect object of this document,
	 * as the trailer refers to it.
	 */
	public void setDocumentInfo(DocumentInfo info) throws IOException, PdfException
	{
		if (!info.isIndirect())
			register(info);
	}

	/**
	 * Returns the XMP metadata stream of the catalog, or <code>null</code>.
	 */
	public PdfStringObject getMetadata() throws IOException, PdfException
	{
		PdfObject metadata = getCatalog().get(PdfNames.METADATA);
		if (metadata instanceof PdfStringObject)
			return (PdfStringObject)metadata;
		if (metadata instanceof PdfStream)
			return new PdfStringObject((PdfStream)metadata);
		return null;
	}

	/**
	 * Returns the root of the page tree.
	 */
	public PageTree getPageRoot() throws IOException, PdfException
	{
		return (PageTree)getCatalog().get(PdfNames.PAGES, Constants.PAGES);
	}

	/**
	 * Returns the pages of the document.
	 * @param refresh whether the pages are read again
	 */
	public PdfPageList getPageList(boolean refresh)
	{
		if (pageList == null)
			pageList = new PdfPageList(this);
		return pageList;
	}

	public PdfPageList getPageList()
	{
		return getPageList(false);
	}

	public int getNumberOfPages()
	{
		try
		{
			PageTree root = getPageRoot();
			return (root == null) ? 0 : root.getCount();
		}
		catch (Exception ex)
		{
			// A page tree that cannot be read is recorded as an error and counts as 0 pages
			// instead of throwing.
			addError(new ErrorMessage(MESSAGES[3], String.valueOf(ex.getMessage())));
			return 0;
		}
	}

	/**
	 * Returns the page with the number (1 for the first page), or <code>null</code>.
	 */
	public PageContent getPage(int number) throws IOException, PdfException
	{
		return getPageList(true).getPage(number);
	}

	/**
	 * Returns the zoom factor with which the document opens (its open action
	 * <code>[page /XYZ left top zoom]</code>), or 0 when none is set.
	 */
	public float getZoom() throws IOException, PdfException
	{
		PdfObject action = getCatalog().get(PdfNames.OPEN_ACTION);
		if (action == null || !PdfArray.isArray(action) || ((PdfArray)action).size() < 5)
			return 0;
		PdfArray dest = (PdfArray)action;
		PdfObject zoom = dest.get(4);
		// The destination must be [page /XYZ left top zoom]: index 1 must be /XYZ and index 4 a
		// number. Any other form gives 0.
		if (!PdfNames.XYZ.equals(dest.get(1)) || !PdfNumber.isNumeric(zoom))
			return 0;
		return ((PdfNumber)zoom).toFloat();
	}

	/**
	 * Makes the document open on its first page with the zoom factor.
	 */
	public void setZoom(float zoom) throws IOException, PdfException
	{
		PageContent first = getPage(1);
		if (first == null)
			return;
		PdfArray dest = new PdfArray(5);
		dest.setDocument(this);
		dest.add(first);
		dest.add(PdfNames.XYZ);
		// Null left and top keep the current position when the document opens.
		dest.add(new NullObject());
		dest.add(new NullObject());
		dest.add(new PdfNumber(zoom));
		getCatalog().put(PdfNames.OPEN_ACTION, dest);
	}

	public ByteReader getReader()
	{
		return reader;
	}

	/**
	 * Returns the number of bytes already in the file: the offset of what
	 * is written next.
	 */
	public int getSize()
	{
		return reader.length();
	}

	public PdfHeader getVersion()
	{
		return header;
	}

	public Integer getId()
	{
		return id;
	}

	public File getFile()
	{
		return file;
	}

	public ConversionOptions getOptions()
	{
		return options;
	}

	public PdfOptions getSettings()
	{
		return settings;
	}

	/**
	 * The permissions of the document: those of its encryption, all of them when it is not encrypted.
	 */
	public com.bravavex.jpdf.crypt.SecurityOptions getSecurityOptions() throws PdfException, IOException
	{
		return context.getEncryptor() == null ? com.bravavex.jpdf.crypt.PermissionsFactory.getInstance().createWithBits(4, -4)
				: context.getEncryptor().getPermissions();
	}

	public boolean isEncrypted() throws PdfException
	{
		try
		{
			return context.getEncryptor() != null;
		}
		catch (IOException ex)
		{
			throw new PdfException(ex);
		}
	}

	/**
	 * Returns the page format of the page with the index (0 for the first page).
	 */
	public java.awt.print.PageFormat getPageFormat(int index) throws IOException, PdfException
	{
		// The index starts at 0, while getPage counts from 1, hence index + 1.
		return getPage(index + 1).getPageFormat();
	}

	/**
	 * Returns the merger that inserts other documents into this one.
	 */
	public DocumentConverter getConverter()
	{
		return new DocumentConverter(this);
	}

	/**
	 * Returns the writer of this whole document into another file.
	 */
	public DocumentExporter getExporter()
	{
		return new DocumentExporter(this);
	}

	/**
	 * Returns the extractor of pages of this document.
	 */
	public PageExtractor getPageSelector()
	{
		return new PageExtractor(this);
	}

	/**
	 * Returns the handler that picks the converter of a wrapper class.
	 */
	public TypeHandler getTypeHandler()
	{
		if (typeHandler == null)
			typeHandler = new TypeHandler(this);
		return typeHandler;
	}

	/**
	 * Returns the handler of the signature fields of this document and of keystores.
	 */
	public SignatureCertificates getSignatureCertificates()
	{
		if (signatures == null)
			signatures = new SignatureCertificates(this);
		return signatures;
	}

	/**
	 * Returns the layers of this document: its form fields, named images and outline.
	 */
	public LayerTree getNodeTree()
	{
		return new LayerTree(this);
	}

	/**
	 * Returns the renderer of the pages of this document.
	 */
	public PageRenderer getRenderer()
	{
		if (renderer == null)
			renderer = new PageRenderer(this);
		return renderer;
	}

	// ------------------------------------------------------------------
	// messages
	// ------------------------------------------------------------------

	public void addWarning(ErrorMessage message)
	{
		warnings.add(message);
	}

	public void addError(ErrorMessage message)
	{
		errors.add(message);
	}

	public List getWarnings()
	{
		return warnings;
	}

	public List getErrors()
	{
		return errors;
	}

	private static final String[] MESSAGES =
	{
		"The document has no catalog",
		"The cross-reference table is damaged; it was rebuilt",
		"Cannot replace the file ",
		"Cannot read the page tree",
		"The cross-reference table gives a wrong offset for object "
	};
}
