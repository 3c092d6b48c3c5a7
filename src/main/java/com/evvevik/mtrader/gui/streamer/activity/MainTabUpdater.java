package com.evvevik.mtrader.gui.streamer.activity;

import com.evvevik.quote.response.data.QuoteData;

/**
 * Runnable which hands the received data over to the main tab activity.
 * 
 * 
 */
final class MainTabUpdater implements Runnable {

	/**
	 * Data to be updated.
	 */
	private final QuoteData data;

	/**
	 * Activity whose onEventReceived gets the record when this runnable executes.
	 */
	final MainTabActivity activity;

	/**
	 * Constructor.
	 * 
	 * @param data
	 *            the data to be updated.
	 */
	MainTabUpdater(final MainTabActivity activity, final QuoteData data) {
		this.activity = activity;
		this.data = data;
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Delivers the record on whatever thread runs this runnable; the record is passed through
		// unchanged.
		activity.onEventReceived(data);
	}
}
