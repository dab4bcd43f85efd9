/*
 * Fixed-capacity float stack on an array sized once; count is both the size and the index just
 * above the top. push and pop do no bounds checks, while dequeue removes from the bottom.
 */
package com.bravavex.util;

public final class FloatStack 
{
	private float[] values;
	private int count = 0;
	
	public FloatStack(final int maxSize)
	{
		values = new float[maxSize];
	}
	
	public void clear()
	{
		count = 0;
	}
	
	public float valueAt(final int i)
	{
		return values[i]; 
	}

	private static final String[] messages = { 
										"Nothing to dequeue: the stack is empty".intern(),
										"FloatStack".intern(),
										"peek(0) reads past the top of the stack".intern()
										};
	
	/**
	 * howFar counts down from the top: with count 3, peek(1) reads values[2]. peek(0) prints a
	 * warning and then reads values[count].
	 */
	public float peek(final int howFar)
	{
		if( howFar == 0 ) 
		{
			System.err.println(messages[2]);
		}
		
		return values[count-howFar];
	}
	
	public float pop()
	{
		--count;
		return values[count];
	}
	
	public void push(final float d)
	{
		values[count]=d;
		++count;
	}
	
	/**
	 * When empty, logs and returns 0.0f. Otherwise it shifts the remaining count elements down one
	 * slot, which costs time linear in the size.
	 */
	public float dequeue()
	{
		float val = 0.0f;
		if( count <= 0 )
		{
			DebugLog.logMessage(messages[1],messages[0]);
			return val;
		}
		
		val = values[0];
		--count;
		System.arraycopy(values, 1, values, 0, count);
		return val;
	}
	
	public int size()
	{
		return count;
	}
}
