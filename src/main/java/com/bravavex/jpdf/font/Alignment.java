package com.bravavex.jpdf.font;

public interface Alignment {

    /** 0 codice a sinistra */
    public static int ALIGN_LEFT = 0;

    /** 1 codice a centro */
    public static int ALIGN_CENTER = 1;

    /** 2 codice a destra */
    public static int ALIGN_RIGHT = 2;
}
