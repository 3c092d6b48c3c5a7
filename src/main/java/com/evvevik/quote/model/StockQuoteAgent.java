/*
 * An immutable holder: the quantity is fixed at construction and only read back afterwards.
 */
package com.evvevik.quote.model;

/**
 * One level of a bid or ask queue.
 */
public final class StockQuoteAgent {

	private final long quantity;

	public StockQuoteAgent(final long quantity) {
		this.quantity = quantity;
	}

	/**
	 * Shares queued at this level.
	 */
	public long getQuantity() {
		return quantity;
	}
}
