/*
 * Shows a list of ErrorMessage rows in a two-column Swing table whose headers are looked up
 * through Localizer. Rows are appended one at a time, skipping duplicates, and the list can be
 * emptied; each change fires the matching table event.
 */
package com.bravavex.jpdf.ui;

import com.bravavex.jpdf.messages.ErrorMessage;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

public final class EntryTableModel extends AbstractTableModel {
	private String columnNames[];
	private ArrayList rows;

	public EntryTableModel() {
		columnNames = (new String[] { Localizer.getString(labelKeys[0]), Localizer.getString(labelKeys[1]) });
		rows = new ArrayList();
	}

	/**
	 * The list is stored without copying, so addItem and clear change the caller's list too.
	 */
	public EntryTableModel(ArrayList rows) {
		columnNames = (new String[] { Localizer.getString(labelKeys[0]), Localizer.getString(labelKeys[1]) });
		this.rows = rows;
	}

	public void addItem(ErrorMessage i) {
		if (rows.contains(i))
			return;
		rows.add(i);
		// A new row always lands at the last index, so the insert event covers only size() - 1.
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	public void clear() {
		rows.clear();
		fireTableDataChanged();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int column) {
		return columnNames[column];
	}

	public int getRowCount() {
		return rows.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ErrorMessage i = (ErrorMessage) rows.get(rowIndex);
		// Column 0 shows the label; any other index falls through to the detail.
		if (columnIndex == 0)
			return i.getLabel();
		else
			return i.getDetail();
	}

	/**
	 * This static field is declared after the constructors but is set when the class loads, so it
	 * is ready before any constructor runs.
	 */
	private static final String[] labelKeys = { decode("R#c7?X#cj2^$u("), decode("R#c7?X#cj:Z2q-2") }; // "messages.label", "messages.detail"

	// Restores a string stored XOR-ed with a five-key cycle.
	private static String decode(String encoded) {
		// Each char is XOR-ed with a key picked by its index mod 5, and the result is interned.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ (switch (i % 5) {
				case 0:
					yield 63;
				case 1:
					yield 70;
				case 2:
					yield 16;
				case 3:
					yield 68;
				default:
					yield 94;
			}));
		}
		return new String(chars).intern();
	}
}
