/*
 * Immutable holder for the count of real-time quotes the user still has for one market.
 */
package com.evvevik.push.model;

/**
 * The user's quote usage for the market of a snapshot.
 */
public final class QuoteUsage {

	private final long quoteBalance;

	public QuoteUsage(final long quoteBalance) {
		this.quoteBalance = quoteBalance;
	}

	/**
	 * Real-time quotes left today.
	 */
	public long getQuoteBalance() {
		return quoteBalance;
	}
}
