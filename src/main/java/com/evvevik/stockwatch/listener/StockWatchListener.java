/*
 * Fired only after the new list is already in place, so getStocks called inside the callback
 * returns it.
 */
package com.evvevik.stockwatch.listener;

/**
 * Hears that a new stock-watch list has arrived (StockWatchManager.getStocks), on the snapshot
 * link's thread.
 */
public interface StockWatchListener {

	void onWatchList();
}
