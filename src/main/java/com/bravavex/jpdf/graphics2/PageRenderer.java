/*
 * Renders pages onto Java2D targets. getPageTransform maps the crop box and rotation onto a pixel
 * area. renderPage sets hints and a clip on a copy of the graphics, plays the content stream
 * through play, then paints annotations with a fresh GraphicsState. The image variants size a
 * white BufferedImage from the DPI, print builds a Book of per-page Printables, and paintPage
 * draws into a PageView's image.
 */
package com.bravavex.jpdf.graphics2;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.filter.ContentStreamReader;
import com.bravavex.jpdf.graphics.PdfGraphics2D;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.operators.Operator;
import com.bravavex.jpdf.view.scroll.PageView;
import com.bravavex.util.DebugLog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;

/**
 * Draws pages: plays a page's content stream on a <code>Graphics2D</code> through the content
 * operators, with the page's crop box and rotation mapped onto the target area.
 */
public class PageRenderer implements PaintHandler
{
  protected final RenderOptions options;

  private PdfDocument document;

  /**
   * Set by cancel, and reset by clear and at the start of paintPage; it is volatile so that a
   * write from another thread is seen.
   */
  private volatile boolean cancelled;


  public PageRenderer (RenderOptions options)
  {
    this.options = options;
  }


  /**
   * Only this constructor sets document, which renderPage(int, int) and print read.
   */
  public PageRenderer (PdfDocument document)
  {
    this(new RenderOptions(false));
    this.document = document;
  }


  /**
   * Plays the operators of a content stream; an operator that fails is reported and skipped.
   */
  public static void play (ContentStreamReader reader, GraphicsState state) throws PdfException, IOException
  {
    // The reader is closed in finally; an operator's PdfException or RuntimeException is logged
    // and the loop goes on, while an exception from nextObject ends playback and propagates.
    try
    {
      for (Operator op = reader.nextObject(); op != null; op = reader.nextObject())
      {
        try
        {
          op.parse(state);
        }
        catch (PdfException e)
        {
          DebugLog.logMessage(op.getTypeName(), e.toString());
        }
        catch (RuntimeException e)
        {
          DebugLog.logMessage(op.getTypeName(), e.toString());
        }
      }
    }
    finally
    {
      reader.close();
    }
  }


  /**
   * The transform from page space (points, y up) to a target of <code>width</code> x
   * <code>height</code> pixels (y down) that shows the crop box turned by the page rotation.
   */
  public static AffineTransform getPageTransform (PageContent page, double width, double height)
    throws PdfException, IOException
  {
    Rectangle2D box = page.getCropBox();
    // Normalises the rotation into 0..359, so -90 becomes 270; values that are not multiples of 90
    // take the default branch.
    int rotation = ((page.getRotation() % 360) + 360) % 360;
    boolean turned = rotation == 90 || rotation == 270;
    double bw = turned ? box.getHeight() : box.getWidth();
    double bh = turned ? box.getWidth() : box.getHeight();
    AffineTransform at = new AffineTransform();
    // For example, a 612x792 box drawn on 1224x1584 pixels at rotation 0 scales by 2 on both axes.
    at.scale(width / bw, height / bh);
    // from here on, units are points and y points down
    switch (rotation)
    {
      case 90:
        // Box-relative point (u, v) goes to (v, u), so the page's lower-left corner lands at the
        // top left.
        at.rotate(Math.PI / 2);
        at.scale(1, -1);
        break;
      case 180:
        // Point (u, v) goes to (width - u, v), which turns the page upside down.
        at.translate(box.getWidth(), 0);
        at.scale(-1, 1);
        break;
      case 270:
        // Point (u, v) goes to (height - v, width - u).
        at.translate(box.getHeight(), box.getWidth());
        at.rotate(-Math.PI / 2);
        at.scale(1, -1);
        break;
      default:
        // The plain y flip: point (u, v) goes to (u, height - v).
        at.translate(0, box.getHeight());
        at.scale(1, -1);
        break;
    }
    // Applied first to each point, this moves the crop box's lower-left corner to the origin.
    at.translate(-box.getX(), -box.getY());
    return at;
  }


