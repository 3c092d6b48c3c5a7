/*
 * A synchronized table of 128 flags whose index 0 is never handed out, so ids run 1-127 and 0 or a
 * negative value means none.
 */
package com.evvevik.quote.manager;

/**
 * Hands out the byte ids (1-127) that screens key their quote requests and listeners by. An id is
 * held from allocate until release.
 */
public final class QuoteWidgetIdManager {

	private static final QuoteWidgetIdManager instance = new QuoteWidgetIdManager();

	private final boolean[] used = new boolean[128];

	private QuoteWidgetIdManager() {
	}

	public static QuoteWidgetIdManager getInstance() {
		return instance;
	}

	/**
	 * @return a free id, or -1 when all are held.
	 */
	public synchronized byte allocate() {
		// The lowest free id wins: with 1 and 2 held and 1 then released, the next allocate
		// returns 1.
		for (int id = 1; id < used.length; id++) {
			if (!used[id]) {
				used[id] = true;
				return (byte) id;
			}
		}
		return -1;
	}

	/**
	 * Frees the id; an id that is not held is ignored.
	 */
	public synchronized void release(byte id) {
		if (id > 0)
			used[id] = false;
	}
}
