/*
 * Turns a push reply root into a market code and a lookup of spread tables by board type, built in
 * one pass over the root's children.
 */
package com.evvevik.push.data.response;

import com.evvevik.push.data.PushXml;
import com.evvevik.push.model.SpreadTable;
import com.evvevik.quote.QuoteField;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * A market's spread tables ("SH" or "SZ"), one per board type.
 */
public final class MarketQuote {

	private String market = "";
	private final Map<String, SpreadTable> spreadTables = new HashMap<String, SpreadTable>();

	/**
	 * Reads Code (the market) and each Record: a SpreadType and its rows.
	 */
	public MarketQuote(final Element root) {
		for (Element e : PushXml.children(root)) {
			switch (PushXml.field(e)) {
			case CODE: market = e.getTextContent().trim(); break;
			case RECORD:
				for (Element type : PushXml.children(e)) {
					if (PushXml.field(type) == QuoteField.SPREAD_TYPE) {
						// The table is built from the whole Record, not from the SpreadType
						// element; a later Record with the same type replaces the earlier table.
						spreadTables.put(type.getTextContent().trim(), new SpreadTable(e));
					}
				}
				break;
			// Unknown tags, which map to NULL, are ignored.
			default: break;
			}
		}
	}

	public String getMarket() {
		return market;
	}

	/**
	 * Spread tables by board type (String.valueOf the quote's board type).
	 */
	public Map<String, SpreadTable> getSpreadTables() {
		return spreadTables;
	}
}
