package com.bravavex.jpdf.graphics2;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * The canvas the content operators paint on: a <code>Graphics2D</code> whose transforms are
 * relative to the one it had when wrapped, and whose clip is kept in device space so that
 * the graphics state can save and restore it across transform changes.
 */
public final class Graphics2DWrapper
{
  /** the component painted on, or null */
  public Component component;

  private final Graphics2D graphics;

  private final AffineTransform base;

  private AffineTransform transform = new AffineTransform();

  /** clip in device space (relative to the base transform), null for none */
  private Shape clipShape;

  private Shape pendingStroke;

  private Paint pendingPaint;

  private float fillAlpha = 1f;

  private float strokeAlpha = 1f;


  public Graphics2DWrapper (Graphics2D graphics, Component component)
  {
    this.graphics = graphics;
    this.component = component;
    this.base = graphics.getTransform();
    Shape clip = graphics.getClip();
    this.clipShape = clip == null ? null : new Area(clip);
  }


  public Graphics2D getGraphics ()
  {
    return this.graphics;
  }


  public void setTransform (AffineTransform transform)
  {
    this.transform = new AffineTransform(transform);
    AffineTransform t = new AffineTransform(this.base);
    t.concatenate(transform);
    this.graphics.setTransform(t);
  }


  public void setStroke (Stroke stroke)
  {
    if (stroke != null)
      this.graphics.setStroke(stroke);
  }


  public AffineTransform getTransform ()
  {
    return this.transform;
  }


  public Stroke getStroke ()
  {
    return this.graphics.getStroke();
  }


  public Shape getClip ()
  {
    return this.clipShape;
  }


  public void setClip (Shape clip)
  {
    this.clipShape = clip;
    this.graphics.setTransform(this.base);
    this.graphics.setClip(clip);
    this.setTransform(this.transform);
  }


  /** intersects the clip with a shape given in the current user space */
  public void clip (Shape shape)
  {
    Area area = new Area(this.transform.createTransformedShape(shape));
    if (this.clipShape != null)
      area.intersect(new Area(this.clipShape));
    this.setClip(area);
  }


  public void apply (Area area)
  {
    this.clip(area);
  }


  /** draws an image into the unit square of the current user space */
  public void apply (Image image)
  {
    if (image == null)
      return;
    int w = image.getWidth(null);
    int h = image.getHeight(null);
    if (w <= 0 || h <= 0)
      return;
    Composite c = this.withAlpha(this.fillAlpha);
    // a magnified image keeps sharp samples, as other viewers show images without /Interpolate
    Object hint = this.graphics.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
    boolean magnified = Math.abs(this.graphics.getTransform().getDeterminant()) > (double) w * h;
    if (magnified)
      this.graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    this.graphics.drawImage(image, AffineTransform.getScaleInstance(1.0 / w, 1.0 / h), null);
    if (magnified && hint != null)
      this.graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
    this.graphics.setComposite(c);
  }


  /** the constant alphas of fills and strokes (ExtGState ca and CA) */
  public void setAlpha (float fill, float stroke)
  {
    this.fillAlpha = fill;
    this.strokeAlpha = stroke;
  }


  // lowers the alpha of a plain composite for one painting; returns the composite to put back
  private Composite withAlpha (float alpha)
  {
    Composite c = this.graphics.getComposite();
    if (alpha < 1f && c instanceof AlphaComposite)
      this.graphics.setComposite(((AlphaComposite) c).derive(((AlphaComposite) c).getAlpha() * alpha));
    return c;
  }


  public void setComposite (Composite composite)
  {
    this.graphics.setComposite(composite == null ? AlphaComposite.SrcOver : composite);
  }


  public void setPaint (Paint paint)
  {
    this.graphics.setPaint(paint);
  }


  public Paint getPaint ()
  {
    return this.graphics.getPaint();
  }


  public void setColor (Paint paint)
  {
    this.graphics.setPaint(paint);
  }


  public void draw (Shape shape)
  {
    Composite c = this.withAlpha(this.strokeAlpha);
    this.graphics.draw(shape);
    this.graphics.setComposite(c);
  }


  public void drawShape (Shape shape)
  {
    if (shape != null)
      this.draw(shape);
  }


  /** fills the shape, then strokes the shape given to setShape (fill-and-stroke operators) */
  public void fill (Shape shape)
  {
    this.fillShape(shape);
    if (this.pendingStroke != null)
    {
      Paint p = this.graphics.getPaint();
      this.graphics.setPaint(this.pendingPaint);
      this.draw(this.pendingStroke);
      this.graphics.setPaint(p);
      this.pendingStroke = null;
      this.pendingPaint = null;
    }
  }


  public void fillShape (Shape shape)
  {
    if (shape != null)
    {
      Composite c = this.withAlpha(this.fillAlpha);
      this.graphics.fill(shape);
      this.graphics.setComposite(c);
    }
  }


  /** keeps the shape to be stroked with the current paint after the next fill */
  public void setShape (Shape shape)
  {
    this.pendingStroke = shape;
    this.pendingPaint = this.graphics.getPaint();
  }
}
