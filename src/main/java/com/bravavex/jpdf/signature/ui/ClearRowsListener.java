/*
 * Empties the owning panel's table model by removing row 0 once for each row.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearRowsListener implements ActionListener {

	final FileSelectionPanel owner;
	
	ClearRowsListener(FileSelectionPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// With 3 rows, count starts at 2 and the post-decrement test passes for 2, 1 and 0, giving
		// three removals; an empty table starts at -1 and removes nothing.
		int count = owner.tableModel.getRowCount() - 1;
		while (count-- >= 0) {
			owner.tableModel.removeRow(0);
		}
	}

}
