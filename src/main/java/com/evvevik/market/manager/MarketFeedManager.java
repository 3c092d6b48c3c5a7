/*
 * Singleton bridge between the streamer connection and the market feed listeners: start registers
 * it with StreamerConnection and connects, and every onConnected it receives is passed on to each
 * listener. stop undoes both steps.
 */
package com.evvevik.market.manager;

import com.evvevik.market.listener.MarketFeedListener;
import com.evvevik.streamer.listener.StreamerStatusListener;
import com.evvevik.streamer.manager.StreamerConnection;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts the market feed at login: opens the snapshot quote link; the listeners hear when it is
 * open.
 */
public final class MarketFeedManager implements StreamerStatusListener {

	private static final MarketFeedManager instance = new MarketFeedManager();

	/**
	 * Copy-on-write lets listeners be added or removed while onConnected iterates over them.
	 */
	private final CopyOnWriteArrayList<MarketFeedListener> listeners = new CopyOnWriteArrayList<MarketFeedListener>();

	private MarketFeedManager() {
	}

	public static MarketFeedManager getInstance() {
		return instance;
	}

	/**
	 * @param languageCode language ("en", "tc", "sc") of the snapshot link's answers.
	 */
	public void start(String languageCode) {
		// Registered before connecting, so a connected event raised during connect is not missed.
		StreamerConnection.getInstance().addListener(this);
		StreamerConnection.getInstance().connect(languageCode);
	}

	public void stop() {
		StreamerConnection.getInstance().removeListener(this);
		StreamerConnection.getInstance().disconnect();
	}

	public void addListener(MarketFeedListener listener) {
		// addIfAbsent means a listener added twice is still notified only once.
		listeners.addIfAbsent(listener);
	}

	public void removeListener(MarketFeedListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onConnecting() {
	}

	@Override
	public void onConnected() {
		for (MarketFeedListener listener : listeners)
			listener.onMarketFeedReady();
	}

	@Override
	public void onDisconnected() {
	}
}
