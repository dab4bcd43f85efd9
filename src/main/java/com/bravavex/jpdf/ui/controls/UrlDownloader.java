/*
 * Copies a URL's content into a new temporary file while a progress monitor shows the transfer and
 * lets the user cancel. The name shown in the title is the URL minus any query and up to its last
 * slash. Bytes move in 4096-byte chunks until the stream ends or the monitor reports cancel. On
 * cancel the partial file is deleted and null is returned; an I/O error is printed and rethrown.
 */
package com.bravavex.jpdf.ui.controls;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.ProgressMonitor;
import javax.swing.UIManager;

import com.bravavex.util.IoUtil;

public final class UrlDownloader {

	private static final String[] labels = new String[] {
		 ".pdf",
		 "Downloading...",
		 "Downloading ",
		 "Download",
		 "url",
		 "ProgressMonitor.progressText"
	};

	public static File downloadToTempFile(final URL url) throws IOException {
		String displayName = url.toString();
		final int qPosition = displayName.indexOf('?');
		if (qPosition > 0) {
			displayName = displayName.substring(0, qPosition);
		}
		final int slashPosition = displayName.lastIndexOf('/');
		if (slashPosition > 0) {
			displayName = displayName.substring(slashPosition + 1);
		}
		
		final String title = new StringBuffer(labels[2]).append(displayName).toString();
		final String note = labels[1];
		final String originalSwingBundle = labels[3];
		// Sets the UIManager default for the progress monitor's text key to entry 3.
		UIManager.put(labels[5], originalSwingBundle);

		ProgressMonitor monitor = null;
	    InputStream input = null;
		OutputStream output = null;
		File file = null;
		boolean canceled = false;
		try {
			file = File.createTempFile(labels[4], labels[0]);

		    monitor = new ProgressMonitor(null, title, note, 0, 100);
			input = new BufferedInputStream(url.openStream());
			output = new FileOutputStream(file);
			// The total comes from available(); when it is zero or less, progress stays at 0 for
			// the whole transfer.
			final int size = input.available();
			int progress = 0;
			final byte[] buffer = new byte[4096];
			int nread;
			// The loop ends on cancel or when read returns 0 or -1; cancel is checked before each
			// chunk is written, so that chunk is dropped.
			while((!canceled) && (nread = input.read(buffer)) > 0) {
				canceled = monitor.isCanceled();

				if (!canceled) {
					output.write(buffer, 0, nread);
					progress += nread;
					// With a size of 8192, the first 4096 bytes give 4096 * 100 / 8192 = 50
					// percent, and the value is capped at 100.
					monitor.setProgress(size > 0 ? Math.min(100, progress * 100 / size) : 0);
					monitor.setNote(new StringBuffer(String.valueOf(slashPosition)).append("").toString());
				}
			}
		} catch (IOException iox) {
			iox.printStackTrace();
			throw iox;
		} finally {
			// The monitor is null when createTempFile fails, so closing it is guarded; both
			// streams are closed even after an error.
			if (monitor != null) {
				monitor.close();
			}
			IoUtil.closeQuietly(input);
			IoUtil.closeQuietly(output);
		}
		if (canceled) {
			if (file == null) {
				return null;
			}
			// A canceled download leaves only part of the content, so its file is removed and the
			// caller gets null.
			file.delete();
			return null;
		} else {
			System.out.println(file);			
		}
		return file;
	}
}
