package com.bravavex.jpdf.recent;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The message dispatcher
 *
 */

final class Messages {

	private static final String bundleName;
	private static final ResourceBundle bundle;

	/**
	 * Returns the localized text for the given key, or the key framed
	 * by '!' when the bundle has no entry for it
	 */
	public static String localize(String k) {
		try {
			return Messages.bundle.getString(k);
		} catch (MissingResourceException e) {
			return '!' + k + '!';
		}
	}
	private Messages() {}

	static {
		char[] chars = "|*Jz~m$Q5jz=\u0009>l{#\u0009&y| I 2r T'}x T".toCharArray(); // "com.bravavex.jpdf.recent.messages"
		for(int i = 0, isize = chars.length; i < isize; i++) {
			char s = chars[i];

			switch(i % 5) {
				case 0:
					s ^= 31;
					break;
				case 1:
					s ^= 69;
					break;
				case 2:
					s ^= 39;
					break;
				case 3:
					s ^= 84;
					break;
				default:
					s ^= 28;
			}
			chars[i] = s;
		}
		bundleName = new String(chars).intern();

		bundle = ResourceBundle.getBundle(Messages.bundleName);
	}
}
