/*
 * Decodes one Quote message at construction; ConnectionManager builds one per tick, and
 * StreamListenerRegistry passes it to the widget's listener for that link.
 */
package com.evvevik.quote.response.data;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

/**
 * One streaming quote tick of an item (Quote message: ID, Last, Volume).
 */
public final class QuoteData {

	private final int itemId;
	private final float lastPrice;
	private final long volume;

	public QuoteData(QuoteMessage message) {
		// A tick without ID yields item id -1; the long ID is narrowed to int.
		itemId = (int) message.getLong(QuoteField.ID, -1);
		lastPrice = message.getFloat(QuoteField.LAST, -1);
		volume = message.getLong(QuoteField.VOLUME, -1);
	}

	public int getItemId() {
		return itemId;
	}

	/**
	 * @return the last price, or -1 when the tick has none.
	 */
	public float getLastPrice() {
		return lastPrice;
	}

	/**
	 * @return the volume, or -1 when the tick has none.
	 */
	public long getVolume() {
		return volume;
	}
}
