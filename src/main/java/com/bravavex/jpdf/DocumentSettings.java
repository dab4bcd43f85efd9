package com.bravavex.jpdf;

import com.bravavex.jpdf.model.PageTree;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * An open PDF document, the entry point of the library: it opens the document
 * from a file, bytes or a URL and hands out its facades.
 */
public class DocumentSettings
{
  /** The underlying document */
  public final PdfDocument document;

  /** The root of the page tree of the document */
  public PageTree pageTree;

  /**
   * Opens the document of the file; saving appends to the file.
   */
  public DocumentSettings(File file) throws IOException, PdfException
  {
    this(new PdfDocument(file));
  }

  /**
   * Opens the document held in the bytes.
   */
  public DocumentSettings(byte[] bytes) throws IOException, PdfException
  {
    this(new PdfDocument(bytes));
  }

  /**
   * Downloads the document of the URL into a temporary file and opens it.
   */
  public DocumentSettings(URL url) throws IOException, PdfException
  {
    this(new PdfDocument(new UrlFileBuffer(url)));
  }

  /**
   * Creates a new, empty document held in memory.
   */
  public DocumentSettings() throws IOException, PdfException
  {
    this(new PdfDocument());
  }

  public DocumentSettings(PdfDocument document) throws IOException, PdfException
  {
    this.document = document;
    this.pageTree = document.getPageRoot();
  }

  public DocumentInfo getDocumentInfo()
  {
    return new DocumentInfo(document);
  }

  public Converter getConverter()
  {
    return new Converter(document);
  }

  public PagePrinter getPagePrinter()
  {
    return new PagePrinter(document);
  }

  public PrintSettings getPrintSettings()
  {
    return new PrintSettings(document);
  }

  public LayerManager getLayerManager()
  {
    return new LayerManager(document);
  }

  public TempFileExporter getTempFileExporter()
  {
    return new TempFileExporter(document);
  }

  public CertificateStore getCertificateStore()
  {
    return new CertificateStore(document);
  }

  public int getNumberOfPages()
  {
    return document.getNumberOfPages();
  }

  /**
   * Saves the document: an incremental update of a loaded file, or the
   * whole document for a new one.
   */
  public void save() throws IOException, PdfException
  {
    document.flush();
    pageTree = document.getPageRoot();
  }

  /**
   * Writes the whole document into the file and opens it from there.
   */
  public void saveAs(File file) throws IOException, PdfException
  {
    document.saveAs(file);
    pageTree = document.getPageRoot();
  }

  public void close() throws IOException
  {
    document.close();
  }
}
