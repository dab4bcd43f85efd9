/*
 * Tests for the JPEG segment reader, using small images that ImageIO encodes. They check the
 * marker order, the segment classes, the maps of the JFIF and frame segments, the directory
 * properties and how readMarkerByte resets a buffered stream. A second test removes and adds
 * segments, checks where they land, writes the file and decodes it again. A third test writes the
 * file after decoding the Huffman table segment and compares every pixel with the original. The
 * last test feeds four broken inputs and checks each JpegFormatException message.
 */
package com.bravavex.buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.util.HashMap;
import java.util.Vector;
import javax.imageio.ImageIO;
import org.junit.Test;

/** The JPEG segment reader of buffer/: markers, JFIF, frame and table segments, maps, writing. */
public class JpegSegmentsTest {

  /**
   * Encodes an all-black 16 by 8 RGB image with ImageIO's JPEG writer; the frame and directory
   * checks below expect this width and height.
   */
  private static byte[] jpeg() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ImageIO.write(new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "jpeg", out);
    return out.toByteArray();
  }

  private static JpegSegmentContainer read(byte[] jpeg) throws Exception {
    JpegSegmentContainer c = new JpegSegmentContainer();
    c.readSegments(new ByteArrayInputStream(jpeg));
    return c;
  }

  /**
   * One int per segment in list order, taken from findExifSegment and compared with the
   * container's marker constants.
   */
  private static int[] markers(JpegSegmentContainer c) {
    Vector segments = c.getSegments();
    int[] markers = new int[segments.size()];
    for (int i = 0; i < markers.length; i++) {
      markers[i] = ((JpegSegment) segments.get(i)).findExifSegment();
    }
    return markers;
  }

  @Test
  public void readsSegmentsIntoMaps() throws Exception {
    byte[] jpeg = jpeg();
    JpegSegmentContainer c = read(jpeg);
    int[] markers = markers(c);
    // The list starts with the APP0 segment and ends with the SOS segment.
    assertEquals(JpegSegmentContainer.APP0, markers[0]);
    assertEquals(JpegSegmentContainer.SOS, markers[markers.length - 1]);
    assertTrue(c.findSegment(JpegSegmentContainer.DQT) instanceof Codec219Buffer);
    assertTrue(c.findSegment(JpegSegmentContainer.DHT) instanceof Codec196Buffer);

    JfifSegment jfif = c.findJfifSegment();
    assertNotNull(jfif);
    assertEquals("1.02", jfif.getVersion());
    assertEquals("JFIF", jfif.toMap().get("type"));
    FrameSegment frame = c.findFrameSegment();
    HashMap map = frame.toMap();
    assertEquals("0xFFC0", map.get("marker"));
    assertEquals(16, map.get("width"));
    assertEquals(8, map.get("height"));
    assertEquals(3, map.get("components"));

    HashMap dir = c.getDirectory().toProperties();
    assertEquals("baseline", dir.get("process"));
    assertEquals(16, dir.get("width"));
    assertEquals(8, dir.get("height"));
    assertEquals("sampling 2x2, quantization table 0", dir.get("component 1"));
    assertTrue(dir.containsKey("quantization table 1"));
    // Each table row starts on a new line and has eight values, each right-aligned in three
    // characters.
    assertTrue(((String) dir.get("quantization table 0")).startsWith("\n  8  6  5  8 12 20 26 31\n"));
    assertTrue(c.toString().contains("Segment 0:"));
    // a stream that gives a segment in two reads
    JpegSegmentContainer split = new JpegSegmentContainer();
    // The first part ends after 30 bytes, so one read cannot cover a whole segment; the split
    // stream must still yield as many segments as the whole array.
    split.readSegments(new SequenceInputStream(new ByteArrayInputStream(jpeg, 0, 30),
        new ByteArrayInputStream(jpeg, 30, jpeg.length - 30)));
    assertEquals(markers.length, markers(split).length);

    assertEquals(10, JpegSegmentContainer.readMarkerByte(new BufferedInputStream(new ByteArrayInputStream(jpeg))));
    // a camera's APP1 larger than the stream's buffer: the stream is still reset to the start
    int app1 = 4 + (jpeg[4] << 8 | jpeg[5] & 0xff);
    // The new APP1 segment needs 20004 bytes: a 2-byte marker, a 2-byte length of 20002 (78 times
    // 256 plus 34) and 20000 zero data bytes, which is more than BufferedInputStream's default
    // 8192-byte buffer.
    byte[] big = new byte[jpeg.length + 20004];
    System.arraycopy(jpeg, 0, big, 0, app1);
    big[app1] = (byte) 0xff;
    big[app1 + 1] = (byte) 0xe1;
    big[app1 + 2] = (byte) (20002 >> 8);
    big[app1 + 3] = (byte) (20002 & 0xff);
    System.arraycopy(jpeg, app1, big, app1 + 20004, jpeg.length - app1);
    BufferedInputStream in = new BufferedInputStream(new ByteArrayInputStream(big));
    // Reading 0xff and 0xd8 next shows that readMarkerByte returned the stream to its first byte
    // after scanning past the large segment.
    assertEquals(10, JpegSegmentContainer.readMarkerByte(in));
    assertEquals(0xff, in.read());
    assertEquals(0xd8, in.read());
  }

  /** Added segments go where the rules put them; the written file decodes, and an Adobe APP14 is read. */
  @Test
  public void addsSegmentsInOrderAndWrites() throws Exception {
    JpegSegmentContainer c = read(jpeg());
    c.removeSegment(c.findJfifSegment());
    byte[] adobe = {'A', 'd', 'o', 'b', 'e', 0, 100, 0, 0, 0, 0, 1};
    c.addSegment(new JpegSegment(JpegSegmentContainer.APP14, adobe, c));
    c.addSegment(new JpegSegment(JpegSegmentContainer.APP1, new byte[] {'x', 0}, c));
    c.addSegment(new JpegSegment(JpegSegmentContainer.COM, "note".getBytes("US-ASCII"), c));
    // APP1 comes first and APP14 second, although APP14 was added first; the comment segment sits
    // just before the frame segment.
    int[] markers = markers(c);
    assertEquals(JpegSegmentContainer.APP1, markers[0]);
    assertEquals(JpegSegmentContainer.APP14, markers[1]);
    int com = c.getSegments().indexOf(c.findSegment(JpegSegmentContainer.COM));
    assertEquals(c.getSegments().indexOf(c.findFrameSegment()) - 1, com);

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    c.writeSegments(out);
    byte[] written = out.toByteArray();
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(written));
    assertEquals(16, image.getWidth());
    assertEquals(8, image.getHeight());
    JpegSegmentContainer again = read(written);
    assertNull(again.findJfifSegment());
    assertEquals("note", again.findSegment(JpegSegmentContainer.COM).readString(0, 4));
    assertEquals(1, JpegSegmentContainer.readMarkerByte(new BufferedInputStream(new ByteArrayInputStream(written))));

    // The length of the array that findFrameSegment returns follows the bytes written: 3 for
    // "new". The accented string is measured with the platform's default encoding, so it is 5
    // under UTF-8.
    JpegSegment note = new JpegSegment(JpegSegmentContainer.COM, c);
    note.writeString(0, "new");
    assertEquals(3, note.findFrameSegment().length);
    JpegSegment accented = new JpegSegment(JpegSegmentContainer.COM, c);
    accented.writeString(0, "\u00e9t\u00e9");
    assertEquals("\u00e9t\u00e9".getBytes().length, accented.findFrameSegment().length);
    assertEquals("\u00e9t\u00e9", accented.readString(0, accented.findFrameSegment().length));
  }

  /** The Huffman tables are written back from the decoded segment; the image decodes as before. */
  @Test
  public void writesTheHuffmanTables() throws Exception {
    // Draws orange pixels at (x, x / 2) so the image has detail; a wrong Huffman table in the
    // output would then show up in the decoded pixels.
    BufferedImage drawn = new BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 16; x++) {
      drawn.setRGB(x, x / 2, 0xff8040);
    }
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    ImageIO.write(drawn, "jpeg", jpeg);
    JpegSegmentContainer c = read(jpeg.toByteArray());
    ((Codec196Buffer) c.findSegment(JpegSegmentContainer.DHT)).getSegments();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    c.writeSegments(out);
    // Every pixel must match exactly between the original bytes and the rewritten ones.
    BufferedImage before = ImageIO.read(new ByteArrayInputStream(jpeg.toByteArray()));
    BufferedImage after = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    for (int x = 0; x < 16; x++) {
      for (int y = 0; y < 8; y++) {
        assertEquals(before.getRGB(x, y), after.getRGB(x, y));
      }
    }
  }

  @Test
  public void refusesBrokenData() throws Exception {
    byte[] jpeg = jpeg();
    byte[] noSoi = jpeg.clone();
    // Zeroing the second byte removes the start marker. The 30-byte prefix ends inside a segment.
    // A length field of 0, 1 is smaller than the two bytes it counts. In the last input, 0x12
    // stands where a segment marker should start.
    noSoi[1] = 0;
    byte[] cut = java.util.Arrays.copyOf(jpeg, 30);
    byte[] badLength = {(byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xfe, 0, 1};
    byte[] noMarker = {(byte) 0xff, (byte) 0xd8, 0x12};
    String[] messages = {"Not a JPEG file: no SOI marker", "Unexpected end of JPEG data",
        "Invalid JPEG marker or segment length", "Invalid JPEG marker or segment length"};
    byte[][] inputs = {noSoi, cut, badLength, noMarker};
    for (int i = 0; i < inputs.length; i++) {
      try {
        read(inputs[i]);
        // fail throws an AssertionError, which this catch does not take, so an input the reader
        // accepts fails the test.
        fail("read case " + i);
      } catch (JpegFormatException expected) {
        assertEquals(messages[i], expected.getMessage());
      }
    }
  }
}
