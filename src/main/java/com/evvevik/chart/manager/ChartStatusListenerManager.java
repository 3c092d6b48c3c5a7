/*
 * Turns the status numbers ChartRequestManager sends into calls on every registered status
 * receiver, on the sender's thread.
 */
package com.evvevik.chart.manager;

import com.evvevik.chart.listener.ChartStatusListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the chart status receivers, each under its owner's key; every status goes to all of
 * them.
 */
public final class ChartStatusListenerManager {

	private static final ChartStatusListenerManager instance = new ChartStatusListenerManager();

	/**
	 * A concurrent map; registering under a key already in use replaces the earlier receiver.
	 */
	private final Map<Byte, ChartStatusListener> listeners = new ConcurrentHashMap<Byte, ChartStatusListener>();

	public static ChartStatusListenerManager getInstance() {
		return instance;
	}

	public void register(final byte key, final ChartStatusListener listener) {
		listeners.put(key, listener);
	}

	public void unregister(final byte key) {
		listeners.remove(key);
	}

	/** 0 = start, 1 = stop, 2 = error. */
	void deliver(final int status) {
		// Every value other than 0 and 1 is treated as an error, for example 2 or 7.
		for (ChartStatusListener l : listeners.values()) {
			if (status == 0) {
				l.onPushStart();
			} else if (status == 1) {
				l.onPushStop();
			} else {
				l.onPushError();
			}
		}
	}
}
