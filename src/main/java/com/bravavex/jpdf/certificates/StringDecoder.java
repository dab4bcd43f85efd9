package com.bravavex.jpdf.certificates;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the texts of the keystore manager in the package's resource bundle.
 */
final class StringDecoder {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.bravavex.jpdf.certificates.messages");

    private StringDecoder() {
    }

    /** The text of the key, or the key framed by '!' when the bundle has none. */
    static String decode(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return '!' + key + '!';
        }
    }
}
