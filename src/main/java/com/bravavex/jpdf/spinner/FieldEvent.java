/*
 * Event carrying a value a spinner produced and an int mode; the MODE constants name the codes,
 * and Spinner's increment and decrement both pass 0.
 */
package com.bravavex.jpdf.spinner;

import java.util.EventObject;

public class FieldEvent extends EventObject {

    private Object value;
    private int type;
    public static final int MODE_NONE = 0;
    public static final int MODE_UP = 1;
    public static final int MODE_DOWN = 2;
    public static final int MODE_RESET = 3;

    public FieldEvent(Object source, Object value, int mode) {
        super(source);
        this.value = value;
        type = mode;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }
}
