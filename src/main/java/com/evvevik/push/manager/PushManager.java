/*
 * Keeps, for each kind of push reply, a map from an owner's byte key to one receiver, and passes
 * each reply that PushRequester parses to every receiver of that kind. Owners join with the add
 * and register methods and leave with unsubscribe, and the package-private deliver methods are the
 * only senders. Registering again under the same key replaces the earlier receiver of that kind.
 */
package com.evvevik.push.manager;

import com.evvevik.push.callback.QuoteCallback;
import com.evvevik.push.callback.SnapshotCallback;
import com.evvevik.push.data.response.MarketQuote;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.listener.QuoteListener;
import com.evvevik.quote.data.response.QuoteItem;
import com.evvevik.quote.data.response.QuoteSummary;
import com.evvevik.quote.listener.QuoteStatusListener;
import com.evvevik.quote.listener.QuoteUpdateListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the receivers of push replies, each under its owner's key. Requests carry no key, so a
 * reply goes to every receiver of its kind, and each receiver picks its own codes or market.
 * Replies arrive on PushRequester's thread.
 */
public final class PushManager {

	/**
	 * There is one shared registry, and PushRequester reaches it through getInstance, so an owner
	 * must register here to receive replies.
	 */
	private static final PushManager instance = new PushManager();

	/**
	 * ConcurrentHashMaps let owners add or remove receivers from any thread while the push thread
	 * iterates. The iteration sees a weakly consistent view and never throws
	 * ConcurrentModificationException, and put rejects a null receiver with a
	 * NullPointerException.
	 */
	private final Map<Byte, QuoteCallback> quoteCallbacks = new ConcurrentHashMap<Byte, QuoteCallback>();
	private final Map<Byte, SnapshotCallback> snapshotCallbacks = new ConcurrentHashMap<Byte, SnapshotCallback>();
	private final Map<Byte, QuoteListener> quoteListeners = new ConcurrentHashMap<Byte, QuoteListener>();
	private final Map<Byte, QuoteUpdateListener> updateListeners = new ConcurrentHashMap<Byte, QuoteUpdateListener>();
	private final Map<Byte, QuoteStatusListener> statusListeners = new ConcurrentHashMap<Byte, QuoteStatusListener>();

	public static PushManager getInstance() {
		return instance;
	}

	/** Receives code look-up replies. */
	public void addQuoteCallback(final byte key, final QuoteCallback callback) {
		quoteCallbacks.put(key, callback);
	}

	/** Receives field quote replies. */
	public void addSnapshotCallback(final byte key, final SnapshotCallback callback) {
		snapshotCallbacks.put(key, callback);
	}

	/** Receives market quotes. */
	public void register(final byte key, final QuoteListener listener) {
		quoteListeners.put(key, listener);
	}

	/** Receives sector lists. */
	public void addUpdateListener(final byte key, final QuoteUpdateListener listener) {
		updateListeners.put(key, listener);
	}

	/** Receives quota summaries. */
	public void addStatusListener(final byte key, final QuoteStatusListener listener) {
		statusListeners.put(key, listener);
	}

	/**
	 * Drops every receiver held under the key.
	 */
	public void unsubscribe(final byte key) {
		// Removing the key from all five maps lets an owner that registered several kinds under
		// one key leave them all in one call; a key that is not present is ignored.
		quoteCallbacks.remove(key);
		snapshotCallbacks.remove(key);
		quoteListeners.remove(key);
		updateListeners.remove(key);
		statusListeners.remove(key);
	}

	void deliverLookup(final QuoteSnapshot snapshot) {
		// Receivers run in turn on the push thread. A receiver that throws ends this loop, and
		// PushRequester catches the exception and logs it.
		for (QuoteCallback c : quoteCallbacks.values()) {
			c.onQuoteUpdate(snapshot);
		}
	}

	void deliverSnapshot(final QuoteSnapshot snapshot) {
		for (SnapshotCallback c : snapshotCallbacks.values()) {
			c.onQuoteSnapshot(snapshot);
		}
	}

	void deliverMarketQuote(final MarketQuote quote) {
		for (QuoteListener l : quoteListeners.values()) {
			l.onQuoteUpdate(quote);
		}
	}

	void deliverSectors(final QuoteItem item) {
		for (QuoteUpdateListener l : updateListeners.values()) {
			l.onQuoteItemUpdate(item);
		}
	}

	void deliverSummary(final QuoteSummary summary) {
		for (QuoteStatusListener l : statusListeners.values()) {
			l.onSummaryUpdate(summary);
		}
	}
}
