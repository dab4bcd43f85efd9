/*
 * Extends PdfObject and ParseContext with operations keyed by IndirectReference: resolving a
 * reference to an object, turning an object into a reference, fetching references by index next to
 * a count, and fetching a StackState per reference. It also exposes an ObjectEncryptor through a
 * getter and setter, a delegate and a parent ParseContext, status queries, and flush and close
 * steps, most of which can throw PdfException or IOException.
 */
package com.bravavex.jpdf.xref;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.digest.PdfFontEntry;
import com.bravavex.jpdf.crypt.ObjectEncryptor;
import com.bravavex.jpdf.model.IndirectReference;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.parser.PageCache;
import com.bravavex.util.ByteChunkList;

import java.io.IOException;

public interface Context extends PdfObject, ParseContext {
	ByteChunkList openStream(boolean flag) throws PdfException, IOException;

	boolean hasContent();

	PdfFontEntry[] getChildren() throws IOException, PdfException;

	int getCount();

	PdfObject resolve(IndirectReference reference) throws PdfException;

	IndirectReference getObjectAt(int index);

	ObjectEncryptor getEncryptor() throws PdfException, IOException;

	ParseContext getDelegate();

	StackState getStateFor(IndirectReference reference) throws PdfException;

	boolean isComplete() throws IOException, PdfException;

	boolean isValid() throws PdfException;

	boolean isEncrypted();

	boolean hasFlag(int flag) throws PdfException;

	boolean isFinished();

	void flush() throws PdfException, IOException;

	void apply(PageCache cache) throws PdfException;

	void reset2();

	IndirectReference convert(PdfObject object) throws PdfException, IOException;

	void close() throws PdfException, IOException;

	void setObject(IndirectReference reference) throws PdfException;

	void setEnabled(boolean enabled);

	void setEncryptor(ObjectEncryptor resources);

	void setParent(ParseContext parent);
}
