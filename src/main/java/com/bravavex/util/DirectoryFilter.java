/*
 * Accepts only directories in a Swing file chooser, and gives a fixed description string that is
 * built once when the class loads.
 */
package com.bravavex.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter that accepts only directories.
 */

final class DirectoryFilter extends FileFilter {
	/**
	 * The description that getDescription returns; it is set once in the static block below.
	 */
	private static final String label;

	static {
		String encoded = "p]\010Ip@[\010EvG"; // "Directories"
		char[] chars = encoded.toCharArray();
		int length = chars.length;

		for (int i = 0; length > i; ++i) {
			char ch = chars[i];
			char key = 19;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 122;
				break;
			case 3:
				key = 44;
			}

			chars[i] = (char) (ch ^ key);
		}

		label = ((new String(chars)).intern());
	}


	DirectoryFilter() {
	}


	public boolean accept(File file) {
		boolean normal = DebugLog.guard == 0;
		File target = file;
		if (normal) {
			// A null file is rejected here, before isDirectory could be called on it.
			if (file == null) {
				return false;
			}

			target = file;
		}

		// File.isDirectory is false for paths that do not exist, so those are rejected too.
		boolean directory = target.isDirectory();
		if (normal) {
			if (directory) {
				return true;
			}

			directory = false;
		}

		return directory;
	}


	public String getDescription() {
		return label;
	}
}
