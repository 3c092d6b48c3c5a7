/*
 * Allocates the lowest free key from 1 to 127 and frees it on release, both under the instance
 * lock so two screens never get the same key.
 */
package com.evvevik.ayers.manager;

/**
 * Hands out the byte keys (1-127) that screens register their trading listeners under.
 */
public final class TradeWidgetIdManager {

	private static final TradeWidgetIdManager instance = new TradeWidgetIdManager();

	/**
	 * Index 0 is never handed out; a size of 128 covers every positive byte.
	 */
	private final boolean[] used = new boolean[128];

	public static TradeWidgetIdManager getInstance() {
		return instance;
	}

	public synchronized byte allocate() {
		for (int key = 1; key < used.length; key++) {
			if (!used[key]) {
				used[key] = true;
				return (byte) key;
			}
		}
		throw new IllegalStateException("all trading listener keys in use");
	}

	/** Keys below 1, such as the -1 of "none held", are ignored. */
	public synchronized void release(byte key) {
		// Any positive byte is at most 127, so it always indexes the array; e.g. with keys 1 to 5
		// held, releasing 3 makes the next allocate return 3.
		if (key > 0) {
			used[key] = false;
		}
	}
}
