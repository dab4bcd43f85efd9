/*
 * Lets the user pick several files through the owning panel's shared file chooser and appends each
 * chosen file as a one-column row of the owner's table model. The chooser's title is a string
 * rebuilt once, when the class loads.
 */
package com.bravavex.jpdf.signature.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

final class AddFilesListener implements ActionListener {

	final FileSelectionPanel owner;
	
	AddFilesListener(FileSelectionPanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The chooser belongs to the owner, so its title and multi-selection are set again on
		// every click rather than once.
		owner.fileChooser.setDialogTitle(dialogTitle);
		owner.fileChooser.setMultiSelectionEnabled(true);
		int result = owner.fileChooser.showOpenDialog(owner.dialogParent);
		// On cancel or error the table is left unchanged.
		if (result == JFileChooser.APPROVE_OPTION) {
			File[] files = owner.fileChooser.getSelectedFiles();
			for (int i = 0; i < files.length; i++) {
				// Each row holds the File object itself in its single column.
				Object[] rowData = new Object[1];
				rowData[0] = files[i];
				owner.tableModel.addRow(rowData);
			}
		}
	}
	
	private final static String dialogTitle;
	
	static {
		// Each char is XOR-ed with one of five keys chosen by its index mod 5; index 6, for
		// example, uses the slot-1 key.
		char[] tmpchar = "5GKy\027\035OJ*".toCharArray(); // "Add files"
		for (int i = 0; i < tmpchar.length; i++) {
			int k = i % 5;
			int c = ((int) (tmpchar[i]));
			switch (k) {
			case 0:
				c = c ^ 116;
				break;
			case 1:
				c = c ^ 35;
				break;
			case 2:
				c = c ^ 47;
				break;
			case 3:
				c = c ^ 89;
				break;
			case 4:
				c = c ^ 113;
			}
			tmpchar[i] = (char) c;
		}
		dialogTitle = (new String(tmpchar)).intern();
	}

}
