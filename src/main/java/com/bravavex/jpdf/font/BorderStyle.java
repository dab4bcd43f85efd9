package com.bravavex.jpdf.font;

public interface BorderStyle {

    /** 0 codice a solid border */
    public static int STYLE_SOLID = 0;

    /** 1 codice a dashed border */
    public static int STYLE_DASHED = 1;

    /** 2 codice a beveled border */
    public static int STYLE_BEVELED = 2;

    /** 3 codice a inset border */
    public static int STYLE_INSET = 3;

    /** 4 codice a underline border */
    public static int STYLE_UNDERLINE = 4;
}
