/*
 * Copies the generated R resource ids into constants grouped like R's own inner classes (array,
 * drawable, id, layout, string). Shared code therefore writes ActivityResources.id.close_button
 * where it would write R.id.close_button, and only this class refers to com.evvevik.southchina.R
 * directly. Each field is a static final assigned from R when the class loads; nothing here is
 * computed or checked. Most constants keep the resource's name, but some take a shorter or
 * camel-case name, so searching by resource name alone can miss their callers.
 */
package com.evvevik.gui.activity;

import com.evvevik.southchina.R;

/**
 * Resource ids used by the shared dialogs, views, button bar and quick drawer.
 */
public final class ActivityResources
{
	/**
	 * Holds a single array id, whose field keeps the resource's own name.
	 */
	public static final class array
	{
		public static final int languages = R.array.languages;
	}

	/**
	 * Drawable ids. The bar_* resources appear under camel-case names without the bar_ prefix, for
	 * example bar_action_button as actionButton, while the sdk_menu_btn_* ones keep their resource
	 * names.
	 */
	public static final class drawable
	{
		/**
		 * Renaming a bar_* drawable means editing only the right-hand side of its line here;
		 * callers keep using the camel-case field.
		 */
		public static final int actionButton = R.drawable.bar_action_button;
		public static final int flatButton = R.drawable.bar_flat_button;
		public static final int iconButton = R.drawable.bar_icon_button;
		public static final int labelButton = R.drawable.bar_label_button;
		public static final int narrowIconButton = R.drawable.bar_narrow_icon_button;
		public static final int plainButton = R.drawable.bar_plain_button;
		/**
		 * Entries are sorted by field name, which is why the sdk_menu_btn_* ids sit between
		 * plainButton and secondaryButton.
		 */
		public static final int sdk_menu_btn_announcement = R.drawable.sdk_menu_btn_announcement;
		public static final int sdk_menu_btn_browse = R.drawable.sdk_menu_btn_browse;
		public static final int sdk_menu_btn_favorites = R.drawable.sdk_menu_btn_favorites;
		public static final int sdk_menu_btn_fx_tools = R.drawable.sdk_menu_btn_fx_tools;
		public static final int sdk_menu_btn_help = R.drawable.sdk_menu_btn_help;
		public static final int sdk_menu_btn_market = R.drawable.sdk_menu_btn_market;
		public static final int sdk_menu_btn_news = R.drawable.sdk_menu_btn_news;
		public static final int sdk_menu_btn_preference = R.drawable.sdk_menu_btn_preference;
		public static final int sdk_menu_btn_profile = R.drawable.sdk_menu_btn_profile;
		public static final int sdk_menu_btn_setting = R.drawable.sdk_menu_btn_setting;
		public static final int sdk_menu_btn_watchlist = R.drawable.sdk_menu_btn_watchlist;
		public static final int secondaryButton = R.drawable.bar_secondary_button;
		public static final int textButton = R.drawable.bar_text_button;
	}

