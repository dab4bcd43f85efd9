/*
 * Checked exception with a changeable flag telling handlers whether the failure can be recovered
 * from; message constructors default the flag to true, and the no-argument one sets it false.
 */
package com.bravavex.ui;

public class RecoverableException
    extends Exception {

    private boolean recoverable = true;

    public RecoverableException() {
        recoverable = false;
    }

    public RecoverableException(String string) {
        this(string, true);
    }

    public RecoverableException(String string, Throwable throwable) {
        this(string, throwable, true);
    }

    public RecoverableException(String string, boolean isRecoverable) {
        super(string);
        this.recoverable = isRecoverable;
    }

    public RecoverableException(String string, Throwable throwable,
                                boolean isRecoverable) {
        // Message is the text, a colon, then the throwable's toString, e.g.
        // "load:java.io.IOException: x"; a null text appears as "null".
        super(new StringBuffer(String.valueOf(string)).append(':').append(throwable).toString());
        this.recoverable = isRecoverable;
    }

    public boolean isRecoverable() {
        return recoverable;
    }

    public void setRecoverable(boolean recoverable) {
        this.recoverable = recoverable;
    }
}
