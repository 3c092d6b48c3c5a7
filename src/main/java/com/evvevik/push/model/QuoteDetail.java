/*
 * Builds a view of one stock quote by walking the children of a Quote element once and storing
 * each field it recognises. The bid and ask order queues are read from their nested level
 * elements. Elements the switch does not name are ignored, and any field missing from the reply
 * keeps its starting value, which is an empty string or zero.
 */
package com.evvevik.push.model;

import com.evvevik.push.data.PushXml;
import com.evvevik.quote.QuoteField;
import com.evvevik.quote.model.StockQuoteAgent;
import java.util.ArrayList;
import java.util.List;
import org.w3c.dom.Element;

/**
 * The quote of one SH or SZ stock, read from a Quote element. An unknown code comes back with
 * an empty code.
 */
public final class QuoteDetail {

	/**
	 * The starting values are what a field holds when the reply leaves it out.
	 */
	private String code = "";
	private String name = "";
	private String currency = "";
	private byte boardType;
	private long lotSize;
	private long volume;
	private double turnover;
	private float nominal, buy, sell, change, changePercent, open, prevClose, dayHigh, dayLow, yearHigh, yearLow, spread;
	private boolean suspended;
	private final List<StockQuoteAgent> bidQueue = new ArrayList<StockQuoteAgent>();
	private final List<StockQuoteAgent> askQueue = new ArrayList<StockQuoteAgent>();

	/**
	 * A later duplicate of an element overwrites the earlier one, except BidOrder and AskOrder,
	 * which add to their queue.
	 */
	public QuoteDetail(final Element quote) {
		for (Element e : PushXml.children(quote)) {
			switch (PushXml.field(e)) {
			// Only the code is trimmed; name and currency keep any surrounding whitespace from the
			// reply.
			case CODE: code = e.getTextContent().trim(); break;
			case DESP: name = e.getTextContent(); break;
			case CURRENCY: currency = e.getTextContent(); break;
			// The casts narrow the parsed number: byte and long truncate toward zero, and prices
			// lose precision as floats.
			case STOCK_TYPE: boardType = (byte) PushXml.number(e); break;
			case LOT_SIZE: lotSize = (long) PushXml.number(e); break;
			case VOLUME: volume = (long) PushXml.number(e); break;
			case TURNOVER: turnover = PushXml.number(e); break;
			case LAST: nominal = (float) PushXml.number(e); break;
			case BID: buy = (float) PushXml.number(e); break;
			case ASK: sell = (float) PushXml.number(e); break;
			case CHANGE: change = (float) PushXml.number(e); break;
			case PCT_CHANGE: changePercent = (float) PushXml.number(e); break;
			case OPEN: open = (float) PushXml.number(e); break;
			case PREV_CLOSE: prevClose = (float) PushXml.number(e); break;
			case HIGH: dayHigh = (float) PushXml.number(e); break;
			case LOW: dayLow = (float) PushXml.number(e); break;
			case WEEK_HIGH_52W: yearHigh = (float) PushXml.number(e); break;
			case WEEK_LOW_52W: yearLow = (float) PushXml.number(e); break;
			case SPREAD: spread = (float) PushXml.number(e); break;
			// Boolean.parseBoolean gives true only for "true" in any letter case, and any other
			// text means not suspended.
			case SUSPENSION: suspended = Boolean.parseBoolean(e.getTextContent().trim()); break;
			case BID_ORDER: readQueue(e, bidQueue); break;
			case ASK_ORDER: readQueue(e, askQueue); break;
			default: break;
			}
		}
	}

	/** Each OrderN child holds the Qty of queue level N. */
	private static void readQueue(final Element orders, final List<StockQuoteAgent> queue) {
		// Queue order follows element order in the reply. A level with no Qty child adds nothing,
		// so list positions then stop matching level numbers, and a level with two Qty children
		// adds two entries.
		for (Element level : PushXml.children(orders)) {
			for (Element e : PushXml.children(level)) {
				if (PushXml.field(e) == QuoteField.QTY) {
					queue.add(new StockQuoteAgent((long) PushXml.number(e)));
				}
			}
		}
	}

	/** Six-digit stock code; empty when the server does not know the requested code. */
	public String getCode() { return code; }

	/** Stock name in the requested language. */
	public String getName() { return name; }

	public String getCurrency() { return currency; }

	/** Board type: the key of the market's spread table for this stock. */
	public byte getBoardType() { return boardType; }

	/** Shares per board lot. */
	public long getLotSize() { return lotSize; }

	public long getVolume() { return volume; }

	public double getTurnover() { return turnover; }

	/** Last traded price. */
	public float getNominalPrice() { return nominal; }

	/** Best bid. */
	public float getBuyPrice() { return buy; }

	/** Best ask. */
	public float getSellPrice() { return sell; }

	/** Nominal price less previous close. */
	public float getChange() { return change; }

	public float getChangePercent() { return changePercent; }

	public float getOpen() { return open; }

	public float getPrevClose() { return prevClose; }

	public float getDayHigh() { return dayHigh; }

	public float getDayLow() { return dayLow; }

	public float getYearHigh() { return yearHigh; }

	public float getYearLow() { return yearLow; }

	/** Price step at the nominal price. */
	public float getSpread() { return spread; }

	public boolean isSuspended() { return suspended; }

	/** Bid queue, best level first. */
	public List<StockQuoteAgent> getBidQueue() { return bidQueue; }

	/** Ask queue, best level first. */
	public List<StockQuoteAgent> getAskQueue() { return askQueue; }
}
