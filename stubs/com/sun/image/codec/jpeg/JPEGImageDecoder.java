/*
 * Stands in for com.sun.image.codec.jpeg.JPEGImageDecoder, removed from the JDK in Java 7.
 * Only the members this project calls.
 */
package com.sun.image.codec.jpeg;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;

public interface JPEGImageDecoder {
    BufferedImage decodeAsBufferedImage() throws IOException, ImageFormatException;

    Raster decodeAsRaster() throws IOException, ImageFormatException;

    JPEGDecodeParam getJPEGDecodeParam();
}
