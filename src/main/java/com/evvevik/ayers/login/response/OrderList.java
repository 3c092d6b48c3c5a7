/*
 * Wraps a single order-type code in an immutable item; TradeDataManager builds the fixed list of
 * these.
 */
package com.evvevik.ayers.login.response;

/**
 * Holder of the order-type entries the trading side offers.
 */
public final class OrderList {

	/**
	 * One order type, by its code (E, S, L, I, A or PL).
	 */
	public static final class OrderListItem {

		private final String code;

		public OrderListItem(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
