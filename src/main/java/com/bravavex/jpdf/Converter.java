package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * Converts files or documents. A Converter object is created using an existing PdfDocument object.
 */
public final class Converter extends BaseConverter
{
  private static final String INVALID_VALUE_MESSAGE;

  static
  {
    String string = "GCN\u001c@cCR\u0014TrC[\u0013St\u001a\u001e\u0014T&\r[\u0014Sn\u0006L]F&\rK\u0010Ec\u0011\u001e\u0013HtC_]Is\u000e[\u000fNeCM\tUo\rY"; // "A page list entry is neither a number nor a numeric string"
    char[] charArray = string.toCharArray();
    for (int i = 0, length = charArray.length; i < length; i++)
    {
      char c = charArray[i];
      int e = 0;
      switch (i % 5)
      {
        case 0:
          e = 6;
          break;
        case 1:
          e = 99;
          break;
        case 2:
          e = 62;
          break;
        case 3:
          e = 125;
          break;
        case 4:
          e = 39;
          break;
      }
      charArray[i] = (char) (c ^ e);
    }
    INVALID_VALUE_MESSAGE = new String(charArray).intern();
  }

  /**
   * This is a package-protected constructor.
   *
   * @param document The underlying document object.
   */
  Converter(PdfDocument document)
  {
    super(document);
  }

  /**
   * Converts the file using default options.
   *
   * @param path The local path to the input file.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File path) throws IOException, PdfException
  {
    convert(path, -1);
  }

  /**
   * Converts the file using default options.
   *
   * @param sourcePath The local path to the input file.
   * @param outputPath The local path that the output file will be written to.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File sourcePath, File outputPath) throws IOException, PdfException
  {
    convert(sourcePath, outputPath, -1);
  }

  /**
   * Converts the file.
   *
   * @param sourcePath The local path to the input file.
   * @param outputPath The local path that the output file should be written to.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File sourcePath, File outputPath, int pageFormat) throws IOException, PdfException
  {
    getDocument().getConverter().convert(sourcePath, outputPath, pageFormat);
  }

  /**
   * Converts the file.
   *
   * @param sourcePath The local path to the input file.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File sourcePath, int pageFormat) throws IOException, PdfException
  {
    getDocument().getConverter().convert(sourcePath, pageFormat);
  }

  /**
   * Converts the files.
   *
   * @param filePaths The source files to convert.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File[] filePaths) throws IOException, PdfException
  {
    convert(filePaths, -1);
  }

  /**
   * Converts the files using default options.
   *
   * @param sourcePaths The source files to convert.
   * @param outputPath The local path that the output file will be written to.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File[] sourcePaths, File outputPath) throws IOException, PdfException
  {
    convert(sourcePaths, outputPath, -1);
  }

  /**
   * Converts the files.
   *
   * @param filePaths the source files to convert.
   * @param outputPath The local path that the output file will be written to.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File[] filePaths, File outputPath, int pageFormat) throws IOException, PdfException
  {
    getDocument().getConverter().convert(filePaths, outputPath, pageFormat);
  }

  /**
   * Converts the files.
   *
   * @param filePaths the source files to convert.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(File[] filePaths, int pageFormat) throws IOException, PdfException
  {
    getDocument().getConverter().convert(filePaths, pageFormat);
  }

  /**
   * Converts the file using default options.
   *
   * @param source The source file to convert.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings source) throws IOException, PdfException
  {
    convert(source, -1);
  }

  /**
   * Converts the file using default options.
   *
   * @param source The source file to convert.
   * @param destinationPath The local path that the output file will be written to.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings source, File destinationPath) throws IOException, PdfException
  {
    convert(source, destinationPath, -1);
  }

  /**
   * Converts the file.
   *
   * @param source The source file to convert.
   * @param destinationPath The local path that the output file will be written to.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings source, File destinationPath, int pageFormat) throws IOException, PdfException
  {
    getDocument().getConverter().convert(source.document, destinationPath, pageFormat);
  }

  /**
   * Converts the file.
   *
   * @param source The source file to convert.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings source, int pageFormat) throws IOException, PdfException
  {
    getDocument().getConverter().convert(source.document, pageFormat);
  }

  /**
   * Converts the files.
   *
   * @param sourceFileArray the source files to convert.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings[] sourceFileArray) throws IOException, PdfException
  {
    convert(sourceFileArray, -1);
  }

  /**
   * Converts the files using default options.
   *
   * @param sourceFileArray The source files to convert.
   * @param outputPath The local path that the output file will be written to.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings[] sourceFileArray, File outputPath) throws IOException, PdfException
  {
    convert(sourceFileArray, outputPath, -1);
  }

  /**
   * Converts the files.
   *
   * @param sourceFileArray the source files to convert.
   * @param destinationPath The local path that the output file will be written to.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings[] sourceFileArray, File destinationPath, int pageFormat) throws IOException, PdfException
  {
    PdfDocument[] documents = new PdfDocument[sourceFileArray.length];
    for (int i = sourceFileArray.length - 1; i >= 0; i--)
    {
      documents[i] = sourceFileArray[i].document;
    }
    getDocument().getConverter().convert(documents, destinationPath, pageFormat);
  }

  /**
   * Converts the files.
   *
   * @param sourceFileArray the source files to convert.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings[] sourceFileArray, int pageFormat) throws IOException, PdfException
  {
    PdfDocument[] documents = new PdfDocument[sourceFileArray.length];
    for (int i = sourceFileArray.length - 1; i >= 0; i--)
    {
      documents[i] = sourceFileArray[i].document;
    }
    getDocument().getConverter().convert(documents, pageFormat);
  }

  /**
   * Converts the file using default options.
   *
   * @param sourcePath The local path to the input file.
   * @throws PdfException If the conversion cannot be performed or if the destination file cannot be created.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(String sourcePath) throws IOException, PdfException
  {
    convert(new File(sourcePath));
  }

  /**
   * Converts the file.
   *
   * @param sourcePath The local path to the input file.
   * @param pageFormat The page format setting; -1 selects the default.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(String sourcePath, int pageFormat) throws IOException, PdfException
  {
    convert(new File(sourcePath), pageFormat);
  }

  /**
   * Converts the file.
   *
   * @param sourceFile The source file to convert.
   * @param pageFormat The page format setting.
   * @param settings Additional settings passed on to the conversion.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings sourceFile, int pageFormat, int settings) throws IOException, PdfException
  {
    getDocument().getConverter().convert(sourceFile.document, pageFormat, settings);
  }

  /**
   * Attempts to convert just the specified pages.
   *
   * @param source The source file to convert.
   * @param pagesToConvert An array containing zero or more page numbers.
   * @param outputPages The corresponding location of each page in the output file.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   */
  public void convert(DocumentSettings source, int[] pagesToConvert, int[] outputPages) throws IOException, PdfException
  {
    getDocument().getConverter().convert(source.document, pagesToConvert, outputPages);
  }

