package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteSource;
import com.bravavex.util.ByteBuilder;
import com.bravavex.util.DigitFormatter;

import java.io.IOException;

/**
 * <p>
 * The <code>PdfLexer</code> class splits an input stream into a series of
 * PDF tokens.
 * </p>
 * <p>
 * Note that the <code>PdfLexer</code> class does not interpret the tokens it
 * returns from the internal input stream.
 * </p>
 **/
public class PdfLexer
{
    /** Reader that provides PDF data. */
    protected ByteSource input;
    /** Buffer used to build token string. */
    protected StringBuffer buffer = new StringBuffer();
    /**
     * Token that has been read ahead through a call to
     * <code>setPushback()</code>.
     *
     * @see #setPushback
     */
    protected String pushback;
    // Error messages
    private static final String[] messages = {"A hex string is not closed", "A single > is no token", "", "Missing end marker ", "The stream ended after a keyword"};

    /**
     * Instantiates a new <code>PdfLexer</code>.
     *
     * @param source original input source
     */
    public PdfLexer(final ByteSource source)
    {
        input = source;
    }

    /**
     * Closes the input stream.
     */
    public void close() throws IOException
    {
        input.close();
        input = null;
        buffer = null;
        pushback = null;
    }

    /**
     * Reads the next bytes from the input stream until the byte sequence
     * <code>endOfStream</code> has been read. The sequence itself is removed
     * again from the buffer. If the end of the stream is reached first, an
     * exception is thrown.
     *
     * @param sb buffer where to append read bytes
     * @param endOfStream sequence of bytes denoting the end of the stream
     */
    public void readUntilBytes(final ByteBuilder sb, final byte[] endOfStream)
            throws IOException, PdfException
    {
        int endMatches = 0;

        do {
            final int i = input.read();
            if (i == -1) {
                throw new PdfException(messages[3] + DigitFormatter.format(endOfStream) + messages[2]);
            }
            sb.append((byte) i);
            endMatches = i == endOfStream[endMatches] ? (endMatches + 1) : (i == endOfStream[0] ? 1 : 0);
        } while (endMatches < endOfStream.length);
        sb.setLength(sb.getCount() - endOfStream.length);
    }

    /**
     * <p>
     * Reads the specified number of bytes, or until the end of stream is
     * reached.
     * </p>
     * <p>
     * If there are not enough bytes in the input stream, as many will be
     * returned as possible.
     * </p>
     *
     * @param sb buffer where to append read bytes
     * @param length the number of bytes to be read
     */
    public void copyBytes(final ByteBuilder sb, int length) throws IOException, PdfException
    {
        int i;
        while ((length > 0) && ((i = input.read()) != -1)) {
            sb.append((byte) i);
            length--;
        }
    }

    /**
     * Returns the next PDF token from the input stream. If no more tokens are
     * available, this method returns <code>null</code>.
     *
     * @return next PDF token or <code>null</code> when input stream is empty
     */
    public String nextToken() throws PdfException, IOException
    {
        int i;
        boolean escaped = false;
        int nested = 0;

        if (pushback != null) {
            // Return pushback token
            final String token = pushback;
            pushback = null;
            return token;
        }

        buffer.setLength(0);

        if ((i = readSkippingComments()) == -1) {
            return null;
        }
        buffer.append((char) i);

        switch (i) {
            case '[':
            case ']':
                return buffer.toString();
            case '(':
                // Strings require special treatment because they may contain balanced parentheses.
                // They may also contain backslashes which escape the following character.
                nested++;
                for (; ; ) {
                    i = input.read();
                    if (i == -1) {
                        return buffer.toString();
                    }
                    if (!escaped) {
                        switch (i) {
                            case '\\':
                                escaped = true;
                                break;
                            case '(':
                                nested++;
                                buffer.append('(');
                                break;
                            case ')':
                                nested--;
                                buffer.append(')');
                                if (nested == 0) {
                                    return buffer.toString();
                                }
                                break;
                            default:
                                buffer.append((char) i);
                        }
                    } else {
                        escaped = false;
                        switch (i) {
                            case '\r':
                                // An escaped CR or CRLF is dropped
                                input.mark(1);
                                i = input.read();
                                if (i != '\n') {
                                    input.reset();
                                }
                                break;
                            case '\n':
                                break;
                            default:
                                buffer.append('\\');
                                buffer.append((char) i);
                        }
                    }
                }
            case '>':
                // Only '>>' is a valid token here
                input.mark(1);
                i = input.read();
                if (i != '>') {
                    input.reset();
                    throw new PdfException(messages[1]);
                }
                buffer.append('>');
                return buffer.toString();
            case '<':
                // '<<' is a token of its own, a single '<' starts a hex string.
                // Hex strings are read up to the closing '>' with whitespace removed.
                input.mark(1);
                i = input.read();
                if (i == '<') {
                    buffer.append('<');
                    return buffer.toString();
                }
                input.reset();
                for (; ; ) {
                    i = input.read();
                    if (i == '>') {
                        buffer.append('>');
                        return buffer.toString();
                    }
                    if (i == -1) {
                        throw new PdfException(messages[0]);
                    }
                    if (!isWhitespace((char) i)) {
                        buffer.append((char) i);
                    }
                }
            default:
                break;
        }

        // Any other token ends at a delimiter, whitespace or the end of the stream
        input.mark(1);
        for (; ; ) {
            if ((i = input.read()) == -1) {
                break;
            }
            if (isDelimiter((char) i) || isWhitespace((char) i)) {
                input.reset();
                break;
            }

            buffer.append((char) i);
            input.mark(1);
        }

        return buffer.toString();
    }

