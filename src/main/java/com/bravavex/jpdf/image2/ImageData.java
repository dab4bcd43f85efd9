/*
 * Holds a BufferedImage and edits it in place for PDF image output. Subclasses fix the kind code
 * and how pixels are written to a stream. The base class converts between kinds, flips or rotates,
 * scales and copies by redrawing. Each editing method replaces the protected image field, so later
 * calls see earlier results. getWidth and getHeight report 0 when no image is held.
 */
package com.bravavex.jpdf.image2;

import com.bravavex.jpdf.PdfException;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public abstract class ImageData {
   protected BufferedImage image;

   public static final int BUFFER_TYPE_16 = 16;
   public static final int BUFFER_TYPE_2 = 2;
   public static final int BUFFER_TYPE_4 = 4;
   public static final int BUFFER_TYPE_1 = 1;
   /**
    * Orientation codes read by applyOrientation; ORIENTATION_NONE and ORIENTATION_DEFAULT share 0,
    * which leaves the image untouched.
    */
   public static final int FLIP_HORIZONTAL = 1;
   public static final int ORIENTATION_NONE = 0;
   public static final int ROTATE_180 = 3;
   public static final int ORIENTATION_DEFAULT = 0;
   public static final int FLIP_VERTICAL = 2;

   public ImageData convertTo(final int type) throws PdfException {
      // Returns this object itself, not a new one, when the kind already matches; kind 0 builds a
      // GrayImage and kind 1 an RgbImage.
      if(this.getKind() == type) return this;
      switch(type) {
      case 0:
         return new GrayImage(this);
      case 1:
         return new RgbImage(this);
      }
      throw new PdfException(errorMessages[1]);
   }

   /**
    * When the image is already TYPE_INT_ARGB, copyWithType hands back the same object, so nothing
    * changes.
    */
   public void toArgb() {
      this.image = this.copyWithType(BufferedImage.TYPE_INT_ARGB);
   }

   public void applyOrientation(final int orient) throws PdfException {
      if(orient != ImageData.ORIENTATION_NONE) {
         AffineTransform operation = null;
         switch(orient) {
         case FLIP_HORIZONTAL:
            // Maps x to width minus x while y stays put; with width 100, x = 10 lands at 90. The
            // other two cases do the same for y, or for both axes.
            operation = new AffineTransform(-1.0D, 0.0D, 0.0D, 1.0D, this.getWidth(), 0.0D);
            break;
         case FLIP_VERTICAL:
            operation = new AffineTransform(1.0D, 0.0D, 0.0D, -1.0D, 0.0D, this.getHeight());
            break;
         case ROTATE_180:
            operation = new AffineTransform(-1.0D, 0.0D, 0.0D, -1.0D, this.getWidth(), this.getHeight());
            break;
         default:
            throw new PdfException(errorMessages[0]);
         }
         // Only reached for codes 1 to 3; every other nonzero code throws before the image is
         // replaced.
         this.image = ImageAnalyzer.transform(this.image, operation);
      }
   }

   public void release() {
      if(this.image == null) return;
      this.image.flush();
   }

   public int getHeight() {
      if(this.image == null) return 0;
      return this.image.getHeight();
   }

   public Image getImage() {
      return this.image;
   }

   public BufferedImage copy() {
      // Passes the current type, so copyWithType always returns the held image itself and no new
      // one is made.
      return this.copyWithType(this.image.getType());
   }

   public BufferedImage copyWithType(final int type) {
      if(this.image.getType() == type) return this.image;
      // Redraws the pixels into a new image of the requested type, letting AWT convert the colour
      // model.
      BufferedImage copy = new BufferedImage(this.image.getWidth(), this.image.getHeight(), type);
      Graphics graphics = copy.createGraphics();
      graphics.drawImage(this.image, 0, 0, null);
      graphics.dispose();
      return copy;
   }

   public abstract int getKind();

   public int getWidth() {
      if(this.image == null) return 0;
      return this.image.getWidth();
   }

   public void scale(final int xNew, final int yNew, final int hints) {
      java.awt.Image newImage = this.image.getScaledInstance(xNew, yNew, hints);
      // getScaledInstance only promises an Image, so a non-BufferedImage result goes through
      // ImageAnalyzer.toBufferedImage.
      if(newImage instanceof BufferedImage) {
         this.image = (BufferedImage)newImage;
         return;
      }
      this.image = ImageAnalyzer.toBufferedImage(newImage, null);
   }

   public abstract void writeTo(OutputStream out) throws IOException;

   /**
    * Index 0 is used by applyOrientation, index 1 by convertTo.
    */
   private static final String[] errorMessages = new String[] {
      "unknown image orientation",
      "unknown image kind",
   };
}
