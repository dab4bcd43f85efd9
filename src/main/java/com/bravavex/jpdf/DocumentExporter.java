package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PdfDocument;

import java.io.File;
import java.io.IOException;

/**
 * Writes a document whole into a file.
 */
public class DocumentExporter
{
  private final PdfDocument document;

  public DocumentExporter(PdfDocument document)
  {
    this.document = document;
  }

  /**
   * Writes the document, with the compression of the options, into the file; the document is
   * then held by that file.
   */
  public void export(File path, ConversionOptions opt) throws IOException, PdfException
  {
    if (opt != null)
    {
      document.getSettings().setCompressed(opt.isCompressed());
    }
    document.saveAs(path);
  }
}
