/*
 * Holds the drawing state of one page render: the current and base transforms, stroke settings,
 * fill and stroke paints and colour spaces, blend mode, alpha and resources, and pushes changes to
 * a Graphics2DWrapper canvas. save pushes a copy onto a linked stack through previous, and restore
 * pops it and reapplies transform, stroke, clip, composite and alpha to the canvas. Transform
 * changes mutate the current AffineTransform in place and then hand it to the canvas, so each
 * saved copy takes its own transform. The static strictMode switch changes the branches taken
 * throughout.
 */
package com.bravavex.jpdf.graphics2;


import com.bravavex.jpdf.PdfException;
import com.bravavex.jpdf.model.AbstractPdfObject;
import com.bravavex.jpdf.model.PageContent;
import com.bravavex.jpdf.model.PdfDictionary;
import com.bravavex.jpdf.model.PdfDocument;
import com.bravavex.jpdf.model.PdfName;
import com.bravavex.jpdf.model.PdfNames;
import com.bravavex.jpdf.colorspace.ColorSpace2;
import com.bravavex.jpdf.colorspace.ColorSpaceFactory;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;

public final class GraphicsState
{

  /**
   * Canvas clip captured when a copy is made by save; restore puts it back on the canvas and then
   * clears it to null.
   */
  public Shape clipShape;


  /**
   * Dash pattern handed to BasicStroke on restore; null, the starting value, gives a solid line.
   */
  public float[] dashArray;

  public float dashPhase;

  public int endCap;


  public Graphics2DWrapper canvas;

  public int lineJoin;

  /**
   * Top of the saved-state stack: each saved copy links to the one saved before it, and null means
   * nothing is left to restore.
   */
  private transient GraphicsState previous = null;


  public int mode = 0;

  public Paint strokeColor;

  public Paint fillColor;

  /** constant alpha of fills (ca) and strokes (CA) */
  public float fillAlpha = 1f;

  public float strokeAlpha = 1f;




  public TextParams clip;

  public float lineWidth;

  public float miterLimit;


  public PdfDocument owner;


  public boolean visible;

  public RenderOptions options;

  public boolean dirty;

  private PdfName blendMode;

  public ColorSpace2 strokePattern;

  public PdfDictionary resources;

  public ColorSpace2 fillPattern;

  /**
   * Live transform shared with the canvas; translate and concatTransform change this object in
   * place.
   */
  public AffineTransform transform;

  /** the page's default space: the transform the drawing started with */
  public AffineTransform baseTransform;

  public GeneralPath clipPath = null;

  /**
   * Static and so shared by every instance; it defaults to false.
   */
  public static boolean strictMode;


  /**
   * Starts with a line width of 1, miter limit 10, cap and join codes 0, black fill and stroke,
   * and DeviceGray resolved once and used for both fill and stroke.
   */
  public GraphicsState (PageContent page, Graphics2DWrapper canvas, AffineTransform transform, RenderOptions options) throws IOException, PdfException
  {
    this.dirty = false;
    this.options = options;
    this.canvas = canvas;
    this.mode = 0;

    this.transform = transform;
    // A separate copy is needed because the caller's transform object itself becomes the live,
    // mutable transform.
    this.baseTransform = new AffineTransform(transform);

    this.endCap = 0;
    this.lineWidth = 1;

    this.lineJoin = 0;
    this.miterLimit = 10;
    this.dashArray = null;
    this.dashPhase = 0;

    this.fillColor = Color.black;
    this.strokeColor = Color.black;

    PdfDocument doc = page.getDocument();

    this.fillPattern = ColorSpaceFactory.getInstance().resolve(doc, PdfNames.DEVICE_GRAY);
    this.strokePattern = this.fillPattern;

    // owning document
    this.owner = doc;

    this.visible = true;

    this.resources = page.getResources();


    this.clip = new TextParams();

    if (!GraphicsState.strictMode)
      return;
    // When strictMode is set, each construction also bumps the shared AbstractPdfObject.counter.
    AbstractPdfObject.counter = AbstractPdfObject.counter + 1;
  }


  public void concatTransform (AffineTransform transform)
  {
    AffineTransform af = transform;
    // With strictMode off, an identity matrix returns early, and any other matrix is concatenated
    // onto the current transform in place before the canvas is updated.
    if (!GraphicsState.strictMode)
    {
      if (transform.isIdentity())
        return;
      af = this.transform;
    }
    af.concatenate(transform);
    this.canvas.setTransform(this.transform);
  }


  /**
   * Copy used by save: after copyFrom shares every reference, the transform and clip get fresh
   * copies so in-place edits on the live state cannot reach the saved one.
   */
  private GraphicsState (GraphicsState gs)
  {
    this.copyFrom(gs);

    this.transform = new AffineTransform(this.transform);

    this.clip = new TextParams(this.clip);

    // Takes the clip the canvas has right now, not the one stored in the source state.
    this.clipShape = this.canvas.getClip();

    this.previous = null;

    // update composite
    this.canvas.setComposite(this.buildComposite());
  }


