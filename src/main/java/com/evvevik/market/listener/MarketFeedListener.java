/*
 * Implemented by screens that must act once the market feed connects.
 */
package com.evvevik.market.listener;

/**
 * Hears that the market feed (the snapshot quote link) is open.
 */
public interface MarketFeedListener {

	void onMarketFeedReady();
}
