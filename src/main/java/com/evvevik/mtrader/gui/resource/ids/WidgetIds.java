/*
 * Role-named aliases of generated view ids on the settings page, covering the tab host, its main,
 * language and account tabs, and the controls inside them.
 */
package com.evvevik.mtrader.gui.resource.ids;

import com.evvevik.southchina.R;

/**
 * Views of the settings page: its three inner tabs and their controls.
 */
public final class WidgetIds {
	public static final int TAB_HOST = R.id.settings_tab_host;
	public static final int MAIN_TAB = R.id.settings_main_tab;
	/**
	 * LANGUAGE_TAB and LANGUAGE_LIST name the same view id, settings_language_list, so the
	 * language tab is the list itself.
	 */
	public static final int LANGUAGE_TAB = R.id.settings_language_list;
	public static final int ACCOUNT_TAB = R.id.settings_account_tab;
	public static final int HEADER_LABEL = R.id.settings_header_label;
	public static final int PORTFOLIO_SPINNER = R.id.settings_portfolio_spinner;
	public static final int PORTFOLIO_ITEM_TEXT = R.id.setting_label;
	public static final int SUB_HEADER_LABEL = R.id.settings_sub_header_label;
	public static final int HOME_PAGE_SPINNER = R.id.settings_home_page_spinner;
	public static final int REMEMBER_PASSWORD_CHECK = R.id.settings_remember_password;
	/**
	 * The two theme radios pair with HK_THEME and CN_THEME in StringRes.
	 */
	public static final int HK_THEME_RADIO = R.id.settings_hk_theme;
	public static final int CN_THEME_RADIO = R.id.settings_cn_theme;
	public static final int LANGUAGE_BUTTON = R.id.settings_language_button;
	public static final int ACCOUNT_BUTTON = R.id.settings_account_button;
	public static final int LANGUAGE_LIST = R.id.settings_language_list;
	public static final int OLD_PASSWORD_FIELD = R.id.settings_old_password;
	public static final int NEW_PASSWORD_FIELD = R.id.settings_new_password;
	public static final int CONFIRM_PASSWORD_FIELD = R.id.settings_confirm_password;
	public static final int CHANGE_PASSWORD_BUTTON = R.id.settings_change_password;
	public static final int LOGOUT_BUTTON = R.id.settings_logout;
}
