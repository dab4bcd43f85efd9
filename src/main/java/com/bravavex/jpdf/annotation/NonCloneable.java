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
  char ac1[] = "4\032#<\032\031\021l;\000W\030#&S\004\003<\042\034\005\002)6".toCharArray(); // "Cloning is not supported"
  for (int k = 0, l = ac1.length; l > k; ++k) {
    ac1[k] ^= "wvLRs"
              .charAt(k % 5); }CLONE_MESSAGE = 
          (new String(ac1)).intern();
 }
}
