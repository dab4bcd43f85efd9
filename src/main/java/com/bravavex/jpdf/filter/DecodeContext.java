/*
 * Holds two byte arrays, two 16-slot count tables, a running total and an index; the constructor
 * fills only the count tables, whatever size the factories pass.
 */
package com.bravavex.jpdf.filter;

final class DecodeContext {
  static final int SMALL_SIZE = 12;
  static final int LARGE_SIZE = 176;
  static final int LARGE_DATA_SIZE = 176;
  static final int LARGE_LIMIT = 162;
  static final int SLOT_COUNT = 16;
  static final int SHIFT_BITS = 7;
  static final int MAX_CODE = 128;

  byte dataA[];
  byte dataB[];
  int countsA[];
  int countsB[];
  int totalCount;
  int index;

  DecodeContext(int size) {
    countsA = new int[16];
    countsB = new int[16];
  }

  static DecodeContext createLarge() {
    return new DecodeContext(176);
  }

  static DecodeContext createSmall() {
    return new DecodeContext(12);
  }

}
