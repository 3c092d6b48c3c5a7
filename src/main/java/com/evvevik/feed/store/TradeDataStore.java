/*
 * Holds a single latest value, replaced whole on each set; FeedManager clears it to null.
 */
package com.evvevik.feed.store;

import com.evvevik.streamer.data.TradeData;

/**
 * The latest snapshot answer, for screens that draw it when they come up.
 */
public final class TradeDataStore {

	private static final TradeDataStore instance = new TradeDataStore();

	/**
	 * volatile, so a value stored on one thread is seen by screens reading it on another.
	 */
	private volatile TradeData currentData;

	private TradeDataStore() {
	}

	public static TradeDataStore getInstance() {
		return instance;
	}

	/**
	 * @return the latest answer, or null when none has come since the last clear.
	 */
	public TradeData getCurrentData() {
		return currentData;
	}

	public void setCurrentData(TradeData data) {
		currentData = data;
	}
}
