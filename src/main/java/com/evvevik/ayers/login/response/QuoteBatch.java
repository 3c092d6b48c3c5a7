/*
 * Turns each record of a holdings reply into a QuoteItem of exchange, product and quantity,
 * keeping the order in which the records came.
 */
package com.evvevik.ayers.login.response;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The holdings of the account (reply 1301), one item per exchange and product.
 */
public final class QuoteBatch {

	private final ArrayList<QuoteItem> items = new ArrayList<QuoteItem>();

	public QuoteBatch(LoginResponse reply) {
		for (HashMap<String, String> record : reply.getRecords()) {
			// A field that a record lacks comes through as null, since record.get is used
			// directly; quantity stays the text the gateway sent.
			items.add(new QuoteItem(record.get("exchange_code"), record.get("product_code"), record.get("qty")));
		}
	}

	public ArrayList<QuoteItem> getItems() {
		return items;
	}

	/**
	 * One holding: market "HKEX", "SHA", "SZA" or another exchange, product code and quantity.
	 */
	public static final class QuoteItem {

		private final String market;
		private final String code;
		private final String quantity;

		/**
		 * Package-private, so only code in this package creates items.
		 */
		QuoteItem(String market, String code, String quantity) {
			this.market = market;
			this.code = code;
			this.quantity = quantity;
		}

		public String getMarket() {
			return market;
		}

		public String getCode() {
			return code;
		}

		public String getQuantity() {
			return quantity;
		}
	}
}
