/*
 * An unchecked exception for layout errors that carries only a message.
 */
package com.bravavex.layout;

public class LayoutException extends RuntimeException
{
	public LayoutException (String message)
	{
		super (message);
	}
}
