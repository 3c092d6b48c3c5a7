/*
 * Receives each Quotes answer from StreamerConnection through the package-private onTradeData. It
 * passes the answer on in three steps: to the store, then to the keyed price listeners, then to
 * ServiceManager.
 */
package com.evvevik.streamer.manager;

import com.evvevik.feed.store.TradeDataStore;
import com.evvevik.service.manager.ServiceManager;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.listener.PriceListener;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Listeners of the snapshot answers, keyed by widget id. Each answer is also kept in
 * {@link TradeDataStore} and announced to the {@link ServiceManager} listeners.
 */
public final class TradeManager {

	private static final TradeManager instance = new TradeManager();

	/**
	 * Holds one listener per byte key, so adding under a key already in use replaces the earlier
	 * listener.
	 */
	private final ConcurrentHashMap<Byte, PriceListener> listeners = new ConcurrentHashMap<Byte, PriceListener>();

	private TradeManager() {
	}

	public static TradeManager getInstance() {
		return instance;
	}

	public void addListener(byte key, PriceListener listener) {
		listeners.put(Byte.valueOf(key), listener);
	}

	public void removeListener(byte key) {
		listeners.remove(Byte.valueOf(key));
	}

	void onTradeData(TradeData data) {
		// The answer is stored first, so the listeners and ServiceManager's getData already see
		// it.
		TradeDataStore.getInstance().setCurrentData(data);
		// Every listener gets every answer, whatever its key.
		for (PriceListener listener : listeners.values())
			listener.onPriceUpdate(data);
		ServiceManager.getInstance().onDataChanged();
	}
}
