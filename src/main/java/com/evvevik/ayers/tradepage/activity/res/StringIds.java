/*
 * String ids for the account page's holdings, orders and amend tabs. Many names are aliases of a
 * single resource. Editing the text behind one alias changes every screen that uses any of its
 * other names.
 */
package com.evvevik.ayers.tradepage.activity.res;

import com.evvevik.southchina.R;

/**
 * Texts of the account page's tabs (holdings, orders, amend form).
 */
public final class StringIds
{
	public static final int holdingNotice = R.string.account_holding_notice;
	/**
	 * statusPrompt, statusNotice and statusNoticeCiis all resolve to the holding notice string.
	 */
	public static final int statusPrompt = R.string.account_holding_notice;
	public static final int statusNotice = R.string.account_holding_notice;
	public static final int statusNoticeCiis = R.string.account_holding_notice;
	public static final int ashareNotice = R.string.account_ashare_notice;
	/**
	 * Each market's tab name and market name share one string: hkex, sha and sza.
	 */
	public static final int hkexTab = R.string.account_hkex;
	public static final int hkMarket = R.string.account_hkex;
	public static final int shaTab = R.string.account_sha;
	public static final int shMarket = R.string.account_sha;
	public static final int szaTab = R.string.account_sza;
	public static final int szMarket = R.string.account_sza;
	public static final int priceHeader = R.string.account_price;
	public static final int quantityHeader = R.string.account_quantity;
	public static final int valueHeader = R.string.account_value;
	/**
	 * amountHeader resolves to the value string, the same as valueHeader; HEADER_AMOUNT below is
	 * the name that points at account_amount.
	 */
	public static final int amountHeader = R.string.account_value;
	public static final int loadingMessage = R.string.account_loading;
	/**
	 * titleText and DETAIL_TITLE resolve to the loading string, the same id as loadingMessage.
	 */
	public static final int titleText = R.string.account_loading;
	public static final int DETAIL_TITLE = R.string.account_loading;
	/**
	 * The three code format names share one format string.
	 */
	public static final int szCodeFormat = R.string.account_code_format;
	public static final int stockCodeFormat = R.string.account_code_format;
	public static final int CODE_FORMAT = R.string.account_code_format;
	/**
	 * TOTAL_LABEL resolves to the last-update string, the same as lastUpdate.
	 */
	public static final int TOTAL_LABEL = R.string.account_last_update;
	public static final int lastUpdate = R.string.account_last_update;
	public static final int BUTTON_LABEL = R.string.account_order_detail;
	public static final int HEADER_STOCK = R.string.account_stock;
	/**
	 * HEADER_PRICE is the average price string, while priceHeader above and priceCaption below use
	 * account_price.
	 */
	public static final int HEADER_PRICE = R.string.account_average_price;
	public static final int HEADER_QTY = R.string.account_quantity;
	public static final int HEADER_STATUS = R.string.account_status;
	public static final int HEADER_REMAINING = R.string.account_remaining;
	public static final int HEADER_AMOUNT = R.string.account_amount;
	public static final int orderHistory = R.string.account_orders;
	public static final int amendOrderTitle = R.string.account_amend_order;
	public static final int stockCaption = R.string.account_stock;
	public static final int sideCaption = R.string.account_side;
	/**
	 * Side texts for the amend form, separate from the order panel's buy and sell strings.
	 */
	public static final int buy = R.string.account_buy;
	public static final int sell = R.string.account_sell;
	public static final int orderTypeCaption = R.string.account_order_type;
	public static final int orderTypeDefault = R.string.account_order_type_default;
	public static final int priceCaption = R.string.account_price;
	public static final int quantityCaption = R.string.account_quantity;
	public static final int conditionCaption = R.string.account_condition;
	public static final int submit = R.string.account_submit;
	/**
	 * noCondition is a separate string from conditionCaption above it.
	 */
	public static final int noCondition = R.string.account_no_condition;
	public static final int invalidPrice = R.string.account_invalid_price;
	public static final int invalidQuantity = R.string.account_invalid_quantity;
}
