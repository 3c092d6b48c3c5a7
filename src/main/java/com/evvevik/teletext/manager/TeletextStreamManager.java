/*
 * Singleton that hooks itself into IndexListManager for the length of a session. start registers
 * it, opens the ConnectionManager link and loads the list. stop removes the registration and
 * closes the link, and onIndexListLoaded passes the news on to this class's own listeners.
 */
package com.evvevik.teletext.manager;

import com.evvevik.quote.listener.IndexListListener;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.teletext.listener.TeletextStreamListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the teletext stream at login: opens the streaming index link and loads the index list;
 * the listeners hear when the list is in.
 */
public final class TeletextStreamManager implements IndexListListener {

	private static final TeletextStreamManager instance = new TeletextStreamManager();

	private final CopyOnWriteArrayList<TeletextStreamListener> listeners = new CopyOnWriteArrayList<TeletextStreamListener>();

	private TeletextStreamManager() {
	}

	public static TeletextStreamManager getInstance() {
		return instance;
	}

	/**
	 * @param languageId language (1-4) of the login and of the index names.
	 */
	public void start(byte languageId) {
		// Registered before load, so a load that finishes quickly is not missed.
		IndexListManager.getInstance().addListener(this);
		ConnectionManager.getInstance().connect(languageId);
		IndexListManager.getInstance().load(languageId);
	}

	public void stop() {
		// Removed first, so a load still finishing after stop is no longer passed on.
		IndexListManager.getInstance().removeListener(this);
		ConnectionManager.getInstance().disconnect();
	}

	public void addListener(TeletextStreamListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(TeletextStreamListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onIndexListLoaded() {
		// The loop runs over a copy-on-write snapshot, so a listener may remove itself from inside
		// onTeletextReady.
		for (TeletextStreamListener listener : listeners)
			listener.onTeletextReady();
	}
}
