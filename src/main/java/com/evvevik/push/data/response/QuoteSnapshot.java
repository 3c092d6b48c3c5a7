/*
 * Built in one pass over a reply's children, switching on each tag's field. Any field that is
 * absent keeps its default, an empty string or zero usage.
 */
package com.evvevik.push.data.response;

import com.evvevik.push.data.PushXml;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.push.model.QuoteUsage;
import com.evvevik.quote.QuoteField;
import java.util.LinkedHashMap;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * A reply to a quote request: one QuoteDetail per requested code, with the quote usage of the
 * market and the time of the data.
 */
public final class QuoteSnapshot {

	/**
	 * Insertion order is document order; a repeated Symbol replaces the detail but keeps its first
	 * position.
	 */
	private final Map<String, QuoteDetail> quotes = new LinkedHashMap<String, QuoteDetail>();
	private QuoteUsage quoteUsage = new QuoteUsage(0);
	private boolean realtime;
	private String userMarkedCode = "";
	private String updateTime = "";

	/**
	 * Reads LastUpdate, Realtime, CurrentBalance, ID (the user's marked code) and the Quote
	 * records, each keyed by its requested Symbol.
	 */
	public QuoteSnapshot(final Element root) {
		for (Element e : PushXml.children(root)) {
			switch (PushXml.field(e)) {
			// Kept untrimmed, unlike the Realtime and Symbol values.
			case LAST_UPDATE: updateTime = e.getTextContent(); break;
			// parseBoolean gives true only for "true" in any letter case; any other text,
			// including "1", gives false.
			case REALTIME: realtime = Boolean.parseBoolean(e.getTextContent().trim()); break;
			// The number is truncated to long, so "12.9" becomes 12.
			case CURRENT_BALANCE: quoteUsage = new QuoteUsage((long) PushXml.number(e)); break;
			case ID: userMarkedCode = e.getTextContent(); break;
			// A Quote without a Symbol child is stored under the empty key.
			case QUOTE: quotes.put(symbol(e), new QuoteDetail(e)); break;
			default: break;
			}
		}
	}

	private static String symbol(final Element quote) {
		for (Element e : PushXml.children(quote)) {
			if (PushXml.field(e) == QuoteField.SYMBOL) {
				return e.getTextContent().trim();
			}
		}
		return "";
	}

	/**
	 * Quotes by requested code, in request order.
	 */
	public Map<String, QuoteDetail> getQuotes() {
		return quotes;
	}

	public QuoteUsage getQuoteUsage() {
		return quoteUsage;
	}

	/**
	 * True when the prices are real-time, false when they are delayed.
	 */
	public boolean isCheckMarkedOrder() {
		return realtime;
	}

	/**
	 * The account the quote usage is counted for.
	 */
	public String getUserMarkedCode() {
		return userMarkedCode;
	}

	/**
	 * Time of the data, as the server writes it.
	 */
	public String getUpdateTime() {
		return updateTime;
	}
}
