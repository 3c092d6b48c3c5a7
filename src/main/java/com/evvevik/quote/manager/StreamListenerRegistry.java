/*
 * ConnectionManager's link receiver calls the package-private on methods. Each looks up the
 * listener for the message's widget id and hands it a ready-built data object. A missing listener
 * means the push is dropped. Screens register and unregister through the public methods.
 */
package com.evvevik.quote.manager;

import com.evvevik.quote.listener.LoginStatusListener;
import com.evvevik.quote.listener.PreviousCloseListener;
import com.evvevik.quote.listener.StreamDataListener;
import com.evvevik.quote.response.data.LoginStatus;
import com.evvevik.quote.response.data.PreviousCloseData;
import com.evvevik.quote.response.data.QuoteData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners of the streaming pushes, keyed by the widget id the requests were made with (and, for
 * ticks, the stream type: 1 index link, 2 futures link). One listener per key; adding replaces.
 */
public final class StreamListenerRegistry {

	private static final StreamListenerRegistry instance = new StreamListenerRegistry();

	/**
	 * Keyed by the packed widget-and-type int from key, so one widget can hold an index and a
	 * futures tick listener at once.
	 */
	private final ConcurrentHashMap<Integer, StreamDataListener> streamListeners = new ConcurrentHashMap<Integer, StreamDataListener>();
	private final ConcurrentHashMap<Byte, PreviousCloseListener> previousCloseListeners = new ConcurrentHashMap<Byte, PreviousCloseListener>();
	private final ConcurrentHashMap<Byte, LoginStatusListener> loginStatusListeners = new ConcurrentHashMap<Byte, LoginStatusListener>();

	private StreamListenerRegistry() {
	}

	public static StreamListenerRegistry getInstance() {
		return instance;
	}

	private static Integer key(byte widgetId, byte type) {
		// The widget goes in the high bits and the type in the low byte; & 0xff stops a negative
		// type from spilling into the widget bits. Example: widget 5, type 2 gives 5 << 8 | 2 =
		// 1282.
		return Integer.valueOf(widgetId << 8 | type & 0xff);
	}

	public void addStreamListener(byte widgetId, byte type, StreamDataListener listener) {
		streamListeners.put(key(widgetId, type), listener);
	}

	public void removeStreamListener(byte widgetId, byte type) {
		streamListeners.remove(key(widgetId, type));
	}

	public void addPreviousCloseListener(byte widgetId, PreviousCloseListener listener) {
		previousCloseListeners.put(Byte.valueOf(widgetId), listener);
	}

	public void removePreviousCloseListener(byte widgetId) {
		previousCloseListeners.remove(Byte.valueOf(widgetId));
	}

	public void addLoginStatusListener(byte widgetId, LoginStatusListener listener) {
		loginStatusListeners.put(Byte.valueOf(widgetId), listener);
	}

	public void removeLoginStatusListener(byte widgetId) {
		loginStatusListeners.remove(Byte.valueOf(widgetId));
	}

	void onQuote(byte widgetId, byte type, QuoteData data) {
		// No listener for this key means the tick is dropped, not queued; a listener added later
		// sees only later ticks.
		StreamDataListener listener = streamListeners.get(key(widgetId, type));
		if (listener != null)
			listener.onQuoteUpdate(data);
	}

	void onPreviousClose(byte widgetId, PreviousCloseData data) {
		PreviousCloseListener listener = previousCloseListeners.get(Byte.valueOf(widgetId));
		if (listener != null)
			listener.onPreviousClose(data);
	}

	/**
	 * A login is not made for a widget, so every login status listener hears it.
	 */
	void onLoginStatus(LoginStatus status) {
		// Each listener runs in turn on the calling link's thread.
		for (LoginStatusListener listener : loginStatusListeners.values())
			listener.onLoginStatus(status);
	}
}
