/*
 * Shifts the selected block of rows up one place and reselects it.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MoveRowsUpListener implements ActionListener {

	final FileSelectionPanel owner;
	
	MoveRowsUpListener(FileSelectionPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int selectedIndex = owner.table.getSelectedRow();
		int numRows = owner.table.getSelectedRowCount();
		
		// With rows 2-3 selected, rc is 1, so moveRow(2, 3, 1) puts them at rows 1-2. A block at
		// row 0 or an empty selection gives -1.
		int rc = numRows == 1 ? ((selectedIndex - 1 < 0) ? -1 : selectedIndex - 1)
				: ((numRows < 2) ? -1 : selectedIndex - 1);
		if (rc != -1) {
			owner.tableModel.moveRow(selectedIndex,
					selectedIndex + numRows - 1, rc);
		owner.table.setRowSelectionInterval(rc, rc + numRows - 1);
		}
	}

}
