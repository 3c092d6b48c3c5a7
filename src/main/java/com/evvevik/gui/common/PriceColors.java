/*
 * Holds the price colours as mutable hex strings, so a theme change can reassign them at run time.
 */
package com.evvevik.gui.common;

/**
 * Colours of rising, falling and unchanged prices. The colour theme setting swaps up and down
 * (HK: up green, down red; CN: up red, down green).
 */
public final class PriceColors
{
	public static String upColor = "#00FF00";
	public static String downColor = "#FF0000";
	public static String unchangedColor = "#FFFFFF";
}
