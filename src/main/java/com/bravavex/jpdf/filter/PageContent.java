package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfStream;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.util.ByteBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A content stream being written: operators are written as text, one per line, and the
 * stream gets the bytes (through its filters) when this is closed.
 */
public final class PageContent {
    private final PdfStream stream;
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    public PageContent(PdfStream stream) {
        this.stream = stream;
    }

    public void write(Operator operator) throws PdfException, IOException {
        operator.write(buffer);
        buffer.write('\n');
    }

    public void writeRaw(String text) throws IOException {
        buffer.write(text.getBytes("ISO-8859-1"));
    }

    public void close() throws PdfException, IOException {
        if (buffer == null) {
            return;
        }
        stream.setData(new ByteBuilder());
        OutputStream out = stream.openOutputStream();
        out.write(buffer.toByteArray());
        out.close();
        buffer = null;
    }
}
