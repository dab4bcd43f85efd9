package com.bravavex.jpdf.parser;

import com.bravavex.jpdf.PdfException;
import com.bravavex.util.ByteSource;

import java.io.IOException;

/**
 * Extracts tokens for a PDF content stream.
 *
 * <p>
 * When a token does not match an operator as a whole but starts with one,
 * the operator is returned and the rest of the text is pushed back to be
 * returned as the next token.
 * </p>
 */
public final class ContentTokenizer extends PdfLexer {

    /** A string of all the one character operators */
    private static final String oneCharOperators = getString("oKsuI-\017\0213\012KKVum-\003\021<\012gK{uA- \0219\012`K_u[-:\021&\012^KGu]-<\021,\012*K\023".toCharArray()); // "b B c d f F g G h i j J k K l m n q Q s S v w W y ' \""

    /** A string of all the two character operators */
    private static final String twoCharOperators = getString("O\"\021\027~-)iuH'Ks\177\012n\006\0216Y-(buN=KUd\012I\004\021\021z-.xuoYKt\015\012kA\0212Y-\"uug]KC0\012\177\014\021\007m-\031XuYnKb\026\012~\003\021\001\000-?Ru~iKe\021\012Y\015\021\001@-?{u~AKe8\012Y\031\021\001Y-?Fu~wKf\177".toCharArray()); // "BI BT BX b* B* cm cs CS d0 d1 Do DP EI ET EX f* gs ID MP re rg RG ri sc SC sh T* Tc Td TD Tf Tj TJ TL Tm Tr Ts Tw Tz W*"

    /** A string of all the three character operators */
    private static final String threeCharOperators = getString("O/ruh@(\021\020gNKB6D-8r\033".toCharArray()); // "BDC BMC EMC scn SCN"

    private static final String[] errorMessages = new String[] {
        getString("LKY0R-\030E'Cc\014\021<Y-\005^!\012n\007^&Oi".toCharArray()), // "A hex string is not closed"
        getString("LKB<Dj\007Tu\024-\002BuDbKE:Ah\005".toCharArray()) // "A single > is no token"
    };

    /**
     * @param raw the raw byte stream.
     */
    public ContentTokenizer(final ByteSource raw) {
        super(raw);
    }

