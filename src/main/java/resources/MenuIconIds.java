/*
 * Constant holder of drawable ids, one per More-page shortcut. Its field names match those of
 * MenuLabelIds, so icon and label of a shortcut share a name, but MenuLabelIds also has ccogAndSz,
 * ccog and ccogSz, which have no icon field here. Values come straight from R.drawable.
 */
package resources;

import com.evvevik.southchina.R;

/**
 * Icons of the More page's rows, one per shortcut.
 */
public final class MenuIconIds {
	public static final int streamingQuote = R.drawable.sdk_menu_btn_browse;
	public static final int ashare = R.drawable.menu_ashare;
	public static final int watchlist = R.drawable.sdk_menu_btn_watchlist;
	public static final int news = R.drawable.sdk_menu_btn_news;
	public static final int marketInformation = R.drawable.sdk_menu_btn_market;
	public static final int fundamental = R.drawable.sdk_menu_btn_profile;
	public static final int fx = R.drawable.sdk_menu_btn_fx_tools;
	public static final int settings = R.drawable.sdk_menu_btn_setting;
	public static final int aboutApplication = R.drawable.sdk_menu_btn_help;
	public static final int trade = R.drawable.menu_trade;
	public static final int more = R.drawable.menu_more;
	public static final int account = R.drawable.menu_account;
}
