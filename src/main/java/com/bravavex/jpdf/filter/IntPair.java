package com.bravavex.jpdf.filter;

final class IntPair {  /* Structure for identifying 2 int's */
  int first;
  int second;
}
