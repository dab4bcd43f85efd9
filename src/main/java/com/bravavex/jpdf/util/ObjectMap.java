package com.bravavex.jpdf.util;

import java.util.LinkedHashMap;

/**
 * A hash map that keeps the order in which its keys were added
 * (the entries of dictionaries, caches of names and objects).
 */
public class ObjectMap extends LinkedHashMap
{
	public ObjectMap()
	{
		super();
	}

	public ObjectMap(int capacity)
	{
		super(Math.max(capacity, 1));
	}
}
