package com.bravavex.util;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

/**
 * An adapter class that fits a Swing FileFilter to a FilenameFilter.
 */

final class FilenameFilterAdapter implements FilenameFilter {
	private final FileFilter filter;


	/**
	 * Creates a new filter adapter.
	 */
	FilenameFilterAdapter(FileFilter filter) {
		this.filter = filter;
	}


	/**
	 * Tests if a specified file should be included in a file list.
	 */
	public boolean accept(File dir, String name) {
		return filter.accept(new File(dir, name));
	}
}
