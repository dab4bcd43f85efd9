package com.bravavex.jpdf.cmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravavex.jpdf.font.glyph.render.IntArrayBuffer;
import org.junit.Test;

/** Code ranges built from a font's glyph table, as a TrueType cmap subtable adds them. */
public class CMapTest {

  /** The code after a range's last belongs to the next range, both for listed and for consecutive values. */
  @Test
  public void adjacentRangesMapTheirOwnCodes() {
    CMap listed = CMap.extend(null, 0x41, 2, new char[] {5, 3});
    CMap.extend(listed, 0x43, 2, new char[] {9});
    assertEquals(3, listed.mapCode(0x42));
    assertEquals(9, listed.mapCode(0x43));
    CMap consecutive = CMap.extend(null, 0x41, 2, new char[] {5, 6});
    CMap.extend(consecutive, 0x43, 2, new char[] {9});
    assertEquals(9, consecutive.mapCode(0x43));
  }

  /** A range of one-byte codes reads one byte a code; code distances are unsigned. */
  @Test
  public void oneByteCodes() {
    IntArrayBuffer codes = new IntArrayBuffer();
    CMap.extend(null, 0x41, 1, new char[] {7}).writeTo(codes, new StringBuffer("A"), 0);
    assertEquals(7, codes.get(0));
    assertEquals(255, new ByteNumber(new byte[] {(byte) 0xff}).subtract2(new ByteNumber(new byte[] {0})));
  }

  /** Two-byte codes whose hash codes are the same are still different codes. */
  @Test
  public void codesWithTheSameHashDiffer() {
    ByteNumber code = new ByteNumber(new byte[] {0, 0x1f});
    assertTrue(code.equalsValue(new ByteNumber(new byte[] {0, 0x1f})));
    assertFalse(code.equalsValue(new ByteNumber(new byte[] {1, 0})));
  }
}
