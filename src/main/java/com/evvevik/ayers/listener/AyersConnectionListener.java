/*
 * Callbacks for the gateway link: connected, disconnected, a failed connect attempt, or a reply
 * lost mid-session.
 */
package com.evvevik.ayers.listener;

/**
 * State of the link to the trading gateway.
 */
public interface AyersConnectionListener {
	void onConnected();

	void onDisconnected();

	void onConnectionFailed();

	/** A request of the running session got no reply. */
	void onConnectionLost();
}
