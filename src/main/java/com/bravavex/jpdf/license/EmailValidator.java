/*
 * Checks an e-mail address with a small state machine that reads the lower-cased address from
 * right to left. It expects a final label, one or more further labels separated by dots, an '@',
 * and then a local part. validate throws an Exception carrying errorMessage at the first character
 * that does not fit, or when the scan ends before the local part has begun. As a side effect, it
 * increments AbstractPdfObject.counter when RsaEncryptor.checkFlag is nonzero.
 */
package com.bravavex.jpdf.license;

import com.bravavex.jpdf.model.AbstractPdfObject;

public class EmailValidator
{
    private static final String errorMessage;
    private static final int STATE_START = 0;
    private static final int STATE_DONE = 1;
    private static final int STATE_AT = 2;
    private static final int STATE_DOT = 3;
    private static final int STATE_DOMAIN = 4;
    private static final int STATE_TOP_LEVEL = 5;
    private static final int STATE_END = 6;
    /**
     * Position in the scan as step uses it: 0 before any character, 1 rejected, 2 inside the last
     * label, 3 just after a dot, 4 inside a domain label, 5 just after '@', 6 inside the local
     * part.
     */
    private int state;
    
    public static void validate(final String email) throws Exception {
        final String s = email.toLowerCase();
        final EmailValidator v = new EmailValidator();
        if (RsaEncryptor.checkFlag != 0) {
            ++AbstractPdfObject.counter;
        }
        // the address is scanned from its last character to its first
        for (int i = s.length() - 1; i >= 0; --i) {
            v.step(s.charAt(i));
        }
        // Only an address that ends in the local part is accepted: "x.com" ends in state 4 and
        // "@x.com" ends in state 5, so both are rejected here.
        if (v.getState() != 6) {
            throw new Exception(EmailValidator.errorMessage);
        }
    }
    
    private EmailValidator() {
        this.state = 0;
    }
    
    private int getState() {
        return this.state;
    }
    
    private boolean isDot(final char c) {
        return c == '.';
    }
    
    private boolean isAtSign(final char c) {
        return c == '@';
    }
    
    private boolean isNameChar(final char c) {
        return c == '-' || c == '_' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9');
    }
    
    /**
     * Moves the state on by one character. Each rejection sets state 1 before throwing, and state
     * 1 rejects any further character.
     */
    private void step(final char c) throws Exception {
        switch (this.state) {
            case 0: {
                if (!this.isNameChar(c)) {
                    this.state = 1;
                    throw new Exception(EmailValidator.errorMessage);
                }
                this.state = 2;
                return;
            }
            case 1: {
                throw new Exception(EmailValidator.errorMessage);
            }
            // Letters, digits, '-' and '_' keep the scan in the last label. The first dot moves it
            // to state 3, so an '@' met here, as in "a@com", is rejected because the domain needs
            // at least one dot.
            case 2: {
                if (!this.isNameChar(c) && !this.isDot(c)) {
                    this.state = 1;
                    throw new Exception(EmailValidator.errorMessage);
                }
                if (!this.isNameChar(c)) {
                    this.state = 3;
                }
                return;
            }
            case 3: {
                if (!this.isNameChar(c)) {
                    this.state = 1;
                    throw new Exception(EmailValidator.errorMessage);
                }
                this.state = 4;
                return;
            }
            // A dot starts another domain label through state 3, so doubled dots such as "a..b"
            // fail there. An '@' ends the domain part.
            case 4: {
                if (!this.isNameChar(c) && !this.isDot(c) && !this.isAtSign(c)) {
                    this.state = 1;
                    throw new Exception(EmailValidator.errorMessage);
                }
                if (this.isNameChar(c)) {
                    return;
                }
                if (this.isDot(c)) {
                    this.state = 3;
                    return;
                }
                this.state = 5;
                return;
            }
            case 5: {
                if (!this.isNameChar(c)) {
                    this.state = 1;
                    throw new Exception(EmailValidator.errorMessage);
                }
                this.state = 6;
                return;
            }
            // The local part accepts dots anywhere, including leading, trailing or doubled ones,
            // but any other character, such as a second '@', is rejected.
            case 6: {
                if (this.isNameChar(c)) {
                    return;
                }
                if (this.isDot(c)) {
                    return;
                }
                this.state = 1;
                throw new Exception(EmailValidator.errorMessage);
            }
            default: {
                return;
            }
        }
    }
    
    static {
        errorMessage = "The e-mail address is not valid".intern();
    }
}
