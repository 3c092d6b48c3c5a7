/*
 * Thin read-only view over one answer row. Nothing is parsed up front: every getter reads its
 * field from the row on each call and supplies a default when the row lacks that field.
 */
package com.evvevik.streamer.data;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

/**
 * One symbol of a snapshot answer (a Row). The values are those of the field codes asked for;
 * one not asked for is -1 (prices, volume), 0 (change, lot size) or null (texts). A symbol the
 * server does not know comes back with no code.
 */
public final class PriceInfo {

	private final QuoteMessage row;

	public PriceInfo(QuoteMessage row) {
		this.row = row;
	}

	/**
	 * @return the symbol as asked, e.g. "700.HK" or "HSI".
	 */
	public String getSymbol() {
		return row.get(QuoteField.SYMBOL);
	}

	/**
	 * @return the stock number or index code, e.g. "00700"; null when the symbol was not found.
	 */
	public String getCode() {
		return row.get(QuoteField.CODE);
	}

	/**
	 * @return the name in the request's language (field A1).
	 */
	public String getName() {
		return row.get(QuoteField.DESP);
	}

	/**
	 * @return the nominal (last) price (Q3).
	 */
	public float getPrice() {
		// -1 marks a missing price so it cannot be taken for a real one; the reference price and
		// the volume use the same -1 default.
		return row.getFloat(QuoteField.LAST, -1);
	}

	/**
	 * @return the previous close (Q4), the reference for price steps.
	 */
	public float getReferencePrice() {
		return row.getFloat(QuoteField.PREV_CLOSE, -1);
	}

	/**
	 * @return the volume (Q10).
	 */
	public long getVolume() {
		return row.getLong(QuoteField.VOLUME, -1);
	}

	/**
	 * @return the change from the previous close (Q11).
	 */
	public float getChange() {
		// A missing change reads as 0, which looks the same as no change at all; the percent
		// change works the same way.
		return row.getFloat(QuoteField.CHANGE, 0);
	}

	/**
	 * @return the change in percent of the previous close (Q12).
	 */
	public float getChangePercent() {
		return row.getFloat(QuoteField.PCT_CHANGE, 0);
	}

	/**
	 * @return the board lot (A8).
	 */
	public int getLotSize() {
		// The long is narrowed to an int, and a missing lot size gives 0.
		return (int) row.getLong(QuoteField.LOT_SIZE, 0);
	}

	/**
	 * @return the instrument type: STOCK, INDEX, FUTURE or FX.
	 */
	public String getQuoteType() {
		return row.get(QuoteField.STOCK_TYPE);
	}

	/**
	 * @return "Y" for a real-time quote, "N" for a delayed one.
	 */
	public String getSubscriptionType() {
		return row.get(QuoteField.REALTIME);
	}

	/**
	 * @return the text of another field of the row (e.g. Bid, Ask, Sector, LinkIDStock, Up), or
	 *         null when the answer has none.
	 */
	public String getField(QuoteField field) {
		// Raw text of any field with no default, so a field the row lacks comes back as null.
		return row.get(field);
	}
}
