package com.bravavex.jpdf.outline;

/**
 * One table row: its text, its inclusion flag and its owning model.
 */
public final class Row
{
    Boolean included;
    String text;
    final EntryModel owner;

    public Row(EntryModel owner)
    {
        this.owner = owner;
    }
}
