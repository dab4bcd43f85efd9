/*
 * Turns AWT images and image files into ImageData through one shared instance. analyze wraps any
 * Image as an RgbImage after turning it into a BufferedImage. loadFile reads the whole file into
 * memory and decodes it with ImageIO; if the file is a three-component JPEG, its bytes are kept
 * unchanged in a GrayImage, and any other file goes the RgbImage route.
 */
package com.bravavex.jpdf.image2;

import com.bravavex.jpdf.PdfException;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Turns AWT images and image files into ImageData: JPEG files keep their encoded bytes
 * (kind 0, written as DCT data), every other image becomes RGB samples (kind 1).
 */
public final class ImageAnalyzer {
   private static final ImageAnalyzer instance = new ImageAnalyzer();

   private ImageAnalyzer() {
   }

   public static ImageAnalyzer getInstance() {
      return instance;
   }

   public ImageData analyze(final Image image) throws PdfException {
      // A null image fails here with PdfException instead of further down.
      if(image == null) throw new PdfException("no image");
      return new RgbImage(toBufferedImage(image, null));
   }

   public ImageData loadImage(final Image image) throws PdfException {
      return analyze(image);
   }

   public ImageData loadPath(final String path) throws IOException, PdfException {
      return loadFile(new File(path));
   }

   public ImageData loadFile(final File file) throws IOException, PdfException {
      // One read may return fewer bytes than asked, so the loop repeats until the array is full or
      // the stream ends.
      byte[] bytes = new byte[(int)file.length()];
      InputStream in = new FileInputStream(file);
      try {
         int n = 0;
         while(n < bytes.length) {
            int r = in.read(bytes, n, bytes.length - n);
            if(r < 0) break;
            n += r;
         }
      } finally {
         in.close();
      }
      // Decoding from the in-memory bytes lets the same bytes be kept for a JPEG below.
      BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
      if(image == null) throw new PdfException("unreadable image: " + file);
      // a JPEG file is kept as it is
      if(bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8
            && image.getColorModel().getNumComponents() == 3) {
         // FF D8 opens a JPEG; with three colour components the file's bytes are written as they
         // are, and a JPEG with another component count goes through RGB samples.
         return new GrayImage(image, bytes);
      }
      return new RgbImage(toBufferedImage(image, null));
   }

   public static BufferedImage toBufferedImage(final Image image, final ImageObserver observer) {
      // A BufferedImage is returned as it is, not copied.
      if(image instanceof BufferedImage) return (BufferedImage)image;
      // ImageIcon waits for the image to load; a size it cannot learn comes back as -1, which
      // Math.max raises to 1.
      javax.swing.ImageIcon loaded = new javax.swing.ImageIcon(image);
      int w = Math.max(1, loaded.getIconWidth());
      int h = Math.max(1, loaded.getIconHeight());
      BufferedImage result = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = result.createGraphics();
      g.drawImage(image, 0, 0, observer);
      g.dispose();
      return result;
   }

   public static BufferedImage transform(final BufferedImage image, final AffineTransform operation) {
      // Nearest-neighbour sampling; a null destination makes filter create a new image sized to
      // the transformed bounds.
      AffineTransformOp op = new AffineTransformOp(operation, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
      return op.filter(image, null);
   }
}
