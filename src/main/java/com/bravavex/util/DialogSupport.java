package com.bravavex.util;

/**
 * Which kind of file dialog the platform prefers.
 */
public final class DialogSupport {

	private DialogSupport() {
	}

	/**
	 * True where the AWT (native) file dialog is the usual one: on Mac OS.
	 */
	public static boolean useNativeFileDialog() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
