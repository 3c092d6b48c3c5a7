package com.evvevik.mtrader.gui.resource.ids;

import com.evvevik.southchina.R;

/**
 * Home-page choices of the settings page, in shortcut order (see MainTabActivity.onStart).
 */
public final class ArrayRes {
	/** Without A-share and company profile: quote, then shortcuts 4-6 and 8-13. */
	public static final int ARRAY_DEFAULT = R.array.home_pages_default;
	/** Without A-share: quote, then shortcuts 4-13. */
	public static final int ARRAY_COMPANY_PROFILE = R.array.home_pages_company_profile;
	/** With an A-share market: shortcuts 2-13. */
	public static final int ARRAY_CCOG = R.array.home_pages_ccog;
}
