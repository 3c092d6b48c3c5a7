/*
 * Eager singleton over a ConcurrentHashMap, so callers on different threads can share it.
 */
package com.evvevik.util.common;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide key/value store that screens, dialogs and background callbacks hand objects
 * through. A null value removes the key.
 */
public final class SharedDataStore
{
	private static final SharedDataStore instance = new SharedDataStore();

	private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

	public static SharedDataStore getInstance()
	{
		return instance;
	}

	public Object get(String key)
	{
		return values.get(key);
	}

	public void put(String key, Object value)
	{
		// ConcurrentHashMap rejects null values, so a null is turned into a removal; a null key
		// still throws NullPointerException in get, put and remove.
		if (value == null)
			values.remove(key);
		else
			values.put(key, value);
	}

	public void remove(String key)
	{
		values.remove(key);
	}
}