    /**
     * Gets the next token in the stream.
     *
     * @return the next token or null if reached the end of the stream.
     * @exception PdfException if there is invalid data found while trying to
     *            extract the next token.
     */
    @Override
    public String nextToken() throws PdfException, IOException {

        /* check pushback and clear buffer */ {

            if (pushback != null) {

                final String token = pushback;
                pushback = null;

                return token;
            }

            this.buffer.setLength(0);
        }

        int b = this.readSkippingComments();

        if (b == -1) {
            return null;
        }

        this.buffer.append((char) b);

        boolean special = false;

        SPECIAL_CHAR: switch (b) {

            case '(': {

                boolean escaped = false;
                int depth = 1;

                FIND_END_OF_STRING: while (true) {

                    if ((b = this.input.read()) == -1) {
                        break SPECIAL_CHAR;
                    }

                    if (escaped) {

                        escaped = false;

                        if (b == 0x0d) {

                            /* an escaped line end is skipped, with its 0x0a if any */ {

                                this.input.mark(1);

                                b = this.input.read();

                                if (b != 0x0a) {

                                    this.input.reset();
                                }
                            }

                        } else if (b != 0x0a) {

                            this.buffer.append('\\');
                            this.buffer.append((char) b);
                        }

                        continue FIND_END_OF_STRING;
                    }

                    switch (b) {

                        case '\\': {

                            escaped = true;

                            continue FIND_END_OF_STRING;
                        }

                        case '(': {

                            this.buffer.append('(');

                            depth += 1;

                            continue FIND_END_OF_STRING;
                        }

                        case ')': {

                            this.buffer.append(')');

                            if ((depth -= 1) == 0) {

                                break SPECIAL_CHAR;
                            }

                            continue FIND_END_OF_STRING;
                        }

                        default: {

                            this.buffer.append((char) b);
                        }
                    }
                }
            }

            case '<': {

                this.input.mark(1);

                if ((b = this.input.read()) == '<') {

                    this.buffer.append('<');

                    break SPECIAL_CHAR;
                }

                this.input.reset();

                boolean found = false;

                FIND_END_OF_HEX: while (!found) {

                    if ((b = this.input.read()) == '>') {

                        this.buffer.append('>');

                        break SPECIAL_CHAR;
                    }

                    boolean space = false;

                    CHECK_FOR_SPACE: do {

                        if (b == -1) {

                            throw new PdfException(errorMessages[0]);

                        } else if (this.isWhitespace((char) b)) {

                            space = true;

                            break CHECK_FOR_SPACE;
                        }

                    } while (false);

                    if (!space) {
                        this.buffer.append((char) b);
                    }
                }

                break;
            }

            case '>': {

                this.input.mark(1);

                if ((b = this.input.read()) == '>') {

                    this.buffer.append('>');

                    break SPECIAL_CHAR;
                }

                this.input.reset();

                throw new PdfException(errorMessages[1]);
            }

            case ']':
            case '[': {

                break SPECIAL_CHAR;
            }

            default: {

                this.input.mark(1);

                special = true;

                break SPECIAL_CHAR;
            }
        }

        int state;

        FIND_EXTENT_OF_TOKEN: do {

            state = (special ? 1 : 2);

            UPDATE_TOKEN_EXTENT: while (true) {

                switch (state) {

                    case 0: {

                        if (this.isDelimiter((char) b) || this.isWhitespace((char) b)) {

                            this.input.reset();

                            break FIND_EXTENT_OF_TOKEN;
                        }

                        break;
                    }

                    case 1: {

                        if ((b = this.input.read()) == -1) {
                            break FIND_EXTENT_OF_TOKEN;
                        }

                        state = 0;

                        continue UPDATE_TOKEN_EXTENT;
                    }

                    default: {

                        /* token complete */ {

                            break FIND_EXTENT_OF_TOKEN;
                        }
                    }
                }

                this.buffer.append((char) b);

                this.input.mark(1);

                state = 1;
            }

        } while (false);

        final String token = this.buffer.toString();

        boolean matchesNumberPattern = false;

        CHECK_FOR_NUMBER: do {

            char c;

            if (Character.isDigit(c = token.charAt(0))) {

                matchesNumberPattern = true;

                break CHECK_FOR_NUMBER;

            } else if (c == '-') {

                matchesNumberPattern = true;

                break CHECK_FOR_NUMBER;

            } else if (c == '.') {

                matchesNumberPattern = true;

                break CHECK_FOR_NUMBER;
            }

        } while (false);

        if (!matchesNumberPattern) {

            boolean operatorMatched = false;

            CHECK_FOR_TWO_CHARACTER_OPERATOR: do {

                if (twoCharOperators.indexOf(token) >= 0) {

                    operatorMatched = true;

                    break CHECK_FOR_TWO_CHARACTER_OPERATOR;
                }

            } while (false);

            if (!operatorMatched) {

                CHECK_FOR_ONE_CHARACTER_OPERATOR: do {

                    if (oneCharOperators.indexOf(token) >= 0) {

                        operatorMatched = true;

                        break CHECK_FOR_ONE_CHARACTER_OPERATOR;

                    } else if (threeCharOperators.indexOf(token) < 0 && !token.equals("false") && !token.equals("null")) {

                        int length = token.length();

                        CHECK_FOR_THREE_CHARACTER_SUBOPERATOR: do {

                            if (length >= 3) {

                                final String operator = token.substring(0, 3);

                                if (threeCharOperators.indexOf(operator) >= 0) {

                                    this.setPushback(token.substring(3));

                                    return operator;

                                } else {

                                    length = token.length();
                                }
                            }

                        } while (false);

                        CHECK_FOR_TWO_CHARACTER_SUBOPERATOR: do {

                            if (length >= 2) {

                                final String operator = token.substring(0, 2);

                                if (twoCharOperators.indexOf(operator) >= 0) {

                                    this.setPushback(token.substring(2));

                                    return operator;

                                } else {

                                    length = token.length();
                                }
                            }

                        } while (false);

                        CHECK_FOR_ONE_CHARACTER_SUBOPERATOR: do {

                            if (length >= 1) {

                                final String operator = token.substring(0, 1);

                                if (oneCharOperators.indexOf(operator) >= 0) {

                                    this.setPushback(token.substring(1));

                                    return operator;
                                }
                            }

                        } while (false);
                    }

                } while (false);
            }
        }

        return token;
    }

    private static String getString(final char[] raw) {

        final char[] key = new char[] {
            0x0d, 0x6b, 0x31, 0x55, 0x2a
        };

        for (int i = 0, j = raw.length; i < j; i += 1) {

            raw[i] ^= key[i % 5];
        }

        return new String(raw).intern();
    }
}
