/*
 * Looks up localized strings from a resource bundle whose base name is rebuilt once at class load
 * by XOR-ing each character with a key that repeats every five positions.
 */
package com.bravavex.jpdf.dialog.panel;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages {

    private static final String bundleName;
    private static final ResourceBundle bundle;

    static {
        final char[] c = "dh%Lguf>\003sb\177f\010ucaf\006lfk'\005+wf&\007i)j-\021vf`-\021".toCharArray(); // "com.bravavex.jpdf.dialog.panel.messages"
        for (int i = 0; i < c.length; i++) {
            c[i] = (char)(c[i] ^ (char)((i % 5 == 0 ? 0x07 : i % 5 == 1 ? 0x07 : i % 5 == 2 ? 0x48 : i % 5 == 3 ? 0x62 : 0x05)));
        }
        bundleName = new String(c).intern();
        bundle = ResourceBundle.getBundle(bundleName);
    }
    
    public static String getMessage(String key) {
        try {
            return bundle.getString(key);
        }
        catch (MissingResourceException noKey) {
            // A missing key yields the key wrapped in exclamation marks instead of an exception,
            // e.g. key "a" gives "!a!".
            return new StringBuffer(String.valueOf('!')).append(key).append('!').toString();
        }
    }
    
    private Messages() {}
    
}
