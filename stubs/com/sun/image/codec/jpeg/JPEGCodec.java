/*
 * Stands in for com.sun.image.codec.jpeg.JPEGCodec, removed from the JDK in Java 7.
 * Only the members this project calls; decoding is handed on to the javax.imageio JPEG reader
 * (read(0) for images, readRaster(0) for the raw samples of CMYK / YCCK data).
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class JPEGCodec {
    private JPEGCodec() {
    }

    public static JPEGImageDecoder createJPEGDecoder(InputStream src) {
        return new Decoder(src);
    }

    private static final class Decoder implements JPEGImageDecoder, JPEGDecodeParam {
        private final InputStream source;
        private ImageReader reader;
        private int width = -1;
        private int height = -1;

        Decoder(InputStream source) {
            this.source = source;
        }

        private ImageReader reader() throws IOException {
            if (reader == null) {
                ImageInputStream in = ImageIO.createImageInputStream(source);
                Iterator it = ImageIO.getImageReadersByFormatName("jpeg");
                if (in == null || !it.hasNext()) {
                    throw new ImageFormatException("no JPEG reader");
                }
                reader = (ImageReader) it.next();
                reader.setInput(in);
            }
            return reader;
        }

        private void sizeFrom(ImageReader r) throws IOException {
            width = r.getWidth(0);
            height = r.getHeight(0);
        }

        public BufferedImage decodeAsBufferedImage() throws IOException {
            ImageReader r = reader();
            try {
                sizeFrom(r);
                return r.read(0);
            } catch (javax.imageio.IIOException e) {
                throw new ImageFormatException(e.getMessage());
            }
        }

        public Raster decodeAsRaster() throws IOException {
            ImageReader r = reader();
            try {
                sizeFrom(r);
                return r.readRaster(0, null);
            } catch (javax.imageio.IIOException e) {
                throw new ImageFormatException(e.getMessage());
            }
        }

        public JPEGDecodeParam getJPEGDecodeParam() {
            if (width < 0) {
                try {
                    sizeFrom(reader());
                } catch (IOException e) {
                    throw new ImageFormatException(e.getMessage());
                }
            }
            return this;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
