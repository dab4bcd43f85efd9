/*
 * Moves the selected block of rows to the start of the table and reselects it there.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowsToTopListener implements ActionListener {

	final FileSelectionPanel owner;
	
	MoveRowsToTopListener(FileSelectionPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedIndex = owner.table.getSelectedRow();
		int numRows = owner.table.getSelectedRowCount();
		// A block already starting at row 0, or an empty selection, gives -1, and nothing moves.
		int rc = selectedIndex <= 0
				? -1 
				: 0;
		int rc1 = (numRows == 1 ? rc
				: ((numRows < 2) ? -1 : rc));
		if (rc1 != -1) {
			owner.tableModel.moveRow(selectedIndex,
					selectedIndex + numRows - 1, rc1);

			// Because the target is always 0, the moved block now spans rows 0 to numRows - 1.
			owner.table.setRowSelectionInterval(rc1, numRows - 1);
		}	
	}

}
