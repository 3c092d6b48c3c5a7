/*
 * Process-wide holder for one Context, created eagerly. Its getter returns null until setContext
 * has run, and setContext replaces any earlier value without synchronisation.
 */
package com.evvevik.util.app;

import android.content.Context;

/**
 * The application context, set once at start, for code that has no Context of its own.
 */
public final class ContextHolder
{
	private static final ContextHolder instance = new ContextHolder();

	private Context context;

	public static ContextHolder getInstance()
	{
		return instance;
	}

	public Context getContext()
	{
		return context;
	}

	public void setContext(Context context)
	{
		this.context = context;
	}
}
