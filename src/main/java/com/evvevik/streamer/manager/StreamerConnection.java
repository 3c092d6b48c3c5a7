/*
 * Singleton owning one QuoteLink whose receiver passes its events on. Open and close go to the
 * status listeners, and incoming messages are routed by kind: Quotes is wrapped in a TradeData for
 * TradeManager, and WatchList goes to StockWatchManager. Requests from TradeRequester and
 * StockWatchManager leave through send.
 */
package com.evvevik.streamer.manager;

import com.evvevik.feed.snapshot.SnapshotLanguage;
import com.evvevik.quote.QuoteLink;
import com.evvevik.quote.QuoteMessage;
import com.evvevik.stockwatch.manager.StockWatchManager;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.listener.StreamerStatusListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The snapshot quote link. Snapshot answers go to {@link TradeManager}, the stock-watch list to
 * {@link StockWatchManager}, on the link's reader thread.
 */
public final class StreamerConnection {

	private static final StreamerConnection instance = new StreamerConnection();

	private final CopyOnWriteArrayList<StreamerStatusListener> listeners = new CopyOnWriteArrayList<StreamerStatusListener>();
	private final QuoteLink link = new QuoteLink(new QuoteLink.Receiver() {
		@Override
		public void onOpen() {
			for (StreamerStatusListener listener : listeners)
				listener.onConnected();
		}

		@Override
		public void onClosed() {
			for (StreamerStatusListener listener : listeners)
				listener.onDisconnected();
		}

		@Override
		public void onMessage(QuoteMessage message) {
			// Only these two kinds are routed; a message of any other kind is dropped without
			// notice.
			if ("Quotes".equals(message.getKind()))
				TradeManager.getInstance().onTradeData(new TradeData(message));
			else if ("WatchList".equals(message.getKind()))
				StockWatchManager.getInstance().onWatchList(message);
		}
	});

	private StreamerConnection() {
	}

	public static StreamerConnection getInstance() {
		return instance;
	}

	/**
	 * Opens the link in the background; the language ("en", "tc", "sc") becomes the snapshot
	 * language.
	 */
	public void connect(String languageCode) {
		// The language is set before the link opens, so requests that read SnapshotLanguage after
		// connecting carry it.
		SnapshotLanguage.getInstance().setLanguage(languageCode);
		// The status listeners hear onConnecting on this thread before open is called.
		for (StreamerStatusListener listener : listeners)
			listener.onConnecting();
		link.open();
	}

	public boolean isConnected() {
		// Read straight from the link; no connection state is kept here.
		return link.isOpen();
	}

	/**
	 * Closes the link; the listeners are not told.
	 */
	public void disconnect() {
		link.close();
	}

	public void addListener(StreamerStatusListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(StreamerStatusListener listener) {
		listeners.remove(listener);
	}

	/**
	 * @throws IOException when the link was never opened or has dropped.
	 */
	public void send(QuoteMessage request) throws IOException {
		link.send(request);
	}
}