  /**
   * Draws a page into the rectangle (0, 0, width, height) of <code>g</code>.
   */
  public void renderPage (PageContent page, Graphics2D g, double width, double height) throws PdfException, IOException
  {
    Graphics2D g2 = (Graphics2D) g.create();
    try
    {
      // The hints and clip go on a copy made by create, so the caller's Graphics2D keeps its own
      // state.
      g2.setRenderingHints(PdfGraphics2D.defaultHints);
      if (this.options.isEnabled())
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
      g2.clip(new Rectangle2D.Double(0, 0, width, height));
      g2.setColor(Color.black);
      Graphics2DWrapper canvas = new Graphics2DWrapper(g2, null);
      AffineTransform at = getPageTransform(page, width, height);
      GraphicsState state = new GraphicsState(page, canvas, at, this.options);
      canvas.setTransform(at);
      canvas.setStroke(new java.awt.BasicStroke(1f));
      play(new ContentStreamReader(page), state);
      // The page transform is set again before the annotations, so they start in page space
      // whatever transform the content left on the canvas.
      at = getPageTransform(page, width, height);
      canvas.setTransform(at);
      com.bravavex.jpdf.page.Annotation.paintAll(page, new GraphicsState(page, canvas, at, this.options));
    }
    finally
    {
      g2.dispose();
    }
  }


  /**
   * The page drawn at the given resolution on a white background.
   */
  public BufferedImage renderPage (PageContent page, int dpi) throws PdfException, IOException
  {
    Rectangle2D box = page.getCropBox();
    int rotation = ((page.getRotation() % 360) + 360) % 360;
    boolean turned = rotation == 90 || rotation == 270;
    // Pixels are points · dpi / 72, with the sides swapped for 90 and 270; for example, 612x792 at
    // 150 dpi gives 1275x1650.
    double w = (turned ? box.getHeight() : box.getWidth()) * dpi / 72.0;
    double h = (turned ? box.getWidth() : box.getHeight()) * dpi / 72.0;
    // Each side is rounded and held to at least 1, because BufferedImage rejects sizes of zero.
    BufferedImage image = new BufferedImage(Math.max(1, (int) Math.round(w)), Math.max(1, (int) Math.round(h)),
      BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.white);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    renderPage(page, g, image.getWidth(), image.getHeight());
    g.dispose();
    return image;
  }


  /**
   * Page <code>pageNum</code> (1-based) of the document of this renderer.
   */
  public BufferedImage renderPage (int pageNum, int dpi) throws PdfException, IOException
  {
    PageContent page = this.document.getPage(pageNum);
    if (page == null)
      throw new PdfException("no page " + pageNum);
    return renderPage(page, dpi);
  }


  /**
   * Prints pages <code>from</code> to <code>to</code> (1-based) on a <code>PrinterJob</code>.
   */
  public void print (Object job, Object attributes, final PageFormat[] formats, final int from, int to)
    throws PdfException, IOException, PrinterException
  {
    PrinterJob printerJob = (PrinterJob) job;
    Book book = new Book();
    for (int i = from; i <= to; i++)
    {
      final int pageNum = i;
      // formats is indexed from 0 for page from, so it needs to - from + 1 entries; a null entry
      // takes the job's default format.
      PageFormat format = formats[i - from] != null ? formats[i - from] : printerJob.defaultPage();
      // The Printable ignores the index the job passes and draws its captured pageNum, fetching
      // the page at print time; any failure becomes a PrinterException.
      book.append(new Printable()
      {
        public int print (Graphics g, PageFormat pf, int index) throws PrinterException
        {
          try
          {
            PageContent page = PageRenderer.this.document.getPage(pageNum);
            Graphics2D g2 = (Graphics2D) g;
            g2.translate(pf.getImageableX(), pf.getImageableY());
            renderPage(page, g2, pf.getImageableWidth(), pf.getImageableHeight());
            return PAGE_EXISTS;
          }
          catch (Exception e)
          {
            throw new PrinterException(e.toString());
          }
        }
      }, format);
    }
    printerJob.setPageable(book);
    // A PrintRequestAttributeSet is passed to print; any other attributes object is ignored.
    if (attributes instanceof javax.print.attribute.PrintRequestAttributeSet)
      printerJob.print((javax.print.attribute.PrintRequestAttributeSet) attributes);
    else
      printerJob.print();
  }


  public void cancel ()
  {
    this.cancelled = true;
  }


  public void clear ()
  {
    this.cancelled = false;
  }


  public boolean isForcePaint ()
  {
    return false;
  }


  public void paintPage (PageView view)
  {
    PageContent page = view.getPage();
    if (page == null)
      return;
    // Errors are recorded on the document instead of thrown, and the view is repainted after a
    // failure too.
    this.cancelled = false;
    Graphics2D g = view.prepareGraphics(this.options);
    try
    {
      BufferedImage image = view.getPageImage();
      renderPage(page, g, image.getWidth(), image.getHeight());
    }
    catch (Exception e)
    {
      page.getDocument().addError(new com.bravavex.jpdf.messages.ErrorMessage(e.getClass().getName(), String.valueOf(e.getMessage())));
    }
    finally
    {
      g.dispose();
    }
    view.repaint();
  }


  public void paintHighlights (Component[] highlights)
  {
    for (int i = 0; i < highlights.length; i++)
      if (highlights[i] != null)
        highlights[i].repaint();
  }
}
