package com.bravavex.util;

import com.bravavex.jpdf.ByteReader;
import com.bravavex.jpdf.PdfException;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public final class IoUtil {
	
	private static final String[] strings = new String[7];
	
	static {
		char[] obf; char[] obf_1; int len; int i;
		obf = "?\022`1,\010Sh6-\030S".toCharArray(); // "Cannot find "
		len = obf.length;
		for (i = 0; i < len; i++) obf[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[0] = new String(obf).intern();
		obf_1 = "\\\021k9,\016\026.++\031Sk1'\\\034h\1777\024\026.;\"\010\0225\1771\031\022jec".toCharArray(); // " before the end of the data; read: "
		len = obf_1.length;
		for (i = 0; i < len; i++) obf_1[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[1] = new String(obf_1).intern();
		obf = "\036\001o)\"\012\026v".toCharArray(); // "bravavex"
		len = obf.length;
		for (i = 0; i < len; i++) obf[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[2] = new String(obf).intern();
		obf_1 = "\026\022x>m\025\034 +.\014\027g-".toCharArray(); // "java.io.tmpdir"
		len = obf_1.length;
		for (i = 0; i < len; i++) obf_1[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[3] = new String(obf_1).intern();
		obf = "R\007c/".toCharArray(); // ".tmp"
		len = obf.length;
		for (i = 0; i < len; i++) obf[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[4] = new String(obf).intern();
		obf_1 = "\026\003j9".toCharArray(); // "jpdf"
		len = obf_1.length;
		for (i = 0; i < len; i++) obf_1[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[5] = new String(obf_1).intern();
		obf = "?\022`1,\010Sh6-\030S".toCharArray(); // "Cannot find "
		len = obf.length;
		for (i = 0; i < len; i++) obf[i] ^= "|s\u000e_C".charAt(i % "|s\u000e_C".length());
		strings[6] = new String(obf).intern();
	}

	public static void closeQuietly(InputStream is) {
		try {
			if (is != null)
				is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeQuietly(OutputStream os) {
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void closeQuietly(RandomAccessFile os) {
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		int read = 0;
		byte[] buffer = new byte[2048];
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		out.flush();
	}

	public static void copyToFile(InputStream inputStream, File newFile) throws IOException {
		FileOutputStream fos = new FileOutputStream(newFile);
		try {
			copyStream(inputStream, fos);
		} finally {
			fos.close();
		}
	}

	public static File writeToTempFile(InputStream inputStream) throws IOException {
		File tempFile = createTempFile();
		FileOutputStream fos = new FileOutputStream(tempFile);
		try {
			copyStream(inputStream, fos);
		} finally {
			fos.close();
		}
		return tempFile;
	}

	public static File getTempDir() {
		File tempDir = new File(System.getProperty(strings[3]), strings[2]);
		if (!tempDir.isDirectory()) {
			if (tempDir.exists())
				tempDir.delete();
			tempDir.mkdir();
		}
		return tempDir;
	}

	public static File getSubDir(String dirName) {
		File tempDir = getTempDir();
		File subDir = new File(tempDir, dirName);
		if (!subDir.isDirectory()) {
			if (subDir.exists())
				subDir.delete();
			subDir.mkdir();
		}
		return subDir;
	}

	public static File createTempFile() throws IOException {
		File tempFile = File.createTempFile(strings[5], strings[4], null);

		// if this JVM ends, delete the temporary file
		tempFile.deleteOnExit();
		return tempFile;
	}

	// Reads bytes until the first arr.length - 1 bytes of arr have been matched in a row,
	// consuming one byte more after the last match.
	public static void skipPast(ByteReader in, byte[] arr) throws IOException {
		int nxt = in.read();
		int i = 0;
		while (i < arr.length - 1) {
			if (nxt == -1)
				throw new EOFException();
			if ((byte) nxt == arr[i])
				i++;
			else
				i = 0;
			nxt = in.read();
		}
	}

	public static void copyAll(ByteBuilder dst, ByteSource src) throws IOException {
		byte[] buffer = new byte[2 * 1024];
		for (int count; (count = src.read(buffer)) != -1; dst.append(buffer, count))
			;
	}

	// Same matching as skipPast, but returns every byte read.
	public static ByteBuilder readUntil(ByteReader r, byte[] arr) throws PdfException {
		ByteBuilder bb = new ByteBuilder();
		try {
			int b = r.read();
			bb.append((byte) b);
			int i = 0;
			while (i < arr.length - 1) {
				if (b == -1)
					throw new EOFException();
				if (b == arr[i])
					i++;
				else
					i = 0;
				b = r.read();
				bb.append((byte) b);
			}
		} catch (IOException ex) {
			throw new PdfException(strings[0] + new String(arr) + strings[1] + DigitFormatter.format(bb.toByteArray()));
		}
		return bb;
	}

	public static ByteBuilder readUntil(ByteSource r, byte[] arr) throws PdfException {
		ByteBuilder bb = new ByteBuilder();
		try {
			int b = r.read();
			bb.append((byte) b);
			int i = 0;
			while (i < arr.length - 1) {
				if (b == -1)
					throw new EOFException();
				if (b == arr[i])
					i++;
				else
					i = 0;
				b = r.read();
				bb.append((byte) b);
			}
		} catch (IOException ex) {
			throw new PdfException(strings[6] + new String(arr) + strings[1] + DigitFormatter.format(bb.toByteArray()));
		}
		return bb;
	}

	private IoUtil() {
	}
}
