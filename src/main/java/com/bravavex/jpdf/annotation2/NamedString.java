/*
 * A PageNode that initialize marks with PdfNames.kindNamedString, storing a string under
 * PdfNames.URI and an enabled flag under PdfNames.IS_MAP. setUrl and setValue both write the URI
 * entry, so the last call wins.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfBoolean;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.PdfString;

import java.io.IOException;
import java.net.URL;

public final class NamedString extends PageNode {
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 2309;
		}
		return (type & 1) != 0;
	}
	public NamedString() {
	}
	private NamedString(NamedString resources) {
		super(resources);
	}
	public PdfObject copy() {
		return new NamedString(this);
	}
	public int getType() {
		return 2309;
	}
	public PdfString getValue() throws IOException, PdfException {
		return (PdfString) get(PdfNames.URI);
	}
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setContents(PdfNames.kindNamedString);
	}
	public boolean isEnabled() throws PdfException, IOException {
		// Outside strict mode this is false when IS_MAP is absent and otherwise the stored
		// PdfBoolean's value; in strict mode it is true whenever the key exists.
		return containsKey(PdfNames.IS_MAP) && (PageNode.strictMode || ((PdfBoolean) get(PdfNames.IS_MAP)).booleanValue());
	}
	public void setEnabled(boolean enabled) throws PdfException, IOException {
		put(PdfNames.IS_MAP, new PdfBoolean(enabled));
	}
	public void setValue(PdfString value) throws IOException, PdfException {
		put(PdfNames.URI, value);
	}
	public void setUrl(URL value) throws IOException, PdfException {
		// Stores the URL's text form; a null value throws NullPointerException from toString
		// before anything is written.
		setValue(new PdfString(value.toString()));
	}
}
