/*
 * Fans each decoded chart out to every registered receiver, keyed so that each owner replaces or
 * removes only its own entry.
 */
package com.evvevik.chart.manager;

import android.graphics.Bitmap;
import com.evvevik.chart.listener.ChartImageListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the chart image receivers, each under its owner's key; every image goes to all of them.
 */
public final class ChartImageListenerManager {

	private static final ChartImageListenerManager instance = new ChartImageListenerManager();

	/**
	 * A concurrent map, so the UI thread can register or unregister while the chart thread walks
	 * the values. A second register under the same key replaces the first.
	 */
	private final Map<Byte, ChartImageListener> listeners = new ConcurrentHashMap<Byte, ChartImageListener>();

	public static ChartImageListenerManager getInstance() {
		return instance;
	}

	public void register(final byte key, final ChartImageListener listener) {
		listeners.put(key, listener);
	}

	public void unregister(final byte key) {
		listeners.remove(key);
	}

	/**
	 * Runs on the caller's thread, which is the chart thread when ChartRequestManager calls it, so
	 * receivers must post to the UI thread themselves. The image may be null.
	 */
	void deliver(final byte chartType, final Bitmap image) {
		for (ChartImageListener l : listeners.values()) {
			l.onChartImage(chartType, image);
		}
	}
}
