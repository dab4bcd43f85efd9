/*
 * Mutable holder for three ints, all set together by the constructor.
 */
package com.bravavex.jpdf.filter;

final class IntTriple {  /* Structure for identifying 3 int's */
  int first;
  int second;
  int third;

  IntTriple(int f, int s, int t) {
    first = f;
    second = s;
    third = t;
  }
}
