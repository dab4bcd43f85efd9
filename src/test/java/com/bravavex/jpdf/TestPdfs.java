package com.bravavex.jpdf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Builds the small PDFs the tests read. */
public final class TestPdfs {

  private TestPdfs() {
  }

  /** A content stream object with its /Length. */
  public static String stream(String dict, String data) {
    // /Length is the char count. It equals the byte count only because every char is below 256 and
    // the file is encoded as ISO-8859-1. The line end before endstream is not counted.
    return "<< " + dict + " /Length " + data.length() + " >>\nstream\n" + data + "\nendstream";
  }

  /** A one-page document: catalog 1, pages 2, page 3 with the content stream 4, and /F1 Helvetica 5. */
  public static byte[] onePage(String pageEntries, String content, String trailerEntries) {
    // The object numbers are fixed. pageEntries goes inside the page dictionary, after /Resources.
    return build(trailerEntries,
        "<< /Type /Catalog /Pages 2 0 R >>",
        "<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
        "<< /Type /Page /Parent 2 0 R /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> " + pageEntries + " >>",
        stream("", content),
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
  }

  /** Objects 1..n with a classic xref table; the trailer gets /Size, /Root 1 0 R and the entries. */
  public static byte[] build(String trailerEntries, String... objects) {
    // The second line is a comment of non-ASCII bytes, the usual PDF mark of a binary file.
    StringBuilder sb = new StringBuilder("%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
    int[] offsets = new int[objects.length];
    for (int i = 0; i < objects.length; i++) {
      // A char index is a byte offset only under ISO-8859-1. In UTF-8 the four header chars would
      // take two bytes each and shift every offset by 4.
      offsets[i] = sb.length();
      sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    int xref = sb.length();
    // One subsection from 0 with n + 1 entries: the free entry 0, then one per object. Five
    // objects give "0 6".
    sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
    for (int offset : offsets) {
      // Each entry is 18 bytes plus " \n", 20 in all.
      sb.append(String.format("%010d 00000 n \n", offset));
    }
    sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R ")
        .append(trailerEntries).append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
  }

  /**
   * Appends an incremental update to the document: object number i+first gets the i-th body;
   * the trailer points with /Prev to the last xref section of the document.
   */
  public static byte[] update(byte[] pdf, int size, int first, String trailerEntries, String... objects) {
    String base = new String(pdf, StandardCharsets.ISO_8859_1);
    // 9 is the length of "startxref"; the first token after it is the previous section's offset.
    int prev = Integer.parseInt(base.substring(base.lastIndexOf("startxref") + 9).trim().split("\\s")[0]);
    StringBuilder sb = new StringBuilder(base);
    int[] offsets = new int[objects.length];
    for (int i = 0; i < objects.length; i++) {
      offsets[i] = sb.length();
      sb.append(first + i).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
    }
    int xref = sb.length();
    // A single subsection, so the bodies take consecutive numbers from first on. /Size is written
    // as given and must exceed the highest object number.
    sb.append("xref\n").append(first).append(' ').append(objects.length).append('\n');
    for (int offset : offsets) {
      sb.append(String.format("%010d 00000 n \n", offset));
    }
    sb.append("trailer\n<< /Size ").append(size).append(" /Root 1 0 R /Prev ").append(prev).append(' ')
        .append(trailerEntries).append(" >>\nstartxref\n").append(xref).append("\n%%EOF\n");
    return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
  }

  /** The bytes of a file under src/test/resources/pdf. */
  public static byte[] resource(String name) throws IOException {
    // getResourceAsStream returns null for a missing name, which fails here with a
    // NullPointerException.
    try (InputStream in = TestPdfs.class.getResourceAsStream("/pdf/" + name)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      in.transferTo(out);
      return out.toByteArray();
    }
  }

  /** Copies a file of src/test/resources/pdf into the directory. */
  public static File copy(String name, File dir) throws IOException {
    File file = new File(dir, name);
    try (InputStream in = TestPdfs.class.getResourceAsStream("/pdf/" + name)) {
      // REPLACE_EXISTING lets one resource be copied twice into the same folder.
      Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    return file;
  }

  /** Writes the bytes into a new file of the directory. */
  public static File write(byte[] pdf, File dir, String name) throws IOException {
    File file = new File(dir, name);
    Files.write(file.toPath(), pdf);
    return file;
  }

  /** Counts the pixels of the area (image coordinates) that are clearly not white. */
  public static int dark(BufferedImage img, int x0, int y0, int x1, int y1) {
    int n = 0;
    for (int y = y0; y < y1; y++) {
      for (int x = x0; x < x1; x++) {
        int rgb = img.getRGB(x, y);
        // "Dark" means the channel sum is below 600 of 765. Pure red (255) counts, light grey 210,
        // 210, 210 (630) does not. x1 and y1 are exclusive.
        n += ((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff) < 600 ? 1 : 0;
      }
    }
    return n;
  }
}