    /**
     * Returns whether this input stream has more tokens available.
     *
     * @return <code>true</code> if one token or more can be retrieved by
     * calling <code>nextToken()</code>
     */
    public boolean hasNextToken() throws IOException
    {
        if (pushback != null) {
            return true;
        }
        if (readSkippingComments() != -1) {
            input.reset();
            return true;
        }
        return false;
    }

    /**
     * Determines whether a character is one of the PDF newline characters.
     *
     * @param ch character to test
     * @return <code>true</code> if the specified PDF newline character
     */
    private boolean isNewline(final char ch)
    {
        return ch == '\r' || ch == '\n';
    }

    /**
     * Determines whether a character is a PDF delimiter.
     *
     * @param ch character to test
     * @return <code>true</code> if the specified character is a PDF delimiter
     */
    protected boolean isDelimiter(final char ch)
    {
        return ch == '/' || ch == '<' || ch == '(' || ch == '[' || ch == '>' || ch == ']';
    }

    /**
     * Determines whether a character is any of the PDF whitespace characters.
     *
     * @param ch character to test
     * @return <code>true</code> if the specified character is one of the PDF
     * whitespace characters
     */
    protected boolean isWhitespace(final char ch)
    {
        return ch == ' ' || isNewline(ch) || ch == '\t' || ch == '\f' || ch == '\u0000';
    }

    /**
     * Pushes an token back onto the input stream. When a call to
     * <code>nextToken()</code> is made, the pushed back token is returned.
     * Calling <code>setPushback(null)</code> will discard any previously
     * pushed back value.
     *
     * @param token token to be pushed back, empty PDF token, or <code>null
     * </code>
     * @see #nextToken
     */
    public void setPushback(final String token)
    {
        pushback = token;
    }

    /**
     * Skips any spaces followed by one PDF newline sequence (CR, CRLF, or LF)
     * at the current position in the input stream.
     *
     * @throws IOException if an I/O error occurs
     * @throws PdfException if the end of the stream is reached
     */
    public void beginData() throws IOException, PdfException
    {
        int i;

        for (; ; ) {
            input.mark(1);
            switch (i = input.read()) {
                case '\n':
                    return;
                case ' ':
                    break;
                case '\r':
                    input.mark(1);
                    i = input.read();
                    if (i != '\n') {
                        input.reset();
                    }
                    return;
                case -1:
                    throw new PdfException(messages[4]);
                default:
                    input.reset();
                    return;
            }
        }
    }

    /**
     * Determines whether the character read after an end marker ends the
     * marker: whitespace, a delimiter or the end of the stream.
     *
     * @param ch character read after the marker
     * @return <code>true</code> if the marker is complete
     */
    public boolean startsEndMarker(final char ch)
    {
        return ch == (char) -1 || isWhitespace(ch) || isDelimiter(ch);
    }

    /**
     * Skips whitespace and comments after data that ended with the given
     * marker; the marker itself is dropped as well if it follows again.
     *
     * @param marker the end marker
     */
    public void skipUntil(final String marker) throws IOException, PdfException
    {
        if (hasNextToken()) {
            final String token = nextToken();
            if (!marker.equals(token)) {
                setPushback(token);
            }
        }
    }

    /**
     * Skips any PDF newline characters to get to the next line in the input
     * stream.
     *
     * @throws IOException if an I/O error occurs
     */
    public void skipNewlines() throws IOException
    {
        for (; ; ) {
            input.mark(1);
            final int i = input.read();
            if ((i == -1) || !isNewline((char) i)) {
                input.reset();
                return;
            }
        }
    }

    /**
     * Skips a single space character if available.
     *
     * @throws IOException if an I/O error occurs
     */
    public void skipSpace() throws IOException
    {
        input.mark(1);
        if (input.read() != ' ') {
            // Not a space
            input.reset();
        }
    }

    /**
     * Reads the next non-whitespace character, skipping over comment blocks.
     *
     * @return read character, or <code>-1</code> if the end of the stream is
     * reached
     * @throws IOException if an I/O error occurs
     */
    protected int readSkippingComments() throws IOException
    {
        for (; ; ) {
            input.mark(1);
            int i = input.read();
            if (i == '%') {
                // Skip the comment up to the end of the line
                do {
                    input.mark(1);
                    i = input.read();
                } while (i != -1 && !isNewline((char) i));
            }
            if (i == -1 || !isWhitespace((char) i)) {
                return i;
            }
        }
    }
}
