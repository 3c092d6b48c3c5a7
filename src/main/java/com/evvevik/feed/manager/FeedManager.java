/*
 * Groups the logout steps for quote data: clear forgets the cached index list and snapshot, and
 * close drops both quote links.
 */
package com.evvevik.feed.manager;

import com.evvevik.feed.store.TradeDataStore;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.streamer.manager.StreamerConnection;

/**
 * All quote feeds at once, for logging out.
 */
public final class FeedManager {

	private static final FeedManager instance = new FeedManager();

	private FeedManager() {
	}

	public static FeedManager getInstance() {
		return instance;
	}

	/**
	 * Forgets the index list and the last snapshot answer.
	 */
	public void clear() {
		IndexListManager.getInstance().clear();
		// After this, TradeDataStore reports no answer until the next one is stored.
		TradeDataStore.getInstance().setCurrentData(null);
	}

	/**
	 * Closes the streaming and snapshot links.
	 */
	public void close() {
		// This is the quote package's ConnectionManager, not the trading one LoginService sends
		// through.
		ConnectionManager.getInstance().disconnect();
		StreamerConnection.getInstance().disconnect();
	}
}
