/*
 * Task object that holds a quote so the sector update can run later on whichever thread executes
 * it.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import com.evvevik.quote.data.response.QuoteItem;

/**
 * Pushes a single quote into the activity's ranking tab when run.
 */
final class SectorUpdateTask implements Runnable {
	
	private final QuoteItem quote;
	
	SectorUpdateTask(AShareQuoteMainActivity activity, QuoteItem quote) {
		this.activity = activity;
		this.quote = quote;
	}

	final AShareQuoteMainActivity activity;

	@Override
	public final void run() {
		// rankingTab must be non-null by the time this runs.
		activity.rankingTab.updateSectors(quote);
	}
}
