package com.bravavex.jpdf;

import com.bravavex.jpdf.copy.PdfPageMerger;
import com.bravavex.jpdf.model.PdfDocument;

import java.io.File;
import java.io.IOException;

/**
 * Inserts the pages of other documents into a document (at a position, -1 to
 * append them) and saves it, into its own file or into an output file.
 */
public class DocumentConverter
{
  private final PdfDocument target;

  public DocumentConverter(PdfDocument target)
  {
    this.target = target;
  }

  /** Makes the output file the file the document is saved into. */
  private void output(File outputPath) throws IOException
  {
    if (outputPath != null)
    {
      target.open(outputPath);
    }
  }

  public void convert(File sourcePath, File outputPath, int position) throws IOException, PdfException
  {
    convert(new File[] { sourcePath }, outputPath, position);
  }

  public void convert(File sourcePath, int position) throws IOException, PdfException
  {
    convert(sourcePath, null, position);
  }

  public void convert(File[] sourcePaths, File outputPath, int position) throws IOException, PdfException
  {
    output(outputPath);
    new PdfPageMerger().mergeFiles(target, sourcePaths, position);
  }

  public void convert(File[] sourcePaths, int position) throws IOException, PdfException
  {
    convert(sourcePaths, null, position);
  }

  public void convert(PdfDocument source, File outputPath, int position) throws IOException, PdfException
  {
    output(outputPath);
    new PdfPageMerger().appendDocument(target, source, position);
  }

  public void convert(PdfDocument source, int position) throws IOException, PdfException
  {
    convert(source, (File) null, position);
  }

  public void convert(PdfDocument[] sources, File outputPath, int position) throws IOException, PdfException
  {
    output(outputPath);
    new PdfPageMerger().appendDocuments(target, sources, position);
  }

  public void convert(PdfDocument[] sources, int position) throws IOException, PdfException
  {
    convert(sources, (File) null, position);
  }

  /**
   * Inserts the pages of the source at the position; <code>settings</code> set the conversion
   * options of the document first (the options' compression level).
   */
  public void convert(PdfDocument source, int position, int settings) throws IOException, PdfException
  {
    target.getOptions().setCompressionLevel(settings);
    convert(source, (File) null, position);
  }

  /**
   * Inserts each page <code>pages[i]</code> of the source (1 for its first page) so that it gets the
   * position <code>positions[i]</code> in the document.
   */
  public void convert(PdfDocument source, int[] pages, int[] positions) throws IOException, PdfException
  {
    for (int i = 0; i < pages.length; i++)
    {
      PdfDocument page = source.getPageSelector().extractPages(new int[] { pages[i] });
      new PdfPageMerger().appendDocument(target, page, positions[i]);
    }
  }
}
