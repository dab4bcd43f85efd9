package com.bravavex.jpdf.annotation;

/**
 * The NonCloneable class explicitly shuts off the cloning method.
 * @see Object#clone()
 */
 public final class NonCloneable {
 private
 NonCloneable() {
 }
 /**
  * Clone shuts off the Object clone method.
  * @exception CloneNotSupportedException If invoked
  */
 public Object clone() throws CloneNotSupportedException {
  throw new CloneNotSupportedException(CLONE_MESSAGE);
 }
 private
 static
 final
 String CLONE_MESSAGE;
 static {
  // decodes the message
  char ac1[] = "".toCharArray();
  for (int k = 0, l = ac1.length; l > k; ++k) {
    ac1[k] ^= "wvLRs"
              .charAt(k % 5); }CLONE_MESSAGE = 
          (new String(ac1)).intern();
 }
}
