/*
 * Wraps a name-to-text map from a parsed reply and exposes fixed field names through getters.
 * Nothing is parsed into numbers, so prices and quantities stay strings.
 */
package com.evvevik.ayers.login.model;

import java.util.HashMap;

/**
 * One order as the gateway lists it (1304 record) or details it (1303). Every value is the
 * reply's text, "" when absent.
 */
public final class OrderRecord {

	/**
	 * Kept as given, not copied, so later changes to the caller's map show through.
	 */
	private final HashMap<String, String> values;

	public OrderRecord(HashMap<String, String> values) {
		this.values = values;
	}

	private String get(String name) {
		String value = values.get(name);
		// A missing key and a null value both read as ""; for example, a reply without "avg_price"
		// gives "" from getAveragePrice.
		return value == null ? "" : value;
	}

	public String getOrderId() {
		return get("order_no");
	}

	public String getMarketCode() {
		return get("exchange_code");
	}

	public String getStockCode() {
		return get("product_code");
	}

	public String getStockName() {
		return get("product_name");
	}

	/** "B" or "S". */
	public String getSide() {
		return get("bs_flag");
	}

	public String getOrderType() {
		return get("order_type");
	}

	public String getPrice() {
		return get("price");
	}

	public String getQuantity() {
		return get("qty");
	}

	/** Quantity still open. */
	public String getRemaining() {
		return get("os_qty");
	}

	/** Average price of the fills. */
	public String getAveragePrice() {
		return get("avg_price");
	}

	/** Value filled. */
	public String getAmount() {
		return get("amount");
	}

	/** NEW, WA, PRO, Q, REJ, PEX, FEX or CAN. */
	public String getStatus() {
		return get("status");
	}

	/** "", "UT>=price" or "DT<=price". */
	public String getCondition() {
		return get("condition_code");
	}

	public String getMessage() {
		return get("msg");
	}
}
