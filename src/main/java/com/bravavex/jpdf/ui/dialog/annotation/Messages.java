/*
 * Looks up the annotation style panel's texts in its resource bundle. A missing key comes back
 * wrapped in exclamation marks, so key "title" gives "!title!" and the gap shows on screen.
 */
package com.bravavex.jpdf.ui.dialog.annotation;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the localized texts of the annotation style panel.
 */
final class Messages {
    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.bravavex.jpdf.ui.dialog.annotation.messages");

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return new StringBuffer().append('!').append(key).append('!').toString();
        }
    }
}
