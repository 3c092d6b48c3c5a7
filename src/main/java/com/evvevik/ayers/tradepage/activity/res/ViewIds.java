/*
 * View ids for the account page's tabs. Several pairs alias one id: marketIcon and statusIcon,
 * holdingTable and quoteTable, each market's two radio names, noticeText and statusText, and
 * updateTimeText and TOTAL_TEXT. A lookup through either name of a pair finds the same view, so
 * two tabs can't use the pair for two different views.
 */
package com.evvevik.ayers.tradepage.activity.res;

import com.evvevik.southchina.R;

/**
 * Views of the account page's tabs (holdings, orders, amend form).
 */
public final class ViewIds
{
	public static final int marketIcon = R.id.market_icon;
	/**
	 * Same id as marketIcon.
	 */
	public static final int statusIcon = R.id.market_icon;
	public static final int infoButton = R.id.info_button;
	public static final int submitButton = R.id.submit_button;
	public static final int refreshButton = R.id.refresh_button;
	public static final int holdingTable = R.id.holding_table;
	/**
	 * Same id as holdingTable.
	 */
	public static final int quoteTable = R.id.holding_table;
	public static final int hkexRadio = R.id.hkex_radio;
	/**
	 * Each market radio has two names on one id: hkex, sha and sza.
	 */
	public static final int hkRadio = R.id.hkex_radio;
	public static final int shaRadio = R.id.sha_radio;
	public static final int shRadio = R.id.sha_radio;
	public static final int szaRadio = R.id.sza_radio;
	public static final int szRadio = R.id.sza_radio;
	public static final int noticeText = R.id.notice_text;
	/**
	 * Same id as noticeText.
	 */
	public static final int statusText = R.id.notice_text;
	public static final int remarkText = R.id.remark_text;
	/**
	 * Same id as updateTimeText.
	 */
	public static final int TOTAL_TEXT = R.id.update_time_text;
	public static final int updateTimeText = R.id.update_time_text;
	public static final int TABLE = R.id.order_table;
	public static final int DETAIL_BUTTON = R.id.detail_button;
	public static final int optionRow = R.id.option_row;
	public static final int formScroll = R.id.form_scroll;
	public static final int titleText = R.id.title_text;
	public static final int stockLabel = R.id.stock_label;
	public static final int stockText = R.id.stock_text;
	public static final int sideLabel = R.id.side_label;
	public static final int buyRadio = R.id.buy_radio;
	public static final int sellRadio = R.id.sell_radio;
	/**
	 * The same R.id as TradeResources.ViewIds.orderTypeLabel in the order panel.
	 */
	public static final int orderTypeLabel = R.id.order_type_label;
	public static final int orderTypeText = R.id.order_type_text;
	public static final int priceLabel = R.id.price_label;
	public static final int priceInput = R.id.price_input;
	public static final int quantityLabel = R.id.quantity_label;
	public static final int quantityInput = R.id.quantity_input;
	public static final int conditionLabel = R.id.condition_label;
	public static final int conditionText = R.id.condition_text;
	public static final int historyButton = R.id.history_button;
}
