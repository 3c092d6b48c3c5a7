package com.evvevik.mtrader.gui.ashare.activity;

import com.evvevik.quote.data.response.QuoteItem;

/**
 * Pushes a single quote into the activity's ranking tab when run.
 */
final class QuoteRefreshTask2 implements Runnable {
	
	private final QuoteItem quote;
	
	QuoteRefreshTask2(AShareQuoteMainActivity activity, QuoteItem quote) {
		this.activity = activity;
		this.quote = quote;
	}

	final AShareQuoteMainActivity activity;

	@Override
	public final void run() {
		activity.rankingTab.updateSectors(quote);
	}
}
