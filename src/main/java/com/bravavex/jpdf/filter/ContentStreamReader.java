/*
 * Turns a PDF content stream into a sequence of operators, one for each nextObject call. Every
 * constructor goes through init, which wraps the bytes in a ContentTokenizer and pairs it with an
 * operand stack and an operator lookup cache. readObject checks each token against the cache.
 * Operand tokens go to ContentParser2, which pushes them onto the shared stack, and the first
 * operator token takes that stack. nextObject then ties the operator to the Renderable the stream
 * came from. close drops the tokenizer and all state, so no call may follow it.
 */
package com.bravavex.jpdf.filter;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.graphics.Renderable;
import com.bravavex.jpdf.model.ButtonWidget;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.font4.Type3Font2;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.operators.OperatorCache;
import com.bravavex.jpdf.parser.ContentParser2;
import com.bravavex.jpdf.parser.ContentTokenizer;
import com.bravavex.jpdf.parser.Constants;
import com.bravavex.jpdf.parser.MarkedStack;
import com.bravavex.util.ByteSource;
import com.bravavex.util.DebugLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ContentStreamReader {

    private ContentTokenizer lexer;
    /**
     * Filled by ContentParser2 and cleared each time an operator takes its contents, so it holds
     * only the operands of the operator not yet reached.
     */
    private MarkedStack operandStack;
    private Renderable documentSource;
    private OperatorCache objectCache;

    public ContentStreamReader(byte content[], PageContent pagecontent) {
        init(pagecontent, new ByteArrayInputStream(content));
    }

    public ContentStreamReader(Renderable source, InputStream s) {
        init(source, s);
    }

    public ContentStreamReader(PageContent pagecontent) throws PdfException, IOException {
        init(pagecontent, pagecontent.getStream());
    }

    public ContentStreamReader(Type3Font2 pdffont, PdfName glyph) throws PdfException, IOException {
        init(pdffont, pdffont.getStream(glyph));
    }

    public ContentStreamReader(ButtonWidget buttonwidget) throws PdfException, IOException {
        init(buttonwidget, buttonwidget.getStream());
    }

    public void close() throws IOException {
        lexer.close();
        lexer = null;
        operandStack = null;
        objectCache = null;
        documentSource = null;
    }

    private void init(Renderable source, InputStream s) {
        lexer = new ContentTokenizer(new ByteSource(s));
        operandStack = new MarkedStack();
        documentSource = source;
        objectCache = new OperatorCache();
    }

    private Operator readObject() throws IOException, PdfException {
        boolean ddlevel = DebugLog.level == 0;
        while (true) {
            String s = lexer.nextToken();
            if (s == null) {
                return null;
            }
            // A non-null result means the token names an operator; any other token is treated as
            // the start of an operand.
            Operator obj = objectCache.getOperator(s);
            if (ddlevel && (obj != null)) {
                obj.setFromContext(operandStack);
                operandStack.clear();
                return obj;
            }
            if (ddlevel) {
                // The token goes back to the tokenizer so the parser reads it again as the first
                // token of its own parse.
                lexer.setPushback(s);
                ContentParser2.getInstance().
                        readTokens(documentSource.getDocument(), lexer, operandStack, Constants.CONTENT_STREAM);
            }
            // If input ends after operands but before an operator, this returns null and those
            // operands stay unused on the stack.
            if (!lexer.hasNextToken()) {
                return null;
            }
        }
    }

    public Operator nextObject()
            throws IOException, PdfException {
        boolean ddlevel = DebugLog.level == 0;
        Operator obj = readObject();
        if (ddlevel) {
            if (obj == null) {
                return null;
            }
            obj.setContext(documentSource);
        }
        return obj;
    }
}
