/*
 * One app-wide mutable switch, false until something sets it.
 */
package com.evvevik.gui.common;

/**
 * Set at start when the app trades; the streaming main screen then listens to the trading
 * session.
 */
public final class GuiFlags
{
	public static boolean tradingEnabled;
}
