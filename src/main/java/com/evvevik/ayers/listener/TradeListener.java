package com.evvevik.ayers.listener;

/**
 * Trading session events for the main screens, registered with TradeSessionManager.
 */
public interface TradeListener {
	void onTradeConnecting();

	/** A request of the running session got no reply. */
	void onTradeDisconnected();

	void onTradeReconnected();

	/** The gateway ended the session: expired, or the account logged in elsewhere. */
	void onSessionTimeout();

	void onLoggedOut();
}
