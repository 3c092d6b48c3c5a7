/*
 * Aliases for the before-login settings views, which are the language list and its confirm button.
 */
package com.evvevik.mtrader.gui.resources.settings;

import com.evvevik.southchina.R;

/**
 * View ids of the settings pages.
 */
public final class WidgetIds {
	public static final int languageList = R.id.before_login_language_list;
	public static final int confirmButton = R.id.before_login_confirm_button;
	/** Label of a settings spinner row; the same view as resource.ids.WidgetIds.PORTFOLIO_ITEM_TEXT. */
	public static final int settingLabel = R.id.setting_label;
}
