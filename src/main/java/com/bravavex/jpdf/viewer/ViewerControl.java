/*
 * Contract for a document viewer: loading, reloading and closing documents, querying page count,
 * current and visible pages and page formats, and changing page, zoom, rotation, layout and scroll
 * position.
 */
package com.bravavex.jpdf.viewer;

import com.bravavex.jpdf.ConversionOptions;
import com.bravavex.jpdf.DocumentOpenException;
import com.bravavex.jpdf.DocumentSettings;
import com.bravavex.jpdf.PdfException;

import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.io.File;
import java.io.IOException;

public interface ViewerControl {
  /**
   * The FIT_ values are distinct powers of two (1, 2, 4), so they can be combined and tested as
   * bit flags.
   */
  int FIT_WIDTH = 1;
  int FIT_PAGE = 2;
  int FIT_ACTUAL = 4;

  int ZOOM_NONE = 0;
  int ZOOM_STEP = 1;

  boolean isDocumentLoaded();

  PageFormat getPageFormat(int page) throws PdfException, IOException;

  int getPageCount() throws PdfException;

  int getCurrentPage() throws PdfException;

  int getRotation();

  int getFirstVisiblePage() throws PdfException;

  int getLastVisiblePage() throws PdfException;

  DocumentSettings getDocument();

  boolean isModified();

  void reload() throws PdfException;

  void close();

  void setScrollPosition(int x, int y);

  void setDocument(DocumentSettings document) throws PdfException;

  void open(File file)
      throws IOException, PdfException, DocumentOpenException;

  /**
   * Same file-opening contract as open, with ConversionOptions supplied for loading; it declares
   * the same three exceptions.
   */
  void openWithOptions(File file, ConversionOptions loadOptions)
      throws IOException, PdfException, DocumentOpenException;

  void setZoom(int zoom);

  void setPage(int page)
      throws PdfException;

  void setRotation(int rotation);

  void setLayout(int layout);

  void goToPage(int page)
      throws PdfException;

  /**
   * Both gesture methods take the page where the gesture began plus page points, and may throw
   * PdfException or IOException.
   */
  void zoomAt(int startPage, Point2D point, int delta)
      throws PdfException, IOException;

  void panPage(int startPage, Point2D startPoint, Point2D endPoint)
      throws PdfException, IOException;
}
