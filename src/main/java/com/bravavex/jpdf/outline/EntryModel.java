/*
 * Two-column Swing table model over a list of Row objects; addRow and clear change the list and
 * fire the matching event so an attached table updates, and only column 0, the included flag, is
 * editable.
 */
package com.bravavex.jpdf.outline;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/** The rows of an EntryTable: a check box whether the entry is included, and its text.
*/
final class EntryModel extends AbstractTableModel
{
    /**
     * Raw list; getValueAt and setValueAt cast each element to Row, so anything added through
     * getRows must be a Row.
     */
    private final ArrayList rows = new ArrayList();

    ArrayList getRows()
    {
        return rows;
    }

    void addRow(String text, Boolean included)
    {
        Row row = new Row(this);
        row.text = text;
        row.included = included;
        rows.add(row);
        // Reports only the new last row, e.g. rows 2 to 2 after a third add.
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    void clear()
    {
        rows.clear();
        fireTableDataChanged();
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return 2;
    }

    public Class getColumnClass(int column)
    {
        return column == 0 ? Boolean.class : String.class;
    }

    public boolean isCellEditable(int row, int column)
    {
        return column == 0;
    }

    public Object getValueAt(int row, int column)
    {
        Row entry = (Row) rows.get(row);
        return column == 0 ? (Object) entry.included : entry.text;
    }

    public void setValueAt(Object value, int row, int column)
    {
        if (column == 0)
        {
            ((Row) rows.get(row)).included = (Boolean) value;
            fireTableCellUpdated(row, column);
        }
    }
}
