/*
 * Alias for the layout of the settings page shown before login.
 */
package com.evvevik.mtrader.gui.resources.settings;

import com.evvevik.southchina.R;

/**
 * Layouts of the settings pages.
 */
public final class LayoutRes {
	public static final int beforeLoginSettings = R.layout.before_login_settings_layout;
}
