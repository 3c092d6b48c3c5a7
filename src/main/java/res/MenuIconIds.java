/*
 * Constant holder for one layout resource id, read as MenuIconIds.about_page.
 */
package res;

import com.evvevik.southchina.R;

/**
 * Layout of the About page (page 108).
 */
public final class MenuIconIds {
	public static final int about_page = R.layout.about_page;
}
