/*
 * Builds the map once in the constructor from the message's rows; getNames hands out that same
 * map, not a copy.
 */
package com.evvevik.quote.message.response;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

import java.util.HashMap;

/**
 * Names of the stocks asked for (Names message: a Row of ID and Desp each); unknown stocks are
 * left out.
 */
public final class NameMapResponse {

	private final HashMap<Integer, String> names = new HashMap<Integer, String>();

	public NameMapResponse(QuoteMessage message) {
		// A row without ID lands under -1, and a repeated ID keeps the name from its last row.
		for (QuoteMessage row : message.getRows())
			names.put(Integer.valueOf((int) row.getLong(QuoteField.ID, -1)), row.get(QuoteField.DESP));
	}

	/**
	 * @return name by stock number.
	 */
	public HashMap<Integer, String> getNames() {
		return names;
	}
}
