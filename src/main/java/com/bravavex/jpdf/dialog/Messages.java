/*
 * Loads one resource bundle during class initialization and serves localized strings from it by
 * key. The bundle name is recovered at class load by xoring each character with a repeating
 * five-character key. Lookups never throw for an absent key; they fall back to a marked copy of
 * the key.
 */
package com.bravavex.jpdf.dialog;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages
{
    private static final String bundleName;
    private static final ResourceBundle bundle;

    static
    {
        // the bundle name is stored xor-encoded with a five-character key
        char[] value = "bL_'gsBDhsd[\034cueE\034ml`O]n+lFAzdfFA".toCharArray(); // "com.bravavex.jpdf.dialog.messages"

        for (int i = 0; i < value.length; i++) {
            char keyChar;
            // Position i uses key character i % 5, so positions 0, 5 and 10 all use the first key
            // character.
            switch (i % 5) {
            case 0:
                keyChar = '\001';
                break;
            case 1:
                keyChar = '#';
                break;
            case 2:
                keyChar = '2';
                break;
            case 3:
                keyChar = '\t';
                break;
            default:
                keyChar = '\005';
            }

            value[i] = (char)(value[i] ^ keyChar);
        }

        // The array is overwritten in place and then turned into the name passed to getBundle.
        bundleName = new String(value).intern();

        bundle = ResourceBundle.getBundle(bundleName);
    }

    /**
     * Looks the key up in the bundle loaded once at class initialization. On
     * MissingResourceException it returns the key wrapped in '!', so key "a.b" gives "!a.b!" and
     * untranslated text shows up plainly in the dialog.
     */
    public static String localize(String key) {
        try {
            return bundle.getString(key); } catch (MissingResourceException e) {
        }
        return new StringBuffer().append('!').append(key).append('!').toString();
    }

    private Messages() {}
}
