/*
 * Stands in for com.sun.image.codec.jpeg.ImageFormatException, removed from the JDK in Java 7.
 * Only the members this project calls.
 */
package com.sun.image.codec.jpeg;

public class ImageFormatException extends RuntimeException {
    public ImageFormatException(String message) {
        super(message);
    }
}
