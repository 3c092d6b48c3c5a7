/*
 * Keeps the preferences file name in one mutable static, so all settings land in the same file.
 */
package com.evvevik.gui.config;

/**
 * Name of the app's one preferences file. SouthChina_MT sets it at start; every reader and writer
 * of settings uses it.
 */
public final class PrefFileNames
{
	public static String fileName = "SOUTH_CHINA_SETTING";
}
