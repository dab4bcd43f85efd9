package com.bravavex.jpdf.image2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Image data written as JPEG (DCT) bytes: the original file's bytes when there are any,
 * otherwise the samples encoded as JPEG.
 */
public class GrayImage extends ImageData {
   private byte[] encoded;

   GrayImage(final ImageData origin) {
      this.image = origin.copyWithType(BufferedImage.TYPE_INT_RGB);
   }

   GrayImage(final BufferedImage image, final byte[] encoded) {
      this.image = image;
      this.encoded = encoded;
   }

   public void writeTo(final OutputStream out) throws IOException {
      if(this.encoded != null) {
         out.write(this.encoded);
         return;
      }
      if(!ImageIO.write(this.copyWithType(BufferedImage.TYPE_INT_RGB), "jpeg", out))
         throw new IOException("no JPEG writer");
   }

   public int getKind() {
      return 0;
   }
}
