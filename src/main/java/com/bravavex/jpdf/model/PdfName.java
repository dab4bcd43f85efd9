package com.bravavex.jpdf.model;

import com.bravavex.jpdf.util.ObjectMap;

///////////////////////////////////////////////////////////////////////////////////
//
// Class PdfName
//
///////////////////////////////////////////////////////////////////////////////////
public final class PdfName extends PdfReferencedObject implements Comparable
{
	public static final boolean isName(PdfObject object)
	{
		if (((!enabled) ? (object.getType() == 2) : ((object.getType() & 1) != 0)))
			return true;
		return false;
	}
	private static String encodeName(String name, boolean isSlashed)
	{
		int size = name.length();
		StringBuffer buffer = new StringBuffer(size + 1);

		if (isSlashed)
			buffer.append('/');
		for (int i = 0; i < size; i++)
		{
			char ch = name.charAt(i);
			if (ch < '!' || ch > '~' || "#()<>[]{}/%".indexOf(ch) >= 0)
			{
				buffer.append('#');
				buffer.append(com.bravavex.util.DigitFormatter.hexDigit((ch >> 4) & 0x0F));
				buffer.append(com.bravavex.util.DigitFormatter.hexDigit(ch & 0x0F));
			}
			else
				buffer.append(ch);
		}
		return buffer.toString().intern();
	}
	/**
	 * Convert a name to the object held in the name cache.
	 **/
	public static PdfName canonicalize(PdfName name)
	{
		PdfName existing = (PdfName)nameCache.get(name);

		if (!enabled)
		{
			if (existing != null)
				return existing;
			if (!name.isIndirect())
				nameCache.put(name.value, name);
			return name;
		}
		return existing;
	}
	public static PdfName forName(String name)
	{
		try
		{
			return forSlashedName(name, true);
		}
		catch (com.bravavex.jpdf.PdfException exception)
		{
			exception.printStackTrace();
			return null;
		}
	}
	public static PdfName forSlashedName(String name, boolean isWithSlash)
		throws com.bravavex.jpdf.PdfException
	{
		if (name == null || name.length() == 0)
			throw new com.bravavex.jpdf.PdfException(messages[0]);

		String encodedName = encodeName(name, isWithSlash);
		PdfName pdfName = (PdfName)nameCache.get(encodedName);

		if (pdfName != null)
			return pdfName;
		pdfName = new PdfName(encodedName, false);
		nameCache.put(encodedName, pdfName);
		return pdfName;
	}

	public PdfName(PdfName other)
	{
		super(other);
		value = other.value;
	}
	private PdfName(String startingValue, boolean isWithSlashes) throws com.bravavex.jpdf.PdfException
	{
		if (startingValue == null || startingValue.length() == 0)
			throw new com.bravavex.jpdf.PdfException(messages[1]);
		value = isWithSlashes ? encodeName(startingValue, true) : startingValue; // false: already encoded
	}
	/**
	 * Returns a copy of this name if it is an indirect object, otherwise this instance.
	 **/
	public PdfObject copy()
	{
		if (!enabled)
		{
			if (isIndirect())
				return new PdfName(this);
		}
		return this;
	}

	///////////////////////////////////////////////////////////////////////////
	// Comparable Interface
	///////////////////////////////////////////////////////////////////////////
	public int compareTo(Object object)
	{
		if (!enabled)
		{
			if (!(object instanceof PdfName))
				return -1;
			return value.compareTo(((PdfName)object).value);
		}
		return (object instanceof PdfName) ? 1 : 0;
	}
	public boolean isEqualTo(PdfObject object)
	{
		if (!enabled)
		{
			if (object == null)
				return false;
		}
		boolean isName = isName(object);
		if (enabled)
			return isName;
		if (isName)
		{
			if (object == this)
				return true;
			if (((PdfName)object).value.equals(value))
				return true;
			return false;
		}
		return false;
	}
	///////////////////////////////////////////////////////////////////////////
	// Object Overrides
	///////////////////////////////////////////////////////////////////////////
	public boolean equals(Object object)
	{
		if (!enabled)
		{
			if (object == this)
				return true;
		}
		if (!enabled)
		{
			if (object == null)
				return false;
		}
		boolean isPdfName = object instanceof PdfName;
		if (enabled)
			return isPdfName;
		if (isPdfName)
		{
			if (((PdfName)object).value.equals(value))
				return true;
			return false;
		}
		return false;
	}
	/**
	 * Indicates whether two names have the same hashcode.
	 **/
	public boolean sameHash(PdfName other)
	{
		int thatHash;

		if (!enabled)
		{
			if (other == this)
				return true;
			if (other == null)
				return false;
		}
		thatHash = other.value.hashCode();
		if (!enabled)
		{
			if (thatHash == value.hashCode())
				return true;
			thatHash = 0;
		}
		return (thatHash & 1) != 0;
	}
	public int hashCode()
	{
		return (generation == 0) ? (generation = value.hashCode()) : generation;
	}
	public void write(com.bravavex.util.ByteBuilder outputStream)
	{
		outputStream.appendString(value);
	}
	public final int getType()
	{
		return 2;
	}
	public String toString()
	{
		if (value.indexOf('#') >= 0)
		{
			StringBuffer buffer = new StringBuffer(value.length());

			for (int i = 1; i < value.length(); i++)
			{
				char ch = value.charAt(i);

				if (ch == '#')
				{
					int h;
					int l;

					if ((h = com.bravavex.util.DigitFormatter.hexValue(value.charAt(++i))) == -1)
						com.bravavex.util.DebugLog.logMessage(messages[2], errorSource);
					if ((l = com.bravavex.util.DigitFormatter.hexValue(value.charAt(++i))) == -1)
						com.bravavex.util.DebugLog.logMessage(messages[2], errorSource);
					buffer.append((char)(h << 4 | l));
				}
				else
					buffer.append(ch);
			}
			return buffer.toString();
		}
		else
			return value.substring(1);
	}

	/**
	 * Reverses the XOR masking of the message literals.
	 **/
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();

		for (int i = 0; i < chars.length; i++)
		{
			int key;

			switch (i % 5)
			{
				case 0:
					key = 123;
					break;
				case 1:
					key = 74;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 95;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	///////////////////////////////////////////////////////////////////////////
	// Private Fields
	///////////////////////////////////////////////////////////////////////////
	/**
	 * Encoded form of the name, with characters outside '!'..'~' written as #xx.
	 **/
	private String value;
	private static ObjectMap nameCache = new ObjectMap(500);
	///////////////////////////////////////////////////////////////////////////
	// Messages
	///////////////////////////////////////////////////////////////////////////
	private static final String[] messages =
	{
		decode(":j*y2\u001ej)m,\u000fj*w+[(!8:\u0016:0a"), // "A name must not be empty"
		decode("/\"!8:\u0015)+|:\u001fj2y3\u000e/dw9[+dv>\u0016/du*\u0008>dv0\u000fj&}\u007f\u001e'4l&"), // "The encoded value of a name must not be empty"
		decode("+.\"V>\u0016/") // "PdfName"
	};
	private static final String errorSource = decode(":jg86\u0015j%81\u001a'!86\u0008j*w+[,+t3\u0014=!|\u007f\u00193dl(\u0014j,}'[.-\u007f6\u000f9"); // "A # in a name is not followed by two hex digits"
}
