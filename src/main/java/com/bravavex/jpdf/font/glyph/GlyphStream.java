package com.bravavex.jpdf.font.glyph;

import com.bravavex.util.ByteBufferInputStream;

import java.awt.geom.Rectangle2D;
import java.io.EOFException;
import java.io.IOException;

/**
 * The GlyphStream class manages the reading of TrueType glyph data from a byte array.
 * It extends ByteBufferInputStream to provide specialized methods for reading
 * various data types used in TrueType fonts, including scaled values, fixed-point numbers,
 * and unsigned integers.
 */
public final class GlyphStream extends ByteBufferInputStream {
    // Marks the tag as not yet read
    public static final int SENTINEL = 305419896;

    // Current tag being processed
    private int tag = SENTINEL;

    // Scale factor to convert font units to normalized coordinates
    private double scale;

    /**
     * Constructs a new GlyphStream from the provided byte array.
     * 
     * @param bytes The byte array containing the glyph data
     * @param source The FontSource that provides scaling information
     */
    public GlyphStream(byte[] bytes, FontSource source) {
        super(bytes); // Initialize ByteBufferInputStream with bytes
        // Get the scale factor from the source to convert font units
        scale = source.getScale();
    }

    /**
     * Reads and returns a Rectangle2D representing the bounding box of a glyph.
     * The bounds are specified as (xmin, ymin, xmax, ymax) in font units.
     * 
     * @return A Rectangle2D.Double representing the glyph bounds
     * @throws IOException If there is an error reading the data
     */
    public Rectangle2D readBounds() throws IOException {
        // Read the four coordinate values of the bounding box
        double xmin = readScaledValue();  // Minimum x coordinate
        double ymin = readScaledValue();  // Minimum y coordinate
        double xmax = readScaledValue();  // Maximum x coordinate
        double ymax = readScaledValue();  // Maximum y coordinate
        // Convert to width/height format
        return new Rectangle2D.Double(xmin, ymin, xmax - xmin, ymax - ymin);
    }

    /**
     * Returns the scale factor used to convert font units to normalized coordinates.
     * 
     * @return The scale factor
     */
    public double getScale() {
        return scale;
    }

    /**
     * Retrieves the current tag value from the glyph stream.
     * If the current tag is the SENTINEL value, reads a new tag.
     * 
     * @return The current tag value
     * @throws IOException If there is an error reading the tag
     */
    public int getTag() throws IOException {
        if(tag == SENTINEL) {
            // Read new tag if current tag is SENTINEL
            tag = readShort();
        }
        return tag;
    }

    /**
     * Reads an unsigned byte from the stream and converts it to an integer.
     * 
     * @return The unsigned byte value as an integer
     * @throws IOException If there is an error reading the data
     */
    public int readUnsignedByte() throws IOException {
        return read() & 0xFF;  // Convert signed byte to unsigned
    }

    /**
     * Reads a 2.14 fixed-point number from the stream.
     * The format is 2 bits for the integer part and 14 bits for the fraction.
     * 
     * @return The fixed-point number as a float
     * @throws IOException If there is an error reading the data
     */
    public float readFixed2Dot14() throws IOException {
        // Read 16-bit value for 2.14 fixed-point format
        int i = readShort();
        // Convert to float: 2 bits integer + 14 bits fraction
        float f = (i >> 14) + ((0x3FFF & i) / 16384.0f);
        return f;
    }

    /**
     * Reads a scaled value from the stream.
     * The scale factor converts font units to normalized coordinates.
     * 
     * @return The scaled value as a double
     * @throws IOException If there is an error reading the data
     */
    public double readScaledValue() throws IOException {
        return readShort()*scale;
    }

    /**
     * Reads a signed 16-bit value from the stream.
     * Combines two bytes into a single short value.
     * 
     * @return The signed 16-bit value
     * @throws IOException If there is an error reading the data or EOF is reached
     */
    public int readShort() throws IOException {
        int c1 = read();
        int c2 = read();        // Read two bytes
        if(c1 < 0 | c2 < 0)
            throw new EOFException();
        // Combine bytes into signed high << 8 | low
        int c = (c1 << 8) + c2;
        return (short)c;
    }

    /**
     * Reads an unsigned 16-bit value from the stream.
     * Combines two bytes into a single unsigned int value.
     * 
     * @return The unsigned 16-bit value
     * @throws IOException If there is an error reading the data or EOF is reached
     */
    public int readUnsignedShort() throws IOException {
        return readShort() & 0xFFFF;  // Convert signed short to unsigned
    }
}
