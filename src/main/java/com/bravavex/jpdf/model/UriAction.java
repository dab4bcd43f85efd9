/*
 * Represents a URI action dictionary whose target is stored under the F key. setUrl stores the
 * URL's text there and records PdfNames.URL under FILE_SYSTEM. getUrl reads the text back and
 * parses it with java.net.URL, rethrowing any MalformedURLException wrapped in PdfException.
 */
package com.bravavex.jpdf.model;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public final class UriAction extends PdfDictionary {
    public static final boolean isOfType(PdfObject object) {
        int type = object.getType();
        if (!PdfReferencedObject.enabled) {
            if (type == 265) {
                return true;
            }
            type = 0;
        }
        return (type & 1) != 0;
    }

    public UriAction() {
    }

    private UriAction(UriAction other) {
        super(other);
    }

    public PdfObject copy() {
        return new UriAction(this);
    }

    public final int getType() {
        return 265;
    }

    public URL getUrl()
            throws PdfException, IOException {
        // A missing F entry leaves uri null, so toString throws NullPointerException; a value that
        // is not a string fails the cast.
        PdfString uri = (PdfString) get(PdfNames.F);
        try {
            return new URL(uri.toString());
        } catch (MalformedURLException e) {
            throw new PdfException(e);
        }
    }

    public void setUrl(URL url)
            throws PdfException, IOException {
        put(PdfNames.F, new PdfString(url.toString()));
        put(PdfNames.FILE_SYSTEM, PdfNames.URL);
    }
}