  // Converts a list of numbers or numeric strings to an int array.
  private int[] toIntArray(List list) throws PdfException
  {
    boolean b = PdfException.flowFlag;
    int[] values = new int[list.size()];
    int j = 0;
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      Object o = iterator.next();
      if (!(o instanceof Number))
      {
        if (!(o instanceof String))
        {
          throw new PdfException(Converter.INVALID_VALUE_MESSAGE);
        }
      }
      int k = ((o instanceof Number) ? ((Number) o).intValue() : Integer.parseInt((String) o));
      values[j++] = k;
      if (b)
      {
        break;
      }
    }
    return values;
  }

  /**
   * Attempts to convert just the specified pages.
   *
   * @param source The file to convert.
   * @param pagesToConvert The page numbers that should be included in the document.
   * @throws IOException If a I/O error occurs.
   * @throws PdfException If the conversion cannot be performed.
   */
  public void convert(File source, int[] pagesToConvert) throws IOException, PdfException
  {
    getDocument().getPageSelector().exportPages(source, pagesToConvert);
  }

  /**
   * Attempts to convert just the specified pages.
   *
   * @param source The file to convert.
   * @param pagesToConvert A list of numbers or numeric strings naming the pages that should be included in the
   *        document.
   * @throws IOException If a I/O error occurs.
   * @throws PdfException If the conversion cannot be performed or a list entry is neither a number nor a string.
   */
  public void convert(File source, List pagesToConvert) throws IOException, PdfException
  {
    convert(source, toIntArray(pagesToConvert));
  }

  /**
   * Attempts to convert just the specified pages.
   *
   * @param pagesToConvert The page numbers that should be included in the document.
   * @throws PdfException If the conversion cannot be performed.
   * @throws IOException If a I/O error occurs.
   * @return The PDF file.
   */
  public DocumentSettings convert(int[] pagesToConvert) throws IOException, PdfException
  {
    return new DocumentSettings(getDocument().getPageSelector().extractPages(pagesToConvert));
  }
}
