/*
 * Gathers all the compressed input on the first fill, decodes it with an ImageIO JPEG reader, and
 * appends the samples to the output buffer in one step. decode reads the raw raster and then
 * handles colour. It keeps plain four-component data as it is and converts YCCK to CMYK itself.
 * For three components it lets the reader convert unless the Adobe segment says there is no
 * transform. adobeTransform and findTransform pull that flag from the reader's native metadata
 * tree.
 */
package com.bravavex.jpdf.filter;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.stream.ImageInputStream;

import org.w3c.dom.Node;

/**
 * Decodes DCT (baseline JPEG) data into its samples, 8 bits per component,
 * row by row: gray, RGB (YCbCr converted) or CMYK (YCCK converted). The
 * JPEG decoding itself is done by javax.imageio.
 */
public final class DctDecodeStream extends DecodeStreamBase {

  public DctDecodeStream(InputStream base) {
    super(base, 1);
  }

  /**
   * Decode the whole image at the first call.
   */
  public void fill() {
    // JPEG needs the whole stream at once, so all input is drained before decoding.
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    while (readInput()) {
      jpeg.write(in, inPos, end - inPos);
      inPos = end;
    }
    // Set before decoding, so a failure leaves the stream at its end with the error recorded.
    eof = true;
    try {
      byte[] samples = decode(jpeg.toByteArray());
      // The buffer is grown to fit exactly the samples.
      if (samples.length > buf.length - outPos) {
        byte[] grown = new byte[outPos + samples.length];
        System.arraycopy(buf, 0, grown, 0, outPos);
        buf = grown;
      }
      System.arraycopy(samples, 0, buf, outPos, samples.length);
      outPos += samples.length;
    } catch (Exception e) {
      error = new FilterException("DCT decoding failed: " + e);
    }
  }

  private static byte[] decode(byte[] data) throws Exception {
    ImageInputStream input = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
    Iterator readers = ImageIO.getImageReadersByFormatName("jpeg");
    if (!readers.hasNext()) throw new FilterException("No JPEG reader");
    ImageReader reader = (ImageReader) readers.next();
    try {
      reader.setInput(input);
      // readRaster returns the samples without colour conversion.
      Raster raster = reader.readRaster(0, null);
      int bands = raster.getNumBands();
      boolean ycck = false;
      if (bands == 4) {
        // Four components are treated as YCCK only for transform 2; otherwise they are copied as
        // they are.
        ycck = adobeTransform(reader.getImageMetadata(0)) == 2;
      } else if (bands == 3 && adobeTransform(reader.getImageMetadata(0)) != 0) {
        // let the reader convert YCbCr to RGB
        BufferedImage image = reader.read(0);
        // A three-component image with transform 0 skips this branch and keeps its raw samples.
        raster = image.getRaster();
        bands = raster.getNumBands();
      }
      int w = raster.getWidth(), h = raster.getHeight();
      int x0 = raster.getMinX(), y0 = raster.getMinY();
      byte[] out = new byte[w * h * bands];
      int[] row = new int[w * bands];
      int o = 0;
      for (int y = 0; y < h; y++) {
        raster.getPixels(x0, y0 + y, w, 1, row);
        if (ycck) {
          for (int i = 0; i < row.length; i += 4) {
            // Converts YCbCr to RGB and then inverts the result to CMY, while the fourth sample
            // (K) passes through unchanged.
            float yy = row[i], cb = row[i + 1] - 128, cr = row[i + 2] - 128;
            row[i] = 255 - clamp(yy + 1.402f * cr);
            row[i + 1] = 255 - clamp(yy - 0.344136f * cb - 0.714136f * cr);
            row[i + 2] = 255 - clamp(yy + 1.772f * cb);
          }
        }
        // Samples are 0 to 255 here, so the byte cast keeps their bits.
        for (int i = 0; i < row.length; i++) out[o++] = (byte) row[i];
      }
      return out;
    } finally {
      // Runs whether or not decoding fails, so the reader and the input stream are always
      // released.
      reader.dispose();
      input.close();
    }
  }

  private static int clamp(float v) {
    // For example, -3.2 gives 0 and 127.6 gives 128.
    return v < 0 ? 0 : v > 255 ? 255 : Math.round(v);
  }

  /**
   * The transform flag of the Adobe APP14 segment: 0 none, 1 YCbCr, 2 YCCK;
   * -1 without that segment (three components then count as YCbCr).
   */
  private static int adobeTransform(IIOMetadata metadata) {
    if (metadata == null) return -1;
    try {
      // The JPEG reader's native metadata format, the only one that includes the APP14 segment.
      Node node = metadata.getAsTree("javax_imageio_jpeg_image_1.0");
      return findTransform(node);
    } catch (RuntimeException e) {
      return -1;
    }
  }

  /**
   * Searches depth-first and returns the first app14Adobe flag found, or -1.
   */
  private static int findTransform(Node node) {
    if ("app14Adobe".equals(node.getNodeName())) {
      Node t = node.getAttributes().getNamedItem("transform");
      return t == null ? -1 : Integer.parseInt(t.getNodeValue());
    }
    for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
      int r = findTransform(c);
      if (r != -1) return r;
    }
    return -1;
  }
}
