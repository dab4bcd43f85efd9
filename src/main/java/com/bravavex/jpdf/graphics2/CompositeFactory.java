/*
 * Implements the PDF blend modes as a Java2D Composite. createComposite pairs a rule code with a
 * constant alpha, and the context converts each source and destination pixel to ARGB through their
 * colour models. blend mixes the colours by rule, and compose weighs source, backdrop and blended
 * colour by their alphas before writing in the destination model.
 */
package com.bravavex.jpdf.graphics2;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Composites for the PDF blend modes. Rule codes: 2 Multiply, 3 Screen, 4 Darken, 5 Lighten,
 * 6 Overlay, 7 HardLight, 8 SoftLight, 9 Difference, 11 Exclusion, 12 ColorDodge, 15 ColorBurn,
 * 28 Hue, 29 Saturation, 30 Color, 31 Luminosity; any other code blends as Normal.
 */
public final class CompositeFactory
{
  private CompositeFactory ()
  {
  }


  public static Composite createComposite (int rule, float alpha)
  {
    return new BlendComposite(rule, alpha);
  }


  private static final class BlendComposite implements Composite
  {
    private final int rule;
    private final float alpha;

    BlendComposite (int rule, float alpha)
    {
      this.rule = rule;
      this.alpha = alpha;
    }

    public CompositeContext createContext (ColorModel src, ColorModel dst, RenderingHints hints)
    {
      return new Context(this.rule, this.alpha, src, dst);
    }
  }


  private static final class Context implements CompositeContext
  {
    private final int rule;
    private final float alpha;
    private final ColorModel srcModel;
    private final ColorModel dstModel;

    Context (int rule, float alpha, ColorModel src, ColorModel dst)
    {
      this.rule = rule;
      this.alpha = alpha;
      this.srcModel = src;
      this.dstModel = dst;
    }

    public void dispose ()
    {
    }

    public void compose (Raster src, Raster dstIn, WritableRaster dstOut)
    {
      // Only the overlap of the two rasters is composed, and each pixel is addressed relative to
      // its own raster's minimum corner.
      int w = Math.min(src.getWidth(), dstIn.getWidth());
      int h = Math.min(src.getHeight(), dstIn.getHeight());
      float[] s = new float[3];
      float[] d = new float[3];
      float[] r = new float[3];
      for (int y = 0; y < h; y++)
        for (int x = 0; x < w; x++)
        {
          Object sp = src.getDataElements(src.getMinX() + x, src.getMinY() + y, null);
          Object dp = dstIn.getDataElements(dstIn.getMinX() + x, dstIn.getMinY() + y, null);
          int sArgb = this.srcModel.getRGB(sp);
          int dArgb = this.dstModel.getRGB(dp);
          // The constant alpha scales the source alpha; for example, a source alpha byte of 255
          // with alpha 0.5 gives 0.5.
          float sa = ((sArgb >>> 24) / 255f) * this.alpha;
          float da = (dArgb >>> 24) / 255f;
          for (int i = 0; i < 3; i++)
          {
            s[i] = ((sArgb >> (16 - 8 * i)) & 0xff) / 255f;
            d[i] = ((dArgb >> (16 - 8 * i)) & 0xff) / 255f;
          }
          blend(this.rule, s, d, r);
          // The result alpha is the union of the two; for example, sa 0.5 and da 0.5 give 0.75.
          float ra = sa + da * (1 - sa);
          int out = Math.round(ra * 255) << 24;
          for (int i = 0; i < 3; i++)
          {
            // PDF compositing: the blended colour weighs in where both are present
            float c = (1 - sa / Math.max(ra, 1e-6f)) * d[i] + (sa / Math.max(ra, 1e-6f)) * ((1 - da) * s[i] + da * r[i]);
            // With sa 0 the channel stays the backdrop's; the 1e-6 floor avoids dividing by zero
            // when both pixels are transparent, and c is clamped to 0..1 before rounding to a
            // byte.
            out |= Math.round(Math.max(0, Math.min(1, c)) * 255) << (16 - 8 * i);
          }
          dstOut.setDataElements(dstOut.getMinX() + x, dstOut.getMinY() + y, this.dstModel.getDataElements(out, null));
        }
    }
  }


