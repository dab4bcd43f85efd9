/*
 * An ImageData of kind 1 that writes its pixels as packed 8-bit RGB triples, row by row, dropping
 * alpha.
 */
package com.bravavex.jpdf.image2;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

public class RgbImage extends ImageData {
   RgbImage(final ImageData origin) {
      // Shares the origin's BufferedImage, because copy returns the held image.
      this.image = origin.copy();
   }

   RgbImage(final BufferedImage origData) {
      this.image = origData;
   }

   public void writeTo(final OutputStream out) throws IOException {
      int[] buffer = new int[this.getWidth()];
      byte[] data = new byte[buffer.length * 3];
      // one row at a time, three bytes (R, G, B) per pixel
      for(int y = 0; y < this.getHeight(); ++y) {
         this.image.getRGB(0, y, this.getWidth(), 1, buffer, 0, this.getWidth());
         for(int x = 0, i = 0; x < buffer.length; ++x, i += 3) {
            // Masking drops alpha; 0x80FF8000 gives bytes FF, 80, 00.
            int pixel = buffer[x] & 0xffffff;
            data[i + 0] = (byte)((pixel >> 16) & 0xff);
            data[i + 1] = (byte)((pixel >> 8) & 0xff);
            data[i + 2] = (byte)((pixel >> 0) & 0xff);
         }
         out.write(data);
      }
   }

   public int getKind() {
      
      return 1;
   }
}
