/*
 * Looks up localized strings in a resource bundle that is loaded once, when the class initializes.
 * A key the bundle lacks comes back wrapped in exclamation marks instead of throwing, so "title"
 * becomes "!title!".
 */
package com.bravavex.jpdf.annotation;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up localized messages.
 * @see java.util.ResourceBundle#getBundle(String)
 */
  final class Messages {
  private static final    String BUNDLE_NAME;
  private static final    ResourceBundle bundle;
  public static String localize(String key) {
    try {
      return bundle.getString(key);
    }
    catch (MissingResourceException e) {
    return (new StringBuffer(String.valueOf('!'))).append(key).append('!').toString();
    }
  }
  private Messages() {
  }

  static  {
  // decodes the bundle name
  char ac1[] = "L&U\024*](N[>J1\026P8K/\026[&A&L[<F&V\024%J:K[/J:".toCharArray(); // "com.bravavex.jpdf.annotation.messages"
  for (int k = 0, l = ac1.length; l > k; ++k) {
ac1[k] ^= "/I8:H"
             .charAt(k % 5); }BUNDLE_NAME = 
    (new String(ac1)).intern();
    // If the bundle cannot be found, getBundle throws here and class initialization fails, so no
    // lookup can run.
    bundle = ResourceBundle.getBundle(BUNDLE_NAME);
  }
}
