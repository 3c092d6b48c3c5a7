/*
 * Holds TradeListeners by screen key; ConnectionManager reads the map directly to report session
 * timeouts, logins elsewhere and disconnections.
 */
package com.evvevik.ayers.manager;

import com.evvevik.ayers.listener.TradeListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The main screens' listeners of trading session events, each under its screen's key.
 */
public final class TradeSessionManager {

	private static final TradeSessionManager instance = new TradeSessionManager();

	/**
	 * Package-private for ConnectionManager; a second listener under the same key replaces the
	 * first.
	 */
	final ConcurrentHashMap<Byte, TradeListener> listeners = new ConcurrentHashMap<Byte, TradeListener>();

	public static TradeSessionManager getInstance() {
		return instance;
	}

	public void addListener(byte key, TradeListener listener) {
		listeners.put(key, listener);
	}

	public void removeListener(byte key) {
		listeners.remove(key);
	}
}
