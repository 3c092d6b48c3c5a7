/*
 * Constant holder of string ids, one per More-page shortcut, under the same names as the icons in
 * MenuIconIds. Three labels, ccogAndSz, ccog and ccogSz, have no icon field of the same name, so
 * code that looks up both by name must handle their absence.
 */
package resources;

import com.evvevik.southchina.R;

/**
 * Labels of the More page's rows, one per shortcut.
 */
public final class MenuLabelIds {
	public static final int streamingQuote = R.string.menu_quote;
	public static final int ashare = R.string.menu_ashare;
	public static final int ccogAndSz = R.string.menu_ccog_and_sz;
	public static final int ccog = R.string.menu_ccog;
	public static final int ccogSz = R.string.menu_ccog_sz;
	public static final int watchlist = R.string.menu_watchlist;
	public static final int news = R.string.menu_news;
	public static final int marketInformation = R.string.menu_market_information;
	public static final int fundamental = R.string.menu_fundamental;
	public static final int fx = R.string.menu_fx;
	public static final int settings = R.string.menu_settings;
	public static final int aboutApplication = R.string.menu_about;
	public static final int trade = R.string.menu_trade;
	public static final int more = R.string.menu_more;
	public static final int account = R.string.menu_account;
}
