/*
 * Reads ID and PrevClose once at construction; ConnectionManager builds one per PrevClose message,
 * and a missing field becomes -1.
 */
package com.evvevik.quote.response.data;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

/**
 * Previous close of an item (PrevClose message: ID, PrevClose).
 */
public final class PreviousCloseData {

	private final int itemId;
	private final float previousClose;

	public PreviousCloseData(QuoteMessage message) {
		itemId = (int) message.getLong(QuoteField.ID, -1);
		previousClose = message.getFloat(QuoteField.PREV_CLOSE, -1);
	}

	public int getItemId() {
		return itemId;
	}

	public float getPreviousClose() {
		return previousClose;
	}
}
