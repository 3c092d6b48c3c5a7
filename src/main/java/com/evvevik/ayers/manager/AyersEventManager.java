/*
 * Tracks one ready flag and a listener list. subscribe sets the flag and tells every listener, and
 * a listener added while the flag is set is told at once, so each hears of readiness whatever the
 * order of adding and subscribing.
 */
package com.evvevik.ayers.manager;

import com.evvevik.client.listener.ClientMessageListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The trading event service of a session. The login subscribes it once the account is in; a
 * listener hears when it is ready, at once if it already is.
 */
public final class AyersEventManager {

	private static final AyersEventManager instance = new AyersEventManager();

	/**
	 * The copy-on-write list lets subscribe iterate while other threads add or remove listeners.
	 */
	private final CopyOnWriteArrayList<ClientMessageListener> listeners = new CopyOnWriteArrayList<ClientMessageListener>();
	private volatile boolean ready = false;

	public static AyersEventManager getInstance() {
		return instance;
	}

	public void addListener(ClientMessageListener listener) {
		listeners.add(listener);
		if (ready) {
			listener.onEventServiceReady();
		}
	}

	public void removeListener(ClientMessageListener listener) {
		listeners.remove(listener);
	}

	/** Drops the last session's subscription. */
	public void reset() {
		// Listeners are not told of the reset; they stay registered and hear the next subscribe.
		ready = false;
	}

	public void subscribe() {
		ready = true;
		for (ClientMessageListener listener : listeners) {
			listener.onEventServiceReady();
		}
	}
}
