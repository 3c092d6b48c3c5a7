/*
 * Resource ids for the order panel layout that both the HK and A-share tabs inflate, grouped into
 * layout, view and string holders. HkOrderPanel inflates orderPanel and finds each of its views
 * through ViewIds. It sets the captions from StringIds whenever setLanguage runs. Because the tabs
 * share one layout, a view id added here exists in both panels' trees.
 */
package com.evvevik.ayers.tradepage.activity;

import com.evvevik.southchina.R;

/**
 * Resources of the order panels (A-share and HK tabs), which share one layout.
 */
public final class TradeResources
{
	public static final class LayoutIds
	{
		public static final int orderPanel = R.layout.order_panel;
	}

	public static final class ViewIds
	{
		/**
		 * HkOrderPanel gives this view a top padding of 28 dp, converted to pixels, when it builds
		 * the tab.
		 */
		public static final int contentLayout = R.id.order_content_layout;
		public static final int formScroll = R.id.order_form_scroll;
		public static final int formLayout = R.id.order_form_layout;
		public static final int codeInput = R.id.order_code_input;
		public static final int queryButton = R.id.order_query_button;
		public static final int codeText = R.id.order_code_text;
		public static final int nameText = R.id.order_name_text;
		public static final int lotSizeText = R.id.order_lot_size_text;
		public static final int balanceText = R.id.order_balance_text;
		public static final int nominalText = R.id.order_nominal_text;
		public static final int changeText = R.id.order_change_text;
		/**
		 * The bid and ask rows are click targets in HkOrderPanel. A tap parses the price text
		 * beside the row into the price list and checks the matching buy or sell radio.
		 */
		public static final int buyRow = R.id.order_bid_row;
		public static final int buyPriceText = R.id.order_bid_text;
		public static final int buyCaption = R.id.order_bid_caption;
		public static final int sellRow = R.id.order_ask_row;
		public static final int sellPriceText = R.id.order_ask_text;
		public static final int sellCaption = R.id.order_ask_caption;
		public static final int buyRadio = R.id.order_buy_radio;
		public static final int sellRadio = R.id.order_sell_radio;
		public static final int priceButton = R.id.order_price_button;
		public static final int quantityButton = R.id.order_quantity_button;
		public static final int confirmButton = R.id.order_confirm_button;
		public static final int priceLabel = R.id.order_price_label;
		public static final int quantityLabel = R.id.order_quantity_label;
		public static final int orderTypeLabel = R.id.order_type_label;
		/**
		 * Spinners for order type, price and quantity. HkOrderPanel fills each through its own
		 * ArrayAdapter, and confirm reads the order from their selected items.
		 */
		public static final int orderTypeSpinner = R.id.order_type_spinner;
		public static final int priceSpinner = R.id.order_price_spinner;
		public static final int quantitySpinner = R.id.order_quantity_spinner;
	}

	public static final class StringIds
	{
		public static final int codeFormat = R.string.formatter_a_share_stock;
		public static final int buyCaption = R.string.quote_bid;
		public static final int sellCaption = R.string.quote_ask;
		public static final int buy = R.string.order_buy;
		public static final int sell = R.string.order_sell;
		public static final int priceLabel = R.string.order_price;
		public static final int quantityLabel = R.string.order_quantity;
		public static final int orderTypeLabel = R.string.order_type;
		public static final int enterPrice = R.string.order_enter_price;
		public static final int enterQuantity = R.string.order_enter_quantity;
		public static final int confirm = R.string.order_confirm;
		public static final int query = R.string.order_query;
		public static final int codeHint = R.string.code_hint;
		/**
		 * pricePrompt and quantityPrompt reuse the same strings as priceLabel and quantityLabel.
		 */
		public static final int pricePrompt = R.string.order_price;
		public static final int quantityPrompt = R.string.order_quantity;
		/**
		 * HkOrderPanel shows invalidCode for input that is not a number or lies outside 1 to
		 * 99999. The three below are the out-of-list messages for sh, sz and both.
		 */
		public static final int invalidCode = R.string.invalid_stock_code_message;
		public static final int invalidCodeSh = R.string.out_of_sh_stock_list;
		public static final int invalidCodeSz = R.string.out_of_sz_stock_list;
		public static final int invalidCodeShSz = R.string.out_of_sh_sz_stock_list;
		public static final int querying = R.string.order_querying;
		public static final int incompleteOrder = R.string.order_incomplete;
		/**
		 * HkOrderPanel shows this string, a space and the lot number; a lot of 500 gives the
		 * string followed by " 500".
		 */
		public static final int lotSize = R.string.profile_lot_size;
		/**
		 * The same string as TradeIds.StringIds.amountPrefix.
		 */
		public static final int balancePrefix = R.string.quote_balance_prefix;
	}
}
