package com.bravavex.jpdf.multimap;

/**
 * An entry of a {@link MultiMap}: it gives the key it is filed under.
 */
public interface Item {

    Key2 getKey();
}
