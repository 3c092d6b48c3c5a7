/*
 * Reads side and ID once and keeps the message's row list as the levels; the getters read price
 * and quantity from those rows on each call.
 */
package com.evvevik.quote.message.response;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

import java.util.ArrayList;

/**
 * Bid or ask queue of a stock (Queue message with attribute side="bid" or "ask": ID, then a Row
 * of Price and Qty per level, best first).
 */
public final class QueueResponse {

	private final boolean bid;
	private final Integer code;
	private final ArrayList<QuoteMessage> levels;

	public QueueResponse(QuoteMessage message) {
		// Only the exact value "bid" marks a bid; any other side, or none, is taken as ask.
		bid = "bid".equals(message.getAttribute("side"));
		code = Integer.valueOf((int) message.getLong(QuoteField.ID, -1));
		levels = message.getRows();
	}

	public boolean isBid() {
		return bid;
	}

	public Integer getCode() {
		return code;
	}

	/**
	 * @return true when the queue has at least one level.
	 */
	public boolean isSuccess() {
		return !levels.isEmpty();
	}

	/**
	 * @return the best price of the queue, or -1 when it is empty.
	 */
	public Float getPrice() {
		return Float.valueOf(levels.isEmpty() ? -1 : levels.get(0).getFloat(QuoteField.PRICE, -1));
	}

	/**
	 * @return the quantity queued at the level (0 = best), or -1 past the last level.
	 */
	public long getQuantity(int level) {
		// level must not be negative. For a queue with 3 levels, getQuantity(3) returns -1 and
		// getQuantity(0) returns the best level's Qty.
		return level < levels.size() ? levels.get(level).getLong(QuoteField.QTY, -1) : -1;
	}
}
