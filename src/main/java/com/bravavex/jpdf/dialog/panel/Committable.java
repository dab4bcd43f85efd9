package com.bravavex.jpdf.dialog.panel;

import com.bravavex.jpdf.PdfException;

import java.io.IOException;

/**
 * Implemented by panels whose edits can be committed.
 *
 */
public interface Committable {
	/**
	 * Commits the panel's pending changes.
	 * @throws IOException for any problems on commit
	 * @throws PdfException for any problems on commit
	 */
	public void commit() throws IOException, PdfException;

	/**
	 * Determines whether there are changes still to commit.
	 * @return true if changes remain to be committed
	 * @throws IOException for any problems deciding if dirty
	 * @throws PdfException for any problems deciding if dirty
	 */
	public boolean isDirty() throws IOException, PdfException;
}
