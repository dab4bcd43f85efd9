package com.bravavex.util;

/**
 * A stack of int values with a limited depth, used as a history of pages or zooms.
 */
public final class IntHistory {
  private int[] values = new int[16];
  private int size;

  public void push(int value) {
    if (size == values.length) {
      int[] grown = new int[size * 2];
      System.arraycopy(values, 0, grown, 0, size);
      values = grown;
    }
    values[size++] = value;
  }

  public int pop() {
    return values[--size];
  }

  public int peek() {
    return values[size - 1];
  }

  public int size() {
    return size;
  }

  public boolean isEmpty() {
    return size == 0;
  }

  public void clear() {
    size = 0;
  }

  /** Drops the oldest values so that at most max - 1 remain, making room for one more. */
  public void limit(int max) {
    if (size >= max) {
      int drop = size - max + 1;
      System.arraycopy(values, drop, values, 0, size - drop);
      size -= drop;
    }
  }
}
