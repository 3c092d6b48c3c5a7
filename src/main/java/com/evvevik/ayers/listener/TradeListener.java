package com.evvevik.ayers.listener;

/**
 * Trading session events for the main screens, registered with TradeSessionManager.
 */
public interface TradeListener {
	/** Each request has a connection of its own, so there is no reconnecting to report. */
	default void onTradeConnecting() {
	}

	/** A request of the running session got no reply. */
	void onTradeDisconnected();

	default void onTradeReconnected() {
	}

	/** The gateway ended the session: expired, or the account logged in elsewhere. */
	void onSessionTimeout();

	void onLoggedOut();
}
