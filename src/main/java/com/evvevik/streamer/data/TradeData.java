/*
 * Built once from a Quotes message. The constructor copies every row into a PriceInfo and reads
 * the header fields at once into final fields, so later changes can come only through the list
 * that getPrices hands out.
 */
package com.evvevik.streamer.data;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

import java.util.ArrayList;

/**
 * One snapshot answer (Quotes message): a PriceInfo per symbol asked, in the order asked, with
 * the update time and the login's quote usage.
 */
public final class TradeData {

	private final ArrayList<PriceInfo> prices = new ArrayList<PriceInfo>();
	private final String updateTime;
	private final int quoteBalance;
	private final String userMarkedCode;
	private final String list;

	public TradeData(QuoteMessage message) {
		for (QuoteMessage row : message.getRows())
			prices.add(new PriceInfo(row));
		updateTime = message.get(QuoteField.LAST_UPDATE);
		// A missing balance gives 0, which looks the same as no quotes left.
		quoteBalance = (int) message.getLong(QuoteField.CURRENT_BALANCE, 0);
		userMarkedCode = message.get(QuoteField.CURRENT_USAGE);
		list = message.getAttribute("list");
	}

	/**
	 * The internal list itself, not a copy.
	 */
	public ArrayList<PriceInfo> getPrices() {
		return prices;
	}

	/**
	 * @return the server's time of the answer, HH:mm:ss.
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @return the stock quotes the login may still take today.
	 */
	public int getQuoteBalance() {
		return quoteBalance;
	}

	/**
	 * @return true when this answer was charged to the quote balance (some stock was new today).
	 */
	public boolean isCheckMarkedOrder() {
		// Null and empty both mean nothing was charged; a value such as "00700" makes this true.
		return userMarkedCode != null && userMarkedCode.length() > 0;
	}

	/**
	 * @return the stock codes this answer charged, comma separated, or "" when none.
	 */
	public String getUserMarkedCode() {
		return userMarkedCode;
	}

	/**
	 * @return the list asked with TradeRequester.requestList, or null for an answer by symbols.
	 */
	public String getList() {
		return list;
	}
}
