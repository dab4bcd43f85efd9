/*
 * Represents a Type 3 font, type code 8451, whose glyphs are content streams held in CharProcs and
 * looked up by name in getStream. Resources are reached through getResources, and getNestedValue
 * walks them two keys deep. getFontMatrix falls back to a 0.001 scale. getEncoding builds a
 * DifferencesEncoding by converting the font stream to CIDFont and reading its Differences array,
 * then caches it in cachedMapping. Missing CharProcs or FontMatrix add a warning to the owning
 * document, while missing encoding data throws.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.jpdf.model.BitmapPageBuilder;
import com.bravavex.jpdf.model.PatternObject;
import com.bravavex.jpdf.model.PdfArray;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.model.encoding.DifferencesEncoding;
import com.bravavex.jpdf.model.encoding.Encoding;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.TypeConverter;
import com.bravavex.jpdf.messages.ErrorMessage;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;

public final class Type3Font2 extends PdfFont implements PatternObject, Renderable {
	public static boolean isType3(PdfObject obj) {
		int type = obj.getType();
		if ((!PdfFont.guard))
		{
		if (type == 8451) return true;
		type = 0;
		}
		return ((type & 1) != 0);
	}
	/**
	 * Indexes into strings: FIRST_INDEX is the missing-CharProcs text and SECOND_INDEX is the
	 * "Font" category used in warnings.
	 */
	public final static int FIRST_INDEX = 0;
	public final static int SECOND_INDEX = 1;
	public Type3Font2() {
	}
	private Type3Font2(Type3Font2 t3f) {
		super(t3f);
	}
	public PdfObject copy() {
		return new Type3Font2(this);
	}
	/**
	 * Falls back to the TYPE3 name when the inherited lookup yields null.
	 */
	public PdfName getFontDict() throws PdfException, IOException {
		PdfName inhName = super.getFontDict();
		if ((!PdfFont.guard))
		{
		if (inhName != null) return inhName;
		else return PdfNames.TYPE3;
		}
		return inhName;
	}
	/**
	 * Returns null after a warning if there is no CharProcs dictionary, and null if the glyph name
	 * is not in it. Otherwise it opens the named glyph's stream.
	 */
	public InputStream getStream(PdfName name) throws PdfException, IOException {
		boolean p = PdfFont.guard;
		PdfDictionary charProcDict = (PdfDictionary) get(PdfNames.CHAR_PROCS);
		PdfObject charProc = charProcDict;
		if ((!p))
		{
		if (charProcDict == null)
		{
			getDocument().addWarning(new ErrorMessage(strings[SECOND_INDEX], strings[FIRST_INDEX]));
			return null;
		}
		charProc = charProcDict.get(name);
		}
		PdfStream stream = (PdfStream)charProc;
		if ((!p))
		{
		if (stream == null)
			return null;
		}
		return stream.openInputStream();
	}
	/**
	 * The first successful call stores its result in cachedMapping, and later calls return that
	 * object without reading the dictionary again.
	 */
	public Encoding getEncoding() throws PdfException, IOException {
		boolean p = PdfFont.guard;
		PdfObject object = this;
		if ((!p))
		{
		if (cachedMapping != null)
			return cachedMapping;
		object = getFontStream();
		}
		if ((!p))
		{
		if (object == null)
			throw new PdfException(strings[3]);
		// The font stream is converted to a CIDFont so that its Differences array can be read. If
		// that array is missing, the call throws the "without Encoding" message.
		object = TypeConverter.getInstance().convert(object, Constants.CID_FONT);
		}
		CIDFont cidFont = (CIDFont)object;
		PdfArray array = cidFont.getFontDescriptor();
		if ((!p))
		{
		if (array == null)
			throw new PdfException(strings[3]);
		cachedMapping = new DifferencesEncoding(array);
		}
		return cachedMapping;
	}
	public Encoding createDefaultMapping() {
		return null;
	}
	/**
	 * The fallback scale maps 1000 glyph units to 1 text unit, so a glyph width of 500 becomes
	 * 0.5. Otherwise the array's floats go straight into the AffineTransform constructor.
	 */
	public AffineTransform getFontMatrix() throws PdfException, IOException {
		PdfArray array = (PdfArray)get(PdfNames.FONT_MATRIX);
		if ((!PdfFont.guard))
		{
		if (array == null)
		{
			getDocument().addWarning(new ErrorMessage(strings[SECOND_INDEX], strings[2]));
			return new AffineTransform(0.001, 0.0, 
				0.0, 0.001, 0.0, 0.0);
		}
		}
		return new AffineTransform(array.toFloatArray());
	}
	/**
	 * Walks Resources, then key, then key2, returning null at the first missing level. For
	 * example, key Font and key2 F1 yield the F1 entry. A first-level value that is not a
	 * dictionary fails the cast.
	 */
	public PdfObject getNestedValue(PdfName key, PdfName key2)
		throws IOException, PdfException {
			// First level
			boolean p = PdfFont.guard;
			PdfDictionary resDict = getResources();
			PdfObject resource = resDict;
			if ((!p))
			{
			if (resource == null)
				return null;
			resource = resDict.get(key);
			}
			// Second level
			PdfDictionary key2Dict = (PdfDictionary)resource;
			PdfObject key2Obj = key2Dict;
			if ((!p))
			{
			if (key2Obj == null)
				return null;
			key2Obj = key2Dict.get(key2);
			}
			if ((!p))
			{
			if (key2Obj == null)
				return null;
			}
			return key2Obj;
	}
	public int getType() {
		return 8451;
	}
	public boolean isSimple() {
		return false;
	}
	/**
	 * The Resources entry is requested in its BITMAP_PAGE_BUILDER converted form, which the cast
	 * relies on.
	 */
	public BitmapPageBuilder getResources() throws IOException, PdfException {
		return (BitmapPageBuilder)get(PdfNames.RESOURCES, Constants.BITMAP_PAGE_BUILDER);
	}
	/**
	 * Reads FirstChar and returns 0 when it is absent.
	 */
	public int getIntegerValue() throws PdfException, IOException {
		PdfNumber adobe = (PdfNumber)get(PdfNames.FIRST_CHAR);
		if ((!PdfFont.guard))
		{
		if (adobe == null)
			return 0;
		}
		return adobe.intValue();
	}
	public void setResources(BitmapPageBuilder page) throws IOException, PdfException {
		put(PdfNames.RESOURCES, page);
	}
	private final static String strings[];
	static {
		strings = new String[] { 
		    "Type 3 font without CharProcs".intern(),
		    "Font".intern(),
		    "Type 3 font without FontMatrix".intern(), 
		    "Type 3 font without Encoding".intern(), 
		};
	}
}
