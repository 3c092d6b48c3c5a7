package com.evvevik.util.common;

/**
 * The app mode chosen at start; the login screen keys its listeners with it.
 */
public final class ModeHolder
{
	/**
	 * Eager singleton; mode stays 0, the default byte, until setMode is called.
	 */
	private static final ModeHolder instance = new ModeHolder();

	private byte mode;

	public static ModeHolder getInstance()
	{
		return instance;
	}

	public byte getMode()
	{
		return mode;
	}

	public void setMode(byte mode)
	{
		this.mode = mode;
	}
}
