/*
 * Declares an abstract Graphics2D that adds float-coordinate drawing, image placement and resource
 * creation for PDF page content, and leaves all behaviour to subclasses. PdfPage.getGraphics
 * returns a PdfGraphics2D, built over a page and its resource dictionary, as the concrete
 * instance. The only state is the static tracing flag, which other classes of this package read to
 * choose a branch.
 */
package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.content.PdfWrapper;
import com.bravavex.jpdf.font.FontDescriptor;
import com.bravavex.jpdf.font.FontEncoding;
import com.bravavex.jpdf.font.FontGlyphs;
import com.bravavex.jpdf.font.FontMetrics2;
import com.bravavex.jpdf.font.FontResource;
import com.bravavex.jpdf.font.FormField;
import com.bravavex.jpdf.font.SignatureField;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.io.IOException;

/**
 * Abstract graphics renderer for PDF content.
 */
public abstract class PdfGraphics extends Graphics2D {

   /**
    * Static, so one write applies to every caller. StandardPageFormat.toString increments
    * TraceCounter.count when it is true, and the DocumentFlags setters check it before their
    * null-form return.
    */
   public static boolean tracing;

   public abstract PdfDocument getWriter();

   /**
    * Declares PdfException and IOException, so choosing a font by name can fail in ways
    * Graphics2D.setFont cannot report.
    */
   public abstract void setFontName(String name) throws PdfException, IOException;

   public abstract void appendRect(float x, float y, float x2, float y2);

   public abstract void appendLine(float x, float y, float x2, float y2);

   public abstract void appendCurve(float a, float b, float c, float d, float e, float f);

   public abstract void drawBufferedImage(BufferedImage bi, BufferedImageOp biop, float xx, float yy);

   /**
    * Each of the four overloads here combines an optional background Color with an optional width
    * and height, takes an ImageObserver and returns a boolean, in the shape of
    * java.awt.Graphics.drawImage.
    */
   public abstract boolean drawImageScaled(Image px, float xx, float yy, float dx, float dy, Color pc, ImageObserver icc);

   public abstract boolean drawImageAt(Image px, float xx, float yy, Color pc, ImageObserver icc);

   public abstract boolean drawImageAt(Image px, float xx, float yy, ImageObserver icc);

   public abstract boolean drawImageScaled(Image px, float xx, float yy, float dx, float dy, ImageObserver icc);

   /**
    * The region overloads add four more floats, sx1 to sy2, after the first four, again with and
    * without a background Color.
    */
   public abstract boolean drawImageRegion(Image px, float xx, float yy, float dx, float dy, float sx1, float sy1,
           float sx2, float sy2, Color pc, ImageObserver ico);

   public abstract boolean drawImageRegion(Image px, float xx, float yy, float dx, float dy, float sx1, float sy1,
           float sx2, float sy2, ImageObserver ico);

   public abstract void drawLineF(float x, float y, float x2, float y2);

   public abstract void beginClippedArea(Rectangle2D rectangle, PdfWrapper content) throws PdfException, IOException;

   public abstract void drawOvalF(float x, float y, float x2, float y2);

   /**
    * npoints is passed apart from the two arrays, as in java.awt.Graphics.drawPolyline, and the
    * polygon variants share this shape.
    */
   public abstract void drawPolylineF(float[] xpoints, float[] ypoints, int npoints);

   public abstract void drawPolygonF(float[] xpoints, float[] ypoints, int npoints);

   public abstract void drawRoundRectF(float x, float x2, float y, float y2, float o, float o2);

   public abstract void fillRoundRectF(float a, float b, float c, float d, float e, float f);

   public abstract void appendRoundRect(float x, float y, float x2, float y2);

   public abstract void fillPolygonF(float[] xpoints, float[] ypoints, int npoints);

   public abstract void fillRectF(float x, float y, float x2, float y2);

   public abstract void fillArcF(float x, float y, float width, float height, float start, float extent);

   /**
    * Each of the seven create*Resource factories takes a String key and a Rectangle2D and may
    * throw PdfException or IOException. Each declares a different return type from the font
    * package, so a caller gets back exactly the type listed here.
    */
   public abstract FormField createImageResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract FontDescriptor createFontResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract FontEncoding createShadingResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract FontMetrics2 createPatternResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract SignatureField createFormResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract FontResource createAnnotationResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   abstract public FontGlyphs createLinkResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract void appendEllipse(float a, float b, float c, float d);

   public abstract void appendArc(float a, float b, float c, float d);
}
