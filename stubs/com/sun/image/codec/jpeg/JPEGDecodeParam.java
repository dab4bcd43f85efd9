/*
 * Stands in for com.sun.image.codec.jpeg.JPEGDecodeParam, removed from the JDK in Java 7.
 * Only the members this project calls: the size of the decoded image.
 */
package com.sun.image.codec.jpeg;

public interface JPEGDecodeParam {
    int getWidth();

    int getHeight();
}
