/*
 * Resource ids for the two trade page variants, streaming and snapshot, plus tab captions, order
 * type names and the tab background. Every snapshot view id equals its streaming counterpart,
 * since both variants inflate trade_page, so either set finds the same views.
 */
package com.evvevik.ayers.tradepage.activity;

import com.evvevik.southchina.R;

/**
 * Resources of the trade pages (302). Both variants share one layout.
 */
public final class TradePageIds
{
    public static final class LayoutIds
    {
	public static final int streaming_trade_page = R.layout.trade_page;
	/**
	 * Same layout as the streaming page, so both variants build identical view trees.
	 */
	public static final int snapshot_trade_page = R.layout.trade_page;
    }

    public static final class ViewIds
    {
	public static final int streaming_header_layout = R.id.trade_header_layout;
	public static final int streaming_header_text = R.id.trade_header_text;
	public static final int streaming_detail_text = R.id.trade_detail_text;
	public static final int streaming_status_text = R.id.trade_status_text;
	public static final int streaming_streamer_button = R.id.trade_streamer_button;
	public static final int streaming_tab_host = R.id.trade_tab_host;
	/**
	 * From here on each snapshot view id repeats the streaming one above it.
	 */
	public static final int snapshot_header_layout = R.id.trade_header_layout;
	public static final int snapshot_header_text = R.id.trade_header_text;
	public static final int snapshot_detail_text = R.id.trade_detail_text;
	public static final int snapshot_status_text = R.id.trade_status_text;
	public static final int snapshot_streamer_button = R.id.trade_streamer_button;
	public static final int snapshot_tab_host = R.id.trade_tab_host;
    }

    public static final class StringIds
    {
	public static final int local_trade = R.string.trade_local_tab;
	public static final int ashare_trade = R.string.trade_ashare_tab;
	/**
	 * Shares the general loading dialog label rather than a trade-specific string.
	 */
	public static final int loading = R.string.general_loading_dialog_label;
	public static final int streaming_header = R.string.trade_streaming_header;
	/**
	 * One string per order type code, named by its letters in lower case: e, s, l, i, a and pl.
	 */
	public static final int order_type_e = R.string.order_type_e;
	public static final int order_type_s = R.string.order_type_s;
	public static final int order_type_l = R.string.order_type_l;
	public static final int order_type_i = R.string.order_type_i;
	public static final int order_type_a = R.string.order_type_a;
	public static final int order_type_pl = R.string.order_type_pl;
    }

    public static final class DrawableIds
    {
	public static final int tab_background = R.drawable.trade_tab_background;
    }
}
