/*
 * A PageNode with type code 2308 that holds an optional UriAction under PdfNames.F and a location
 * string under PdfNames.URI; initialize sets its contents to PdfNames.URI.
 */
package com.bravavex.jpdf.annotation2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.jpdf.model.UriAction;
import com.bravavex.jpdf.parser.Constants;

import java.io.IOException;
import java.net.URL;

public final class UriStream extends PageNode {
	public static boolean isType(PdfObject object) {
		final int type = object.getType();
		if (!PageNode.strictMode) {
			return type == 2308;
		}
		return (type & 1) != 0;
	}
	public UriStream() {
	}
	private UriStream(UriStream anchor) {
		super(anchor);
	}
	public PdfObject copy() {
		return new UriStream(this);
	}
	public UriAction getStream() throws PdfException, IOException {
		// Outside strict mode, a missing F entry yields null instead of reaching the typed lookup.
		if (!PageNode.strictMode && !containsKey(PdfNames.F)) {
			return null;
		}
		return (UriAction) get(PdfNames.F, Constants.URI_ACTION_TYPE);
	}
	public int getType() {
		return 2308;
	}
	public void initialize() throws PdfException, IOException {
		super.initialize();
		setContents(PdfNames.URI);
	}
	public void setStream(UriAction action) throws PdfException, IOException {
		put(PdfNames.F, action);
	}
	public void setUrl(String location) throws PdfException, IOException {
		// A malformed location throws MalformedURLException, which is an IOException, before the
		// put runs, so the dictionary is left unchanged.
		new URL(location); // refuses a malformed address
		put(PdfNames.URI, new com.bravavex.jpdf.model.PdfString(location));
	}
}