  /**
   * Assigns references, not copies, so arrays such as dashArray and objects such as clipPath stay
   * shared with the source; previous is copied too, which is how restore pops the stack.
   */
  private void copyFrom (GraphicsState g)
  {
    this.dashArray = g.dashArray;
    this.dashPhase = g.dashPhase;
    this.canvas = g.canvas;
    this.endCap = g.endCap;
    this.lineJoin = g.lineJoin;
    this.lineWidth = g.lineWidth;
    this.owner = g.owner;
    this.miterLimit = g.miterLimit;
    this.previous = g.previous;
    this.transform = g.transform;
    this.clipPath = g.clipPath;
    this.mode = g.mode;
    this.strokePattern = g.strokePattern;
    this.strokeColor = g.strokeColor;
    this.clip = g.clip;
    this.fillColor = g.fillColor;
    this.fillPattern = g.fillPattern;
    this.visible = g.visible;
    this.options = g.options;
    this.dirty = g.dirty;
    this.clipShape = g.clipShape;
    this.resources = g.resources;
    this.baseTransform = g.baseTransform;

    this.blendMode = g.blendMode;
    this.fillAlpha = g.fillAlpha;
    this.strokeAlpha = g.strokeAlpha;
  }


  // maps the blend mode to a rule code of the composite factory; Normal needs no composite
  private Composite buildComposite ()
  {
    // No blend mode set means no composite, so the canvas keeps its default.
    if (this.blendMode == null)
      return null;

    int rule = 0;

    boolean b = PdfNames.BLEND_NORMAL.sameHash(this.blendMode);
    // With strictMode off this works as a lookup chain: Normal gives null, and each later name
    // that matches returns a composite with its own rule code and alpha 1, for example Multiply
    // gives 2 and Screen gives 3.
    if (!GraphicsState.strictMode)
    {
      if (b)
        return null;
      b = PdfNames.BLEND_MULTIPLY.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 2;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_SCREEN.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 3;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_OVERLAY.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 6;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_DARKEN.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 4;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_LIGHTEN.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 5;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_COLOR_DODGE.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 12;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_COLOR_BURN.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 15;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_HARD_LIGHT.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 7;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_SOFT_LIGHT.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 8;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_DIFFERENCE.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 9;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_EXCLUSION.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 11;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_HUE.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 28;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_SATURATION.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 29;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_COLOR.sameHash(this.blendMode);
    }
    if (!GraphicsState.strictMode)
    {
      if (b)
      {
        rule = 30;
        if (!GraphicsState.strictMode)
          return CompositeFactory.createComposite(rule, 1f);
      }
      b = PdfNames.BLEND_LUMINOSITY.sameHash(this.blendMode);
    }
    if (GraphicsState.strictMode)
      return CompositeFactory.createComposite(b ? 1 : 0, 1f);
    // Luminosity is the last name checked and gives rule 31; a name that matches nothing falls
    // through with rule 0.
    if (b)
      rule = 31;

    return CompositeFactory.createComposite(rule, 1f);
  }


  public PdfName getBlendMode ()
  {
    // return blend mode
    return this.blendMode;
  }


  /**
   * Returns the live object, so a caller who changes it alters this state without the canvas being
   * told.
   */
  public AffineTransform getTransform ()
  {
    // return current transform
    return this.transform;
  }


  public PdfDictionary getResources ()
  {
    return this.resources;
  }


  public void restore ()
  {
    // With strictMode off and nothing saved, this returns at once and leaves composite and alpha
    // untouched.
    GraphicsState gs = this.previous;
    if (!GraphicsState.strictMode)
    {
      if (gs == null)
        return;

      // copyFrom also sets previous to the popped state's own previous, removing one level from
      // the stack.
      this.copyFrom(this.previous);
      this.canvas.setTransform(this.transform);
      // The stroke is rebuilt from the restored line width, cap, join, miter limit and dash
      // values, since the canvas keeps no stroke of its own here.
      this.canvas.setStroke(new BasicStroke(this.lineWidth, this.endCap, this.lineJoin, this.miterLimit, this.dashArray, this.dashPhase));

      this.canvas.setClip(this.clipShape);
      // The saved clip has been used, so it is cleared until the next save captures a new one.
      this.clipShape = null;
      gs = this;
    }
    gs.canvas.setComposite(this.buildComposite());
    gs.canvas.setAlpha(this.fillAlpha, this.strokeAlpha);
  }


  public void save ()
  {
    // The copy's constructor also resets the canvas composite from the current blend mode.
    GraphicsState gst = new GraphicsState(this);
    // Pushes the copy onto the stack: the copy links to the older saved state, and this state now
    // points at the copy.
    gst.previous = this.previous;
    this.previous = gst;
  }


  public void setBlendMode (PdfName mode)
  {
    // set blend mode
    this.blendMode = mode;
    // Any change of blend mode rebuilds the canvas composite at once.
    this.canvas.setComposite(this.buildComposite());
  }


  /**
   * Stores the given object without copying it, so later translate or concatTransform calls change
   * the caller's matrix as well.
   */
  public void setTransform (AffineTransform transform)
  {
    // set current transform
    this.transform = transform;
    this.canvas.setTransform(transform);
  }


  public void setResources (PdfDictionary resources)
  {
    this.resources = resources;
  }


  public void translate (double tx, double ty)
  {
    this.transform.translate(tx, ty);
    // The transform was changed in place, so it has to be handed to the canvas again.
    this.canvas.setTransform(this.transform);
  }
}
