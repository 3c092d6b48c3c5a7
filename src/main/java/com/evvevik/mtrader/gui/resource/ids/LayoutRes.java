/*
 * Role-named aliases of generated layout ids for the settings code.
 */
package com.evvevik.mtrader.gui.resource.ids;

import com.evvevik.southchina.R;

/**
 * Layouts of the settings page (page 107) and of its spinner row.
 */
public final class LayoutRes {
	public static final int SETTINGS_PAGE = R.layout.settings_page;
	public static final int SETTING_ITEM = R.layout.setting_item;
}
