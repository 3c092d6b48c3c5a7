/*
 * Alias for the generated ok string, used as the confirm label.
 */
package com.evvevik.mtrader.gui.resources.settings;

import com.evvevik.southchina.R;

/**
 * Strings of the settings pages.
 */
public final class StringRes {
	public static final int confirm = R.string.ok;
}
