/*
 * Copies ID and Code out of one index list row at construction; IndexListManager builds one per
 * row, and a row without ID gets -1.
 */
package com.evvevik.quote.model;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

/**
 * One entry of the index list: an index or futures contract and the item id it streams under.
 */
public final class IndexInfo {

	private final int id;
	private final String code;

	public IndexInfo(QuoteMessage row) {
		id = (int) row.getLong(QuoteField.ID, -1);
		code = row.get(QuoteField.CODE);
	}

	public int getId() {
		return id;
	}

	/**
	 * @return the code, e.g. "HSI", "HSCEI", or one containing "HSIF" for the HSI futures.
	 */
	public String getCode() {
		return code;
	}
}
