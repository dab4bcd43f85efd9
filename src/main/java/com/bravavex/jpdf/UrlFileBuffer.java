/*
 * Copies the bytes behind a URL into a temporary file, closing the URL stream even on failure,
 * then opens that local copy as an ordinary FileBuffer.
 */
package com.bravavex.jpdf;

import com.bravavex.util.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class UrlFileBuffer extends FileBuffer {
    public UrlFileBuffer(URL url) throws IOException {
        open(readUrlToFile(url), true);
    }

    private File readUrlToFile(URL url) throws IOException {
        InputStream in = null;
        try {
            in = url.openStream();
            return IoUtil.writeToTempFile(in);
        } finally {
            IoUtil.closeQuietly(in);
        }
    }
}
