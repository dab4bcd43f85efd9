package com.bravavex.jpdf.model;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfFormatException;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DigitFormatter;

import java.io.EOFException;
import java.io.IOException;

/**
 * The PdfFile header.
 */
public final class PdfHeader
{
	private String signature;
	private float version;

	private static final String[] strings;

	static
	{
		strings = new String[]
		          {
		                  "%\u00e2\u00e3\u00cf\u00d3", //$NON-NLS-1$
		                  "Not a PDF file: the header is missing", //$NON-NLS-1$
		                  "PDF" //$NON-NLS-1$
		          };
	}

	/**
	 * Creates a new instance.
	 */
	PdfHeader()
	{
		signature = strings[2];
		version = 1.3f;
	}

	/**
	 * Creates a new instance with the specific <code>ByteReader</code>.
	 * @param reader the <code>ByteReader</code> to use
	 * @throws IOException
	 * @throws PdfException
	 */
	PdfHeader(ByteReader reader) throws IOException, PdfException
	{
		// Set the file offset back to the first position
		reader.seek(1);

		// Read the signature
		signature = readSignature(reader);

		// Read the PDF version number
		version = readVersion(reader);
	}

	/**
	 * Serializes this header instance into a <code>ByteBuilder</code> instance.
	 * @return a <code>ByteBuilder</code> with the contents of this header
	 */
	public ByteBuilder getHeader()
	{
		// Add the version expression
		byte[] version = DigitFormatter.toBytes(String.valueOf(this.version));

		// Add the signature expression
		byte[] signature = DigitFormatter.toBytes(this.signature);

		// Add the trailing expression
		byte[] breaks = DigitFormatter.toBytes(strings[0]);

		// Create a suitable output buffer
		int size = 10 + signature.length + version.length + breaks.length;
		ByteBuilder buffer = new ByteBuilder(size);

		// Build the header
		buffer.append('%');
		buffer.append(signature);
		buffer.append('-');
		buffer.append(version);
		buffer.append('\n');
		buffer.append(breaks);
		buffer.append('\n');

		return buffer;
	}

	/**
	 * Returns the signature of this header.
	 * @return the signature expression
	 */
	public String getSignature()
	{
		return signature;
	}

	/**
	 * Returns the version of this header.
	 * @return the PDF version
	 */
	public float getVersion()
	{
		return version;
	}

	/**
	 * Determines whether the specific character represents a line break.
	 * @param c the character to check
	 * @return whether the character is a line break
	 */
	private boolean isLineBreak(char c)
	{
		return (c == '\r') || (c == '\n');
	}

	/**
	 * Reads the signature of this header.
	 * @param reader the <code>ByteReader</code> to use
	 * @return the expression representing the PDF type
	 * @throws IOException
	 * @throws PdfException
	 */
	private String readSignature(ByteReader reader)
		throws IOException, PdfException
	{
		StringBuffer expr = new StringBuffer();
		char c;

		try
		{
			do
			{
				int b = reader.read();
				c = (char)b;
				if (b < 0 || isLineBreak(c))
					throw new PdfFormatException(strings[1]);

				expr.append(c);
			}
			while (c != '-');
		}
		catch (EOFException ex)
		{
			throw new PdfFormatException(strings[1]);
		}

		expr.setLength(expr.length() - 1);
		return expr.toString();
	}

	/**
	 * Reads the PDF version number of this header.
	 * @param reader the <code>ByteReader</code> to use
	 * @return the PDF version
	 * @throws IOException
	 */
	private float readVersion(ByteReader reader) throws IOException
	{
		for (;;)
		{
			int b = reader.read();
			char c = (char)b;

			StringBuffer expr = new StringBuffer();

			expr.append(c);

			for (;;)
			{
				if (isLineBreak(c))
				{
					expr.setLength(expr.length() - 1);

					// Blank out '%' comment markers
					int p = expr.length();
					while (--p >= 0)
						if (expr.charAt(p) == '%')
							expr.setCharAt(p, ' ');

					return Float.parseFloat(expr.toString());
				}

				b = reader.read();
				if (b < 0)
					throw new EOFException();
				c = (char)b;
				expr.append(c);
			}
		}
	}

	/**
	 * Sets the signature that applies to the documented PDF type.
	 * @param signature the PDF type signature
	 */
	public void setSignature(String signature)
	{
		this.signature = signature;
	}

	/**
	 * Sets the PDF version number that applies to the PDF version that
	 * was used for a particular file.
	 * @param version the PDF version
	 */
	public void setVersion(float version)
	{
		this.version = version;
	}

	/**
	 * Returns the string representation of this object.
	 * @return the string representation
	 */
	public String toString()
	{
		return DigitFormatter.toText(getHeader().toByteArray());
	}
}
