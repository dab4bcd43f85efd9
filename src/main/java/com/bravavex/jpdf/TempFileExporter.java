package com.bravavex.jpdf;

import com.bravavex.util.IoUtil;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Exports a document to a file, a path or a stream. A TempFileExporter is created using an existing PdfDocument
 * object. Exporting to a stream goes through a temporary file, which is deleted afterwards.
 */
public final class TempFileExporter extends BaseConverter
{
  private static final String[] TEMP_FILE_PARTS = new String[2];

  static
  {
    String string = "\u0012]Ar"; // "jpdf"
    char[] charArray = string.toCharArray();
    for (int i = 0, length = charArray.length; i < length; i++)
    {
      char c = charArray[i];
      int e = 0;
      switch (i % 5)
      {
        case 0:
          e = 120;
          break;
        case 1:
          e = 45;
          break;
        case 2:
          e = 37;
          break;
        case 3:
          e = 20;
          break;
        case 4:
          e = 17;
          break;
      }
      charArray[i] = (char) (c ^ e);
    }
    TEMP_FILE_PARTS[0] = new String(charArray).intern();

    string = "V]Ar"; // ".pdf"
    charArray = string.toCharArray();
    for (int i = 0, length = charArray.length; i < length; i++)
    {
      char c = charArray[i];
      int e = 0;
      switch (i % 5)
      {
        case 0:
          e = 120;
          break;
        case 1:
          e = 45;
          break;
        case 2:
          e = 37;
          break;
        case 3:
          e = 20;
          break;
        case 4:
          e = 17;
          break;
      }
      charArray[i] = (char) (c ^ e);
    }
    TEMP_FILE_PARTS[1] = new String(charArray).intern();
  }

  /**
   * This is a package-protected constructor.
   *
   * @param document The underlying document object.
   */
  TempFileExporter(PdfDocument document)
  {
    super(document);
  }

  /**
   * Exports the file to the specified path.
   *
   * @param path The path for the output file.
   * @param opt The options to use for that part of the conversion.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void exportToFile(File path, ConversionOptions opt) throws PdfException, IOException
  {
    getDocument().getExporter().export(path, opt);
  }

  /**
   * Exports the file to the specified stream.
   *
   * @param outputStream The stream for the output file.
   * @param opt Options for the conversion.
   * @throws IOException If a I/O error occurs.
   * @throws PdfException If the conversion cannot be performed.
   */
  public void exportToStream(OutputStream outputStream, ConversionOptions opt) throws IOException, PdfException
  {
    boolean b = PdfException.flowFlag;
    File f = File.createTempFile(TempFileExporter.TEMP_FILE_PARTS[0], TempFileExporter.TEMP_FILE_PARTS[1]);
    FileInputStream inputStream = null;
    try
    {
      exportToFile(f, opt);
      inputStream = new FileInputStream(f);
      IoUtil.copyStream(inputStream, outputStream);
    }
    finally
    {
      if (b)
      {
        inputStream.close();
      }
      else
      if (inputStream != null)
      {
        inputStream.close();
      }
      boolean b2 = f.exists();
      if (!b && b2)
      {
        f.delete();
      }
    }
  }

  /**
   * Exports the file to the specified path.
   *
   * @param path The path of the output file.
   * @param opt The options to use for that part of the conversion.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void exportToPath(String path, ConversionOptions opt) throws PdfException, IOException
  {
    exportToFile(new File(path), opt);
  }
}
