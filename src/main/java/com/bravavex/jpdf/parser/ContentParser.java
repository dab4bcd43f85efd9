/*
 * Wraps a byte source in a lexer; each parse clears a marked stack, lets ContentParser2's shared
 * instance read tokens from the lexer onto it at top level, and returns the top entry as a
 * PdfObject.
 */
package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfObject;
import com.bravavex.util.ByteSource;

import java.io.IOException;

final public class ContentParser {
    private PdfLexer tokenizer;
    private MarkedStack stack = new MarkedStack();

    public ContentParser(ByteSource byteSource) {
        tokenizer = new PdfLexer(byteSource);
    }

    public PdfObject parse() throws IOException, PdfException {
        // Clearing also resets both cached marker positions, so each parse starts from an empty
        // stack.
        stack.clear();
        ContentParser2.getInstance().readTokens(null, tokenizer, stack, Constants.TOP_LEVEL);
        return (PdfObject) stack.pop();
    }

}
