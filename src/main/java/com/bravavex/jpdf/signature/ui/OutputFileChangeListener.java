/*
 * On any property change from the output file field, copies the field's current file into the
 * owner's credentials and marks the owner selected.
 */
package com.bravavex.jpdf.signature.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

final class OutputFileChangeListener implements PropertyChangeListener {

	final OutputFilePanel owner;
	
	OutputFileChangeListener(OutputFilePanel owner0) {
		owner = owner0;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent pce) {
		// The event itself is not read; the field is asked for its value instead.
		File f = owner.fileField.getFile();
		owner.credentials.setOutputFile(f);
		owner.setSelected(true);
	}

}
