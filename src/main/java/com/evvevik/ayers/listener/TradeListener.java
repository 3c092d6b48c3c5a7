/*
 * Implementers must supply onTradeDisconnected, onSessionTimeout and onLoggedOut. The connecting
 * and reconnecting callbacks default to doing nothing, so a screen overrides only the endings it
 * shows.
 */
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

	/** The gateway ended the session because it expired. */
	void onSessionTimeout();

	/** The gateway ended the session because the account logged in elsewhere. */
	void onLoggedOut();
}
