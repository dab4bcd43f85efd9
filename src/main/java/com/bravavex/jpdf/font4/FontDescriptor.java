/*
 * Wraps a font descriptor dictionary tagged with type code 263. Typed getters read metrics, flags
 * and embedded font-file streams, and substitute defaults when the flags, italic angle or missing
 * width are absent. fillFrom fills the dictionary from a FontFile's metrics and its name and style
 * strings. The flag constants are OR-ed together by fillFrom, stored as one number, read back by
 * getFlags and tested by isSerif.
 */
package com.bravavex.jpdf.font4;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfNumber;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfRectangle;
import com.bravavex.jpdf.model.PdfRuntimeException;
import com.bravavex.jpdf.model.PdfStream;

import java.io.IOException;

public final class FontDescriptor extends PdfDictionary {
	public static boolean isFontDescriptor(PdfObject obj) {
		int type = obj.getType();
		if ((!PdfFont.guard))
		{
		if (type == 263) return true;
		type = 0;
		}
		return ((type & 1) != 0);
	}
	/**
	 * Single-bit masks that are OR-ed into one Flags integer, using bits 0 to 6 and 16 to 18.
	 */
	public final static int FIXED_PITCH = (1<<0);
	public final static int SERIF = (1<<1);
	public final static int SYMBOLIC = (1<<2);
	public final static int SCRIPT = (1<<3);
	public final static int RESERVED_FLAG = (1<<4);
	public final static int NONSYMBOLIC = (1<<5);
	public final static int ITALIC = (1<<6);
	public final static int ALL_CAP = (1<<16);
	public final static int SMALL_CAP = (1<<17);
	public final static int FORCE_BOLD = (1<<18);
	public FontDescriptor() {
	}
	private FontDescriptor(FontDescriptor cc) {
		super(cc);
	}
	public PdfObject copy() {
		return new FontDescriptor(this);
	}
	public PdfNumber getAscent() throws PdfException, IOException {
		return (PdfNumber)get(PdfNames.ASCENT);
	}
	public PdfNumber getDescent() throws PdfException, IOException {
		return (PdfNumber)get(PdfNames.DESCENT);
	}
	public PdfNumber getCapHeight() throws PdfException, IOException {
		return (PdfNumber)get(PdfNames.CAP_HEIGHT);
	}
	/**
	 * An absent Flags entry reads as 0, so every bit test on the result comes out clear.
	 */
	public int getFlags() throws PdfException, IOException {
		PdfNumber flags = (PdfNumber)get(PdfNames.FONT_FLAGS);
		if ((!PdfFont.guard))
		{
		if (flags == null)
		{
			return 0;
		}
		}
		return flags.intValue();
	}
	public PdfRectangle getFontBBox() throws PdfException, IOException {
		return (PdfRectangle)get(PdfNames.FONT_BBOX);
	}
	public PdfStream getFontFile() throws PdfException, IOException {
		return (PdfStream)get(PdfNames.FONT_FILE);
	}
	public PdfStream getFontFile2() throws PdfException, IOException {
		return (PdfStream)get(PdfNames.FONT_FILE2);
	}
	public PdfStream getFontFile3() throws PdfException, IOException {
		return (PdfStream)get(PdfNames.FONT_FILE3);
	}
	public PdfName getFontName() throws PdfException, IOException {
		return (PdfName)get(PdfNames.FONT_NAME);
	}
	public PdfNumber getStemV() throws PdfException, IOException {
		return (PdfNumber)get(PdfNames.STEM_V);
	}
	public float getItalicAngle() throws PdfException, IOException {
		PdfNumber number = (PdfNumber)get(PdfNames.ITALIC_ANGLE);
		if ((!PdfFont.guard))
		{
		if (number == null)
			return (float)0.0;
		}
		return number.toFloat();
	}
	/**
	 * -1 marks an absent MissingWidth entry, so callers can tell it apart from an explicit width
	 * of 0.
	 */
	public int getMissingWidth() throws PdfException, IOException {
		PdfNumber width = (PdfNumber)get(PdfNames.MISSING_WIDTH);
		if ((!PdfFont.guard))
		{
		if (width == null)
		{
			return -1;
		}
		}
		return width.intValue();
	}
	public final int getType() {
		return 263;
	}
	/**
	 * Overwrites the Type and metric entries in place. ff.fontName and ff.style must be non-null,
	 * because indexOf and equals are called on them.
	 */
	public void fillFrom(FontFile ff) throws PdfException, IOException {
		boolean p = PdfFont.guard;
		setType(PdfNames.FONT_DESCRIPTOR);
		put(PdfNames.FONT_NAME,
				PdfName.forSlashedName(ff.fontName, true));
		put(PdfNames.ASCENT, new PdfNumber(
			ff.ascent));
		put(PdfNames.CAP_HEIGHT, new PdfNumber(
			ff.capHeight));
		put(PdfNames.DESCENT, new PdfNumber(
			ff.descent));
		put(PdfNames.FONT_BBOX, new PdfRectangle(ff.left,ff.bottom,ff.right,ff.top));
		put(PdfNames.STEM_V, new PdfNumber(
			ff.stemV));
		put(PdfNames.X_HEIGHT, new PdfNumber(
			ff.xHeight));
		// Worked trace with PdfFont.guard false: fixed pitch, stemV 80, name "Arial-BoldItalic"
		// and style "Bold" give FIXED_PITCH 1, RESERVED 16, ITALIC 64 and FORCE_BOLD 262144, so
		// the Flags value is 262225.
		int flags = 0;
		int t = 0;
		boolean s = false;
		t = (ff.fixedPitch? 1:0);
		if ((!p))
		{
		if (t != 0) flags |= FIXED_PITCH;
		flags |= RESERVED_FLAG;
		float stemV = ff.stemV;
		// t is reused to hold the sign of stemV (-1, 0 or 1). Only a negative stemV adds
		// NONSYMBOLIC.
		t = (stemV < (float)0.0)? -1 : (stemV == ((float)0.0)? 0 : 1);
		}
		if ((!p))
		{
		if (t < 0)
			flags |= NONSYMBOLIC;
		// t now holds the position of "Italic" in the font name, and any match of 0 or more marks
		// the font italic.
		t = ff.fontName.indexOf(strings[0]);
		}
		if ((!p))
		{
		if (t >= 0)
		{
			flags |= ITALIC;
			s = ff.style.equals(strings[1]);
		}
		else
		{
				// Names that end in "Oblique" are also flagged ITALIC. Every branch sets s by
				// comparing the style with "Bold", which then decides FORCE_BOLD.
				s = ff.fontName.endsWith(strings[2]);
			if ((!p))
			{
			if (s)
			{
				flags |= ITALIC;
				s = ff.style.equals(strings[1]);
			}
			else
				s = ff.style.equals(strings[1]);
			}
		}
		}
		else
		s = ff.style.equals(strings[1]);
		if ((!p))
		{
		if (s)
			flags |= FORCE_BOLD;
		}
		else
		flags = (s ? 1 : 0);
		put(PdfNames.FONT_FLAGS, new PdfNumber(flags));
		if ((p))
		{
		PdfRuntimeException.counter++;
		}
	}
	/**
	 * fillFrom never sets the SERIF bit, so descriptors it builds report false here.
	 */
	public boolean isSerif() throws PdfException, IOException {
		boolean p = PdfFont.guard;
		int serif = (getFlags() & SERIF);
		if ((!p))
		{
		if (serif != 0) return true;
		serif = 0;
		}
		return ((serif & 1) != 0);
	}
	public void setFontFile(PdfStream fontFileStream) throws PdfException, IOException {
		put(PdfNames.FONT_FILE, fontFileStream);
	}
	/**
	 * Index 0 ("Italic") and index 2 ("Oblique") are font-name markers, and index 1 ("Bold") is
	 * compared against the style.
	 */
	private final static String strings[];
	static {
		strings = new String[] { 
			"Italic".intern(),
			"Bold".intern(),
			"Oblique".intern(),
		};
	}
}
