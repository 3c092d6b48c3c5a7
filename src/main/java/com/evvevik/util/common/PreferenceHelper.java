/*
 * Stateless helpers that open the named preferences file in private mode on every call and read or
 * write one typed key. Writes use commit, which is synchronous and whose boolean result is
 * dropped, so a failed write goes unnoticed by the caller. The getters return the default only
 * when the key is absent; a key stored under another type makes SharedPreferences throw
 * ClassCastException.
 */
package com.evvevik.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one value in a private preferences file. Each write is applied at once.
 */
public final class PreferenceHelper
{
	private static SharedPreferences open(Context context, String file)
	{
		return context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	public static int getInt(Context context, String file, String key, int defaultValue)
	{
		return open(context, file).getInt(key, defaultValue);
	}

	public static String getString(Context context, String file, String key, String defaultValue)
	{
		return open(context, file).getString(key, defaultValue);
	}

	public static boolean getBoolean(Context context, String file, String key, boolean defaultValue)
	{
		return open(context, file).getBoolean(key, defaultValue);
	}

	public static void putInt(Context context, String file, String key, int value)
	{
		// commit runs before the method returns, so a read right after sees the value.
		open(context, file).edit().putInt(key, value).commit();
	}

	public static void putString(Context context, String file, String key, String value)
	{
		open(context, file).edit().putString(key, value).commit();
	}

	public static void putBoolean(Context context, String file, String key, boolean value)
	{
		open(context, file).edit().putBoolean(key, value).commit();
	}
}