	/**
	 * View ids. Several fields differ from the id they hold: drawer is quick_drawer, list is
	 * quick_drawer_list, title is quick_drawer_title, saveButton and selectAllButton are
	 * quick_drawer_save and quick_drawer_select_all, and itemText is code_list_item_text.
	 */
	public static final class id
	{
		public static final int action_button = R.id.action_button;
		public static final int close_button = R.id.close_button;
		public static final int confirm_button = R.id.confirm_button;
		public static final int confirm_password_input = R.id.confirm_password_input;
		public static final int contact_title = R.id.contact_title;
		public static final int decline_button = R.id.decline_button;
		public static final int disclaimer_web_view = R.id.disclaimer_web_view;
		/**
		 * drawer, list, title, saveButton and selectAllButton all hold quick_drawer_* ids; their
		 * short names stay unambiguous only with the ActivityResources.id qualifier in front.
		 */
		public static final int drawer = R.id.quick_drawer;
		public static final int email_title = R.id.email_title;
		public static final int facebook_title = R.id.facebook_title;
		public static final int info_ok_button = R.id.info_ok_button;
		/**
		 * itemText holds code_list_item_text, whose name matches the code_list_item layout listed
		 * further down.
		 */
		public static final int itemText = R.id.code_list_item_text;
		public static final int last_login_time_text = R.id.last_login_time_text;
		public static final int left_arrow = R.id.left_arrow;
		public static final int list = R.id.quick_drawer_list;
		public static final int logout_button = R.id.logout_button;
		public static final int message_close_button = R.id.message_close_button;
		public static final int message_text = R.id.message_text;
		public static final int new_password_input = R.id.new_password_input;
		public static final int notice_close_button = R.id.notice_close_button;
		public static final int old_password_input = R.id.old_password_input;
		public static final int order_detail_close_button = R.id.order_detail_close_button;
		public static final int order_id_text = R.id.order_id_text;
		public static final int order_message_text = R.id.order_message_text;
		public static final int order_status_text = R.id.order_status_text;
		public static final int password_logout_button = R.id.password_logout_button;
		public static final int prompt_button = R.id.prompt_button;
		public static final int prompt_message = R.id.prompt_message;
		public static final int prompt_title = R.id.prompt_title;
		public static final int radio_group = R.id.radio_group;
		public static final int right_arrow = R.id.right_arrow;
		public static final int saveButton = R.id.quick_drawer_save;
		public static final int scroll_view = R.id.scroll_view;
		public static final int selectAllButton = R.id.quick_drawer_select_all;
		public static final int submit_button = R.id.submit_button;
		/**
		 * title is the quick drawer's title id; prompt_title and contact_title keep their own
		 * resource names.
		 */
		public static final int title = R.id.quick_drawer_title;
		public static final int website_title = R.id.website_title;
	}

	/**
	 * Layout ids. All keep the resource's name except quickDrawer, which holds quick_drawer.
	 */
	public static final class layout
	{
		public static final int change_password_dialog = R.layout.change_password_dialog;
		public static final int code_list_item = R.layout.code_list_item;
		public static final int contact_dialog = R.layout.contact_dialog;
		public static final int disclaimer_dialog = R.layout.disclaimer_dialog;
		public static final int email_dialog = R.layout.email_dialog;
		public static final int facebook_dialog = R.layout.facebook_dialog;
		public static final int icon_radio_button = R.layout.icon_radio_button;
		public static final int info_dialog = R.layout.info_dialog;
		public static final int logout_dialog = R.layout.logout_dialog;
		public static final int message_dialog = R.layout.message_dialog;
		public static final int notice_dialog = R.layout.notice_dialog;
		public static final int order_detail_dialog = R.layout.order_detail_dialog;
		public static final int prompt_dialog = R.layout.prompt_dialog;
		/**
		 * R.layout.quick_drawer and the R.id.quick_drawer behind id.drawer share a name but are
		 * different resource types with separate ids, so the two constants are not
		 * interchangeable.
		 */
		public static final int quickDrawer = R.layout.quick_drawer;
		public static final int text_radio_button = R.layout.text_radio_button;
		public static final int website_dialog = R.layout.website_dialog;
	}

