/*
 * Role-named aliases of generated string ids for the settings page, grouped as titles, theme
 * choices, A-share menu names and the change-password form.
 */
package com.evvevik.mtrader.gui.resource.ids;

import com.evvevik.southchina.R;

/**
 * Texts of the settings page.
 */
public final class StringRes {
	/**
	 * The back button's label comes from textButtonLabel, not from a settings string.
	 */
	public static final int BACK_BUTTON_TEXT = R.string.textButtonLabel;
	public static final int MAIN_TITLE = R.string.settings_title;
	public static final int LANGUAGE_TITLE = R.string.settings_language;
	public static final int ACCOUNT_BUTTON_TEXT = R.string.settings_account;
	public static final int HEADER_TEXT = R.string.settings_default_portfolio;
	public static final int SUB_HEADER_TEXT = R.string.settings_default_home_page;
	public static final int REMEMBER_PASSWORD = R.string.settings_remember_password;
	public static final int HK_THEME = R.string.settings_hk_theme;
	public static final int CN_THEME = R.string.settings_cn_theme;
	/**
	 * Three labels for the A-share entry: a combined one, the CCOG one and the SZ one.
	 */
	public static final int CCOG_SHARED_NAME = R.string.menu_ccog_and_sz;
	public static final int CCOG_NAME = R.string.menu_ccog;
	public static final int CCOG_SZ_NAME = R.string.menu_ccog_sz;
	public static final int LOGOUT_TEXT = R.string.logout;
	public static final int CHANGE_PASSWORD_TEXT = R.string.change_password;
	/**
	 * Hints for the three change-password fields, followed by the messages for an incomplete form
	 * and for passwords that differ.
	 */
	public static final int OLD_PASSWORD_HINT = R.string.old_password_required;
	public static final int NEW_PASSWORD_HINT = R.string.new_password_required;
	public static final int CONFIRM_PASSWORD_HINT = R.string.confirm_password_required;
	public static final int PASSWORD_INCOMPLETE = R.string.missing_fields;
	public static final int PASSWORD_MISMATCH = R.string.password_mismatch;
}
