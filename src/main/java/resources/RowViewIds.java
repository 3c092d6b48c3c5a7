/*
 * View ids the More page and its rows look up: the list, then a row's text and icon.
 */
package resources;

import com.evvevik.southchina.R;

/**
 * Views of the More page: its list and the label and icon of a row.
 */
public final class RowViewIds {
	public static final int menuList = R.id.more_menu_list;
	public static final int rowText = R.id.more_row_text;
	public static final int rowIcon = R.id.more_row_icon;
}
