/*
 * Maps the names that the trade dialogs use onto the app's generated R ids, in nested holders for
 * layouts, views and strings. Several names resolve to one resource. Both input dialogs inflate
 * value_input_dialog, so the price and integer view ids are the same three ids. The two no-price
 * labels also share one string.
 */
package com.evvevik.ayers.tradepage.activity;

import com.evvevik.southchina.R;

/**
 * Resources of the trade page's dialogs and header lines. The price and quantity dialogs share
 * one layout.
 */
public final class TradeIds
{
	public static final class LayoutIds
	{
		public static final int orderConfirmDialog = R.layout.order_confirm_dialog;
		public static final int infoDialog = R.layout.trade_info_dialog;
		public static final int priceInputDialog = R.layout.value_input_dialog;
		/**
		 * Same layout as priceInputDialog, so the integer view ids below must name views inside
		 * that layout; pointing only one of the two at another layout would split the dialogs'
		 * view ids.
		 */
		public static final int integerInputDialog = R.layout.value_input_dialog;
	}

	public static final class ViewIds
	{
		public static final int orderConfirmBackground = R.id.order_confirm_background;
		public static final int orderConfirmTitle = R.id.order_confirm_title;
		public static final int orderConfirmBuySellLabel = R.id.order_confirm_side_label;
		public static final int orderConfirmExchange = R.id.order_confirm_exchange;
		public static final int orderConfirmCode = R.id.order_confirm_code;
		public static final int orderConfirmType = R.id.order_confirm_type;
		public static final int orderConfirmPrice = R.id.order_confirm_price;
		public static final int orderConfirmQuantity = R.id.order_confirm_quantity;
		public static final int orderConfirmAmount = R.id.order_confirm_amount;
		public static final int orderConfirmOkButton = R.id.order_confirm_ok_button;
		public static final int orderConfirmCancelButton = R.id.order_confirm_cancel_button;
		public static final int infoTitle = R.id.trade_info_title;
		public static final int infoMessage = R.id.trade_info_message;
		public static final int infoCloseButton = R.id.trade_info_close_button;
		/**
		 * These three price ids equal the three integer ids below, because both dialogs inflate
		 * the same layout.
		 */
		public static final int priceInputField = R.id.value_input_field;
		public static final int priceInputConfirmButton = R.id.value_input_confirm_button;
		public static final int priceInputClearButton = R.id.value_input_clear_button;
		public static final int integerInputField = R.id.value_input_field;
		public static final int integerInputConfirmButton = R.id.value_input_confirm_button;
		public static final int integerInputClearButton = R.id.value_input_clear_button;
	}

	public static final class StringIds
	{
		public static final int buyLabel = R.string.order_buy_label;
		public static final int sellLabel = R.string.order_sell_label;
		public static final int invalidPriceMessage = R.string.invalid_price_message;
		public static final int invalidQuantityMessage = R.string.invalid_quantity_message;
		/**
		 * priceLabel and noPriceLabel name the charged and not-charged quote strings;
		 * snapshotNoPriceLabel below is the same id as noPriceLabel.
		 */
		public static final int priceLabel = R.string.quote_charged_label;
		public static final int noPriceLabel = R.string.quote_not_charged_label;
		public static final int snapshotNoPriceLabel = R.string.quote_not_charged_label;
		/**
		 * The same string as TradeResources.StringIds.balancePrefix, so editing its text changes
		 * both places.
		 */
		public static final int amountPrefix = R.string.quote_balance_prefix;
		public static final int valuePrefix = R.string.quote_charged_prefix;
	}
}