  static void blend (int rule, float[] s, float[] d, float[] r)
  {
    // Codes from 28 up mix the whole RGB triple through luminosity and saturation instead of
    // working channel by channel.
    if (rule >= 28)
    {
      float[] t;
      switch (rule)
      {
        case 28: t = setLum(setSat(s, sat(d)), lum(d)); break;
        case 29: t = setLum(setSat(d, sat(s)), lum(d)); break;
        case 30: t = setLum(s, lum(d)); break;
        default: t = setLum(d, lum(s)); break;
      }
      System.arraycopy(t, 0, r, 0, 3);
      return;
    }
    for (int i = 0; i < 3; i++)
    {
      float cs = s[i], cb = d[i], v;
      switch (rule)
      {
        case 2: v = cs * cb; break;
        case 3: v = cs + cb - cs * cb; break;
        case 4: v = Math.min(cs, cb); break;
        case 5: v = Math.max(cs, cb); break;
        case 6: v = hard(cb, cs); break;
        case 7: v = hard(cs, cb); break;
        case 8:
          if (cs <= 0.5f)
            v = cb - (1 - 2 * cs) * cb * (1 - cb);
          else
          {
            // SoftLight uses a cubic for backdrops up to 0.25 and a square root above; at cb 0.25
            // the cubic gives ((4 - 12)·0.25 + 4)·0.25 = 0.5, the same as sqrt(0.25), so the
            // pieces meet.
            float dd = cb <= 0.25f ? ((16 * cb - 12) * cb + 4) * cb : (float) Math.sqrt(cb);
            v = cb + (2 * cs - 1) * (dd - cb);
          }
          break;
        case 9: v = Math.abs(cs - cb); break;
        case 11: v = cs + cb - 2 * cs * cb; break;
        // ColorDodge keeps a black backdrop at 0 and sends a white source to 1; for example, cb
        // 0.3 and cs 0.5 give 0.6.
        case 12: v = cb == 0 ? 0 : (cs >= 1 ? 1 : Math.min(1, cb / (1 - cs))); break;
        // ColorBurn mirrors it; for example, cb 0.6 and cs 0.5 give 1 - 0.8 = 0.2.
        case 15: v = cb >= 1 ? 1 : (cs <= 0 ? 0 : 1 - Math.min(1, (1 - cb) / cs)); break;
        default: v = cs; break;
      }
      r[i] = v;
    }
  }

  private static float hard (float cs, float cb)
  {
    // Multiplies by 2cs up to 0.5 and screens with 2cs - 1 above; for example, cs 0.75 and cb 0.5
    // give 0.5 + 0.5 - 0.25 = 0.75.
    return cs <= 0.5f ? cb * 2 * cs : cb + (2 * cs - 1) - cb * (2 * cs - 1);
  }

  private static float lum (float[] c)
  {
    return 0.3f * c[0] + 0.59f * c[1] + 0.11f * c[2];
  }

  private static float sat (float[] c)
  {
    return Math.max(c[0], Math.max(c[1], c[2])) - Math.min(c[0], Math.min(c[1], c[2]));
  }

  private static float[] setLum (float[] c, float l)
  {
    // Shifts all channels by the luminosity difference; if one leaves 0..1, the colour is pulled
    // toward its luminosity until the lowest channel reaches 0 or the highest reaches 1.
    float dl = l - lum(c);
    float[] r = { c[0] + dl, c[1] + dl, c[2] + dl };
    float ll = lum(r);
    float n = Math.min(r[0], Math.min(r[1], r[2]));
    float x = Math.max(r[0], Math.max(r[1], r[2]));
    for (int i = 0; i < 3; i++)
    {
      if (n < 0)
        r[i] = ll + (r[i] - ll) * ll / (ll - n);
      if (x > 1)
        r[i] = ll + (r[i] - ll) * (1 - ll) / (x - ll);
    }
    return r;
  }

  private static float[] setSat (float[] c, float s)
  {
    float max = Math.max(c[0], Math.max(c[1], c[2]));
    float min = Math.min(c[0], Math.min(c[1], c[2]));
    float[] r = new float[3];
    for (int i = 0; i < 3; i++)
      r[i] = max > min ? (c[i] - min) * s / (max - min) : 0;
    return r;
  }
}
