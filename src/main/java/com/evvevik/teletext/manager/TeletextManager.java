/*
 * Maps a byte key to the screen holding the feed; putting under a key already in use replaces the
 * earlier holder.
 */
package com.evvevik.teletext.manager;

import com.evvevik.teletext.listener.TeletextListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The screens that hold the teletext feed in use, by key.
 */
public final class TeletextManager {

	private static final TeletextManager instance = new TeletextManager();

	private final ConcurrentHashMap<Byte, TeletextListener> listeners = new ConcurrentHashMap<Byte, TeletextListener>();

	private TeletextManager() {
	}

	public static TeletextManager getInstance() {
		return instance;
	}

	public void addListener(Byte key, TeletextListener listener) {
		listeners.put(key, listener);
	}

	/**
	 * Removes the key only while it still holds this listener.
	 */
	public void removeListener(Byte key, TeletextListener listener) {
		// For example, if screen A and then screen B register under key 1, a later remove by A
		// leaves B in place.
		listeners.remove(key, listener);
	}
}
