/*
 * Two layout ids for the More page: the page itself and one list row.
 */
package resources;

import com.evvevik.southchina.R;

/**
 * Layouts of the More page (page 109) and of its menu row.
 */
public final class LayoutIds {
	public static final int morePage = R.layout.more_page;
	public static final int menuRow = R.layout.more_menu_row;
}
