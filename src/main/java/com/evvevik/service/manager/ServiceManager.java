/*
 * Singleton over TradeDataStore that holds no data itself and reads the store's current answer on
 * every call. It keeps a copy-on-write list of listeners, which TradeManager's onTradeData
 * triggers through onDataChanged.
 */
package com.evvevik.service.manager;

import com.evvevik.feed.store.TradeDataStore;
import com.evvevik.service.listener.ServiceListener;
import com.evvevik.streamer.data.TradeData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The HK snapshot feed as the trade page sees it: ready once an answer has come, and telling its
 * listeners of every new one.
 */
public final class ServiceManager {

	private static final ServiceManager instance = new ServiceManager();

	private final CopyOnWriteArrayList<ServiceListener> listeners = new CopyOnWriteArrayList<ServiceListener>();

	private ServiceManager() {
	}

	public static ServiceManager getInstance() {
		return instance;
	}

	/**
	 * Worked out from the store on each call, not remembered here.
	 */
	public boolean isReady() {
		return getData() != null;
	}

	/**
	 * @return the latest snapshot answer, or null before the first.
	 */
	public TradeData getData() {
		return TradeDataStore.getInstance().getCurrentData();
	}

	public void addListener(ServiceListener listener) {
		// addIfAbsent keeps one entry per listener, so adding the same listener twice still gives
		// one callback per answer.
		listeners.addIfAbsent(listener);
	}

	public void removeListener(ServiceListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Tells the listeners that a new answer is in the store.
	 */
	public void onDataChanged() {
		// The loop runs over a snapshot of the list, so a listener may remove itself inside its
		// own callback.
		for (ServiceListener listener : listeners)
			listener.onRefreshRequest();
	}
}
