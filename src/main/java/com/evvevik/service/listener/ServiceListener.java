/*
 * Fired by ServiceManager.onDataChanged at a point where getData already returns the new answer.
 */
package com.evvevik.service.listener;

/**
 * Hears that a new snapshot answer is in TradeDataStore; called on the quote link's thread.
 */
public interface ServiceListener {

	void onRefreshRequest();
}
