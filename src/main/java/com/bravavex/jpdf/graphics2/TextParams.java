package com.bravavex.jpdf.graphics2;

import com.bravavex.jpdf.font4.PdfFont;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

/**
 * Text state of the graphics state: font, spacing, scaling, rise and the
 * position of the next glyph on the current line.
 */
public final class TextParams
{
  public PdfFont font;

  public float fontSize = 1;

  public float charSpacing;

  public float wordSpacing;

  public float leading;

  public int renderMode;

  /** horizontal scaling (Tz / 100) */
  public float horizontalScale = 1;

  public float rise;

  /** horizontal offset of the next glyph from the start of the line */
  public float position;

  /** the matrix set by Tm */
  public AffineTransform textMatrix = new AffineTransform();

  /** the transform in force when the text object began */
  public AffineTransform savedTransform;

  /** glyph outlines of the clipping render modes (4 to 7), applied at the end of the text object */
  public Area textClip;


  public TextParams ()
  {
  }


  public TextParams (TextParams p)
  {
    this.font = p.font;
    this.fontSize = p.fontSize;
    this.charSpacing = p.charSpacing;
    this.wordSpacing = p.wordSpacing;
    this.leading = p.leading;
    this.renderMode = p.renderMode;
    this.horizontalScale = p.horizontalScale;
    this.rise = p.rise;
    this.position = p.position;
    this.textMatrix = new AffineTransform(p.textMatrix);
    this.savedTransform = p.savedTransform;
    this.textClip = p.textClip;
  }
}
