/*
 * Shifts the selected block of table rows down one place and then reselects the moved block. A
 * single row is moved with the model's moveRow, and several rows with the owner's moveRows.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowsDownListener implements ActionListener {

	final FileSelectionPanel owner;
	
	MoveRowsDownListener(FileSelectionPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedIndex = owner.table.getSelectedRow();
		int numRows = owner.table.getSelectedRowCount();

		// rc is the target start index, one below the first selected row, or -1 when nothing is
		// selected.
		int rc = (selectedIndex < 0)
				 	? -1
					: selectedIndex + 1;
		// The block may move only while its last row is above the table's end. With 5 rows and
		// rows 2-3 selected, rc is 3 and the limit is 4, so it moves; with rows 3-4 selected, rc
		// is 4 and the block stays.
		int rc1 = numRows == 1 ? ((rc >= owner.tableModel.getRowCount()) ? -1 : rc)
				: ((numRows < 2 || rc >= owner.tableModel.getRowCount() - numRows + 1) ? -1 : rc);
		if (rc1 != -1) {
			if (numRows == 1) {
				owner.tableModel.moveRow(selectedIndex, selectedIndex, rc1);
			} else {
				owner.moveRows(selectedIndex, numRows, rc1);
			}
			owner.table.setRowSelectionInterval(rc1, rc1 + numRows - 1);
		}
	}
		
}
