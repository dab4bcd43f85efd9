/*
 * Runtime exception that passes an optional detail message to its superclass.
 */
package com.bravavex.e;

@SuppressWarnings("serial")
public final class StateException extends AppException {
    public StateException() {
        super();
    }

    public StateException(String s) {
        super(s);
    }
}
