package com.bravavex.jpdf.cache;

import java.util.HashMap;

/**
 * A cache of objects keyed by an int (character codes, object keys).
 */
public class AreaCache
{
	private final HashMap map;

	public AreaCache()
	{
		this(16);
	}

	public AreaCache(int capacity)
	{
		map = new HashMap(Math.max(capacity, 1));
	}

	public Object get(int key)
	{
		return map.get(Integer.valueOf(key));
	}

	public Object put(int key, Object value)
	{
		return map.put(Integer.valueOf(key), value);
	}

	public Object remove(int key)
	{
		return map.remove(Integer.valueOf(key));
	}

	public void clear()
	{
		map.clear();
	}

	public int size()
	{
		return map.size();
	}
}
