/*
 * Reads both fields once at construction; a field missing from the message becomes -1, and the ID
 * is narrowed from long to int.
 */
package com.evvevik.quote.message.response;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

/**
 * Streaming price of a stock (Price message: ID, Price).
 */
public final class PriceResponse {

	private final Integer code;
	private final Float price;

	public PriceResponse(QuoteMessage message) {
		code = Integer.valueOf((int) message.getLong(QuoteField.ID, -1));
		price = Float.valueOf(message.getFloat(QuoteField.PRICE, -1));
	}

	/**
	 * @return the stock number, e.g. 700.
	 */
	public Integer getCode() {
		return code;
	}

	public Float getPrice() {
		return price;
	}
}
