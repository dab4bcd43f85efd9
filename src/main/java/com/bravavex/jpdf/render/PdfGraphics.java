package com.bravavex.jpdf.render;

import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.PdfWriter;
import com.bravavex.jpdf.content.PdfContent;
import com.bravavex.jpdf.resource.AnnotationResource;
import com.bravavex.jpdf.font.FontResource;
import com.bravavex.jpdf.resource.FormResource;
import com.bravavex.jpdf.resource.ImageResource;
import com.bravavex.jpdf.resource.LinkResource;
import com.bravavex.jpdf.resource.PatternResource;
import com.bravavex.jpdf.resource.ShadingResource;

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

   public static boolean tracing;

   public abstract PdfWriter getWriter();

   public abstract void setFontName(String name) throws PdfException, IOException;

   public abstract void appendRect(float x, float y, float x2, float y2);

   public abstract void appendLine(float x, float y, float x2, float y2);

   public abstract void appendCurve(float a, float b, float c, float d, float e, float f);

   public abstract void drawBufferedImage(BufferedImage bi, BufferedImageOp biop, float xx, float yy);

   public abstract boolean drawImage(Image px, float xx, float yy, float dx, float dy, Color pc, ImageObserver icc);

   public abstract boolean drawImage(Image px, float xx, float yy, Color pc, ImageObserver icc);

   public abstract boolean drawImage(Image px, float xx, float yy, ImageObserver icc);

   public abstract boolean drawImage(Image px, float xx, float yy, float dx, float dy, ImageObserver icc);

   public abstract boolean drawImage(Image px, float xx, float yy, float dx, float dy, float sx1, float sy1,
           float sx2, float sy2, Color pc, ImageObserver ico);

   public abstract boolean drawImage(Image px, float xx, float yy, float dx, float dy, float sx1, float sy1,
           float sx2, float sy2, ImageObserver ico);

   public abstract void appendSegment(float x, float y, float x2, float y2);

   public abstract void beginClippedArea(Rectangle2D rectangle, PdfContent content) throws PdfException, IOException;

   public abstract void appendPath(float x, float y, float x2, float y2);

   public abstract void appendPolyline(float[] xpoints, float[] ypoints, int npoints);

   public abstract void appendPolygon(float[] xpoints, float[] ypoints, int npoints);

   public abstract void concatMatrix(float x, float x2, float y, float y2, float o, float o2);

   public abstract void appendQuadCurve(float a, float b, float c, float d, float e, float f);

   public abstract void appendRoundRect(float x, float y, float x2, float y2);

   public abstract void fillPolygon(float[] xpoints, float[] ypoints, int npoints);

   public abstract void fillRectangle(float x, float y, float x2, float y2);

   public abstract void fillArc(float x, float y, float width, float height, float start, float extent);

   public abstract ImageResource createImageResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract FontResource createFontResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract ShadingResource createShadingResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract PatternResource createPatternResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract FormResource createFormResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract AnnotationResource createAnnotationResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   abstract public LinkResource createLinkResource(String key, Rectangle2D rectangle2D) throws PdfException, IOException;

   public abstract void appendEllipse(float a, float b, float c, float d);

   public abstract void appendArc(float a, float b, float c, float d);
}