	/**
	 * String ids. Every field has exactly its resource's name, so the mix of camel case
	 * (backBarTitle, drawerTitle) and snake case (gui_*, status_*) follows the resource files.
	 */
	public static final class string
	{
		public static final int agree = R.string.agree;
		public static final int backBarTitle = R.string.backBarTitle;
		public static final int ccogAndSzBarTitle = R.string.ccogAndSzBarTitle;
		public static final int ccogBarTitle = R.string.ccogBarTitle;
		public static final int ccogSzBarTitle = R.string.ccogSzBarTitle;
		public static final int close = R.string.close;
		public static final int confirm_password_required = R.string.confirm_password_required;
		public static final int contact_title = R.string.contact_title;
		public static final int decline = R.string.decline;
		public static final int drawerTitle = R.string.drawerTitle;
		public static final int email_title = R.string.email_title;
		public static final int facebook_title = R.string.facebook_title;
		public static final int fetch_error_message = R.string.fetch_error_message;
		public static final int flatButtonBarTitle = R.string.flatButtonBarTitle;
		public static final int gui_bib_stock_block_deal = R.string.gui_bib_stock_block_deal;
		public static final int gui_bib_stock_broker_buy_sell = R.string.gui_bib_stock_broker_buy_sell;
		public static final int gui_bib_stock_broker_summ = R.string.gui_bib_stock_broker_summ;
		public static final int gui_bib_stock_daily_indicator = R.string.gui_bib_stock_daily_indicator;
		public static final int gui_bib_stock_prev_closing_brok = R.string.gui_bib_stock_prev_closing_brok;
		public static final int gui_bottom_menu_browse = R.string.gui_bottom_menu_browse;
		/**
		 * Names stand as in the resources. Renaming the resource alone breaks this line at compile
		 * time; renaming the field alone breaks every caller.
		 */
		public static final int gui_bottom_menu_compnay_profile = R.string.gui_bottom_menu_compnay_profile;
		public static final int gui_bottom_menu_corp_announcement = R.string.gui_bottom_menu_corp_announcement;
		public static final int gui_bottom_menu_fx_tools = R.string.gui_bottom_menu_fx_tools;
		public static final int gui_bottom_menu_help = R.string.gui_bottom_menu_help;
		public static final int gui_bottom_menu_market = R.string.gui_bottom_menu_market;
		public static final int gui_bottom_menu_preference = R.string.gui_bottom_menu_preference;
		public static final int gui_bottom_menu_recommendation = R.string.gui_bottom_menu_recommendation;
		public static final int gui_bottom_menu_setting = R.string.gui_bottom_menu_setting;
		public static final int gui_bottom_menu_stock_watch = R.string.gui_bottom_menu_stock_watch;
		public static final int gui_bottom_menu_watchlist = R.string.gui_bottom_menu_watchlist;
		public static final int gui_global_all = R.string.gui_global_all;
		public static final int gui_price_chart = R.string.gui_price_chart;
		/**
		 * The gui_qv_* strings form the largest block here and follow the same one-to-one naming.
		 */
		public static final int gui_qv_EPS_perf = R.string.gui_qv_EPS_perf;
		public static final int gui_qv_analytics = R.string.gui_qv_analytics;
		public static final int gui_qv_ask = R.string.gui_qv_ask;
		public static final int gui_qv_balance_sheet = R.string.gui_qv_balance_sheet;
		public static final int gui_qv_bas = R.string.gui_qv_bas;
		public static final int gui_qv_basics = R.string.gui_qv_basics;
		public static final int gui_qv_bid = R.string.gui_qv_bid;
		public static final int gui_qv_bid_sp = R.string.gui_qv_bid_sp;
		public static final int gui_qv_bond = R.string.gui_qv_bond;
		public static final int gui_qv_bvps = R.string.gui_qv_bvps;
		public static final int gui_qv_cash_flow = R.string.gui_qv_cash_flow;
		public static final int gui_qv_cbbc = R.string.gui_qv_cbbc;
		public static final int gui_qv_currency = R.string.gui_qv_currency;
		public static final int gui_qv_depth = R.string.gui_qv_depth;
		public static final int gui_qv_detail = R.string.gui_qv_detail;
		public static final int gui_qv_dividend = R.string.gui_qv_dividend;
		public static final int gui_qv_dy = R.string.gui_qv_dy;
		public static final int gui_qv_exchange = R.string.gui_qv_exchange;
		public static final int gui_qv_hongkong = R.string.gui_qv_hongkong;
		public static final int gui_qv_income_statement = R.string.gui_qv_income_statement;
		public static final int gui_qv_malaysia = R.string.gui_qv_malaysia;
		public static final int gui_qv_market = R.string.gui_qv_market;
		public static final int gui_qv_market_flow = R.string.gui_qv_market_flow;
		public static final int gui_qv_monthly = R.string.gui_qv_monthly;
		public static final int gui_qv_news = R.string.gui_qv_news;
		public static final int gui_qv_p7dr = R.string.gui_qv_p7dr;
		public static final int gui_qv_pb = R.string.gui_qv_pb;
		public static final int gui_qv_pe = R.string.gui_qv_pe;
		public static final int gui_qv_price_perf = R.string.gui_qv_price_perf;
		public static final int gui_qv_profit_perf = R.string.gui_qv_profit_perf;
		public static final int gui_qv_roe = R.string.gui_qv_roe;
		public static final int gui_qv_sales_perf = R.string.gui_qv_sales_perf;
		public static final int gui_qv_shanghai = R.string.gui_qv_shanghai;
		public static final int gui_qv_singapore = R.string.gui_qv_singapore;
		public static final int gui_qv_six_months = R.string.gui_qv_six_months;
		public static final int gui_qv_three_months = R.string.gui_qv_three_months;
		public static final int gui_qv_time_and_sales = R.string.gui_qv_time_and_sales;
		public static final int gui_qv_time_period = R.string.gui_qv_time_period;
		public static final int gui_qv_today = R.string.gui_qv_today;
		public static final int gui_qv_top_mover = R.string.gui_qv_top_mover;
		public static final int gui_qv_twelve_months = R.string.gui_qv_twelve_months;
		public static final int gui_qv_warrants = R.string.gui_qv_warrants;
		public static final int gui_qv_warrants_cbbc = R.string.gui_qv_warrants_cbbc;
		public static final int gui_qv_weekly = R.string.gui_qv_weekly;
		public static final int gui_qv_yield = R.string.gui_qv_yield;
		public static final int gui_tick_views = R.string.gui_tick_views;
		public static final int labelBarTitle = R.string.labelBarTitle;
		public static final int labelButtonText = R.string.labelButtonText;
		public static final int missing_fields = R.string.missing_fields;
		public static final int new_password_required = R.string.new_password_required;
		public static final int newsBarTitle = R.string.newsBarTitle;
		public static final int ok = R.string.ok;
		public static final int old_password_required = R.string.old_password_required;
		public static final int password_mismatch = R.string.password_mismatch;
		public static final int prompt_message = R.string.prompt_message;
		public static final int prompt_title = R.string.prompt_title;
		public static final int saveLabel = R.string.saveLabel;
		public static final int secondTextButtonBarTitle = R.string.secondTextButtonBarTitle;
		public static final int shortcutBarTitle = R.string.shortcutBarTitle;
		/**
		 * The status_* strings stay together under their common prefix; sorting by name puts them
		 * between shortcutBarTitle and stockWatchBarTitle.
		 */
		public static final int status_cancelled = R.string.status_cancelled;
		public static final int status_fully_executed = R.string.status_fully_executed;
		public static final int status_new = R.string.status_new;
		public static final int status_partially_executed = R.string.status_partially_executed;
		public static final int status_processed = R.string.status_processed;
		public static final int status_queued = R.string.status_queued;
		public static final int status_rejected = R.string.status_rejected;
		public static final int status_waiting_approval = R.string.status_waiting_approval;
		public static final int stockWatchBarTitle = R.string.stockWatchBarTitle;
		public static final int textButtonBarTitle = R.string.textButtonBarTitle;
		public static final int textButtonLabel = R.string.textButtonLabel;
		public static final int watchListBarTitle = R.string.watchListBarTitle;
		public static final int website_title = R.string.website_title;
	}
}
