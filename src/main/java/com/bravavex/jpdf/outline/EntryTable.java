/*
 * A table backed by an EntryModel, where each row holds a title and an inclusion flag. Every
 * method casts getModel() to EntryModel, so setting a model of another type makes them throw
 * ClassCastException.
 */
package com.bravavex.jpdf.outline;

import java.util.ArrayList;

import javax.swing.JTable;

public final class EntryTable extends JTable
{

    public EntryTable()
    {
        super(new EntryModel());
    }

    public void clearModel()
    {
        ((EntryModel)getModel()).clear();
    }

    String[] getEntries()
    {
        EntryModel model = (EntryModel)getModel();
        ArrayList rows = model.getRows();
        ArrayList result = new ArrayList(rows.size());
        // Walks the rows from last to first, so titles come out in reverse order: rows A(true),
        // B(false), C(true) give {C, A}.
        for(int pn = rows.size(); --pn >= 0;)
        {
            Row row = (Row)rows.get(pn);
            if(row.included.booleanValue())
                result.add(row.text);
        }
        String results[] = new String[result.size()];
        result.toArray(results);
        return results;
    }

    public void addEntry(String title, Boolean included)
    {
        ((EntryModel)getModel()).addRow(title, included);
    }

    public void refresh()
    {
        ((EntryModel)getModel()).fireTableDataChanged();
    }
}
