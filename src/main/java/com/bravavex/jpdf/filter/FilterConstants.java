package com.bravavex.jpdf.filter;

/**
 * Collection of common constant values applicable to a number of
 * FilterOutputStreams. These values are
 * <ul>
 * <li> {@code EOD_MARKER} = {@code 0x80},
 * <li> {@code MAX_RUN} = {@code 128},
 * <li> {@code LINE_WIDTH} = {@code 80},
 * <li> {@code RADIX} = {@code 85},
 * <li> {@code RADIX_SQUARED} = {@code RADIX} ^ 2
 * <li> {@code RADIX_CUBED} = {@code RADIX} ^ 3
 * <li> {@code RADIX_FOURTH} = {@code RADIX} ^ 4
 * </ul>
 */
interface FilterConstants {

  /**
   * The marker used to denote end of data for the
   * {@link RunLengthOutputStream RunLengthOutputStream}.
   */
  static final int EOD_MARKER = 0x80;

  /**
   * The maximum number of consecutive identical bytes than can be represented
   * by the {@link RunLengthOutputStream RunLengthOutputStream}.
   */
  static final int MAX_RUN = 0x80;

  /**
   * The width of ASCII Base85 and Hex lines.
   */
  static final int LINE_WIDTH = 80;

  /**
   * The radix used by the
   * {@link Ascii85OutputStream Ascii85OutputStream}.
   */
  static final long RADIX = 85L;

  /**
   * The second power of the {@link #RADIX RADIX} value.
   */
  static final long RADIX_SQUARED = RADIX * RADIX;

  /**
   * The third power of the {@link #RADIX RADIX} value.
   */
  static final long RADIX_CUBED = RADIX_SQUARED * RADIX;

  /**
   * The fourth power of the {@link #RADIX RADIX} value.
   */
  static final long RADIX_FOURTH = RADIX_CUBED * RADIX;
}
