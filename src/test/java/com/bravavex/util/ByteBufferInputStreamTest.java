package com.bravavex.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import org.junit.Test;

/** A stream read whole into a buffer. */
public class ByteBufferInputStreamTest {

  /** A stream that has nothing available at first, though data follows, is read to its end. */
  @Test
  public void readsStreamWithNothingAvailableYet() throws Exception {
    ByteBufferInputStream in = new ByteBufferInputStream(new SequenceInputStream(
        new ByteArrayInputStream(new byte[0]), new ByteArrayInputStream(new byte[] {1, 2, 3})));
    assertEquals(3, in.available());
    assertEquals(1, in.read());
  }
}
