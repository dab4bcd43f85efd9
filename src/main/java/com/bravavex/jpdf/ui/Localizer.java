package com.bravavex.jpdf.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the user interface texts of the viewer in its resource bundle.
 */
public class Localizer {
  public static int state = 0;

  private static final ResourceBundle bundle = ResourceBundle.getBundle("com.bravavex.jpdf.ui.viewer");

  protected Localizer() {
  }

  /** Returns the text for the key, or the key itself when the bundle has none. */
  public static String localize(String key) {
    String text = getString(key);
    return text != null ? text : key;
  }

  /** Returns the text for the key, or null when the bundle has none. */
  public static String getString(String key) {
    try {
      return bundle.getString(key);
    } catch (MissingResourceException e) {
      return null;
    }
  }
}
