package com.bravavex.jpdf.outline;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

final class Messages
{
	private static final String bundleName;
	private static final ResourceBundle bundle;
	static
	{
		char chars[]="#YY\u007f\u001f2WB0\u000b%N\u001a;\r$P\u001a>\u00084Z]?\u0018n[Q\"\u000e!QQ\"".toCharArray(); // "com.bravavex.jpdf.outline.messages"
		for(int i=0;i<chars.length;i++)
			chars[i]^=new int[]{64, 54, 52, 81, 125}[i%5];
		bundleName=new String(chars).intern();
		bundle=ResourceBundle.getBundle(bundleName);
	}

	/** Retrieves the string from the properties, or the key between '!' marks
		when it is missing
	*/	
	public static String get(String key)
	{
		try
		{
			return bundle.getString(key);
		} catch (MissingResourceException e)
		{
			StringBuffer sb = new StringBuffer();
			sb.append('!');
			sb.append(key);
			sb.append('!');
			return sb.toString();
		}
	}
	private Messages()
	{
	}
}
