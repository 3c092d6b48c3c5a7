/*
 * Singleton that asks the snapshot link for the watch list and keeps the latest answer. refresh
 * sends the request, and StreamerConnection hands the WatchList reply to onWatchList. That method
 * builds a PriceInfo per row, swaps the whole list in and then notifies the listeners.
 */
package com.evvevik.stockwatch.manager;

import com.evvevik.feed.snapshot.SnapshotLanguage;
import com.evvevik.quote.QuoteMessage;
import com.evvevik.stockwatch.listener.StockWatchListener;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.manager.StreamerConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The stock-watch list, as the quote server keeps it: symbol, code and name of each stock.
 */
public final class StockWatchManager {

	private static final StockWatchManager instance = new StockWatchManager();

	/**
	 * Volatile and always replaced whole, never changed in place here, so a reader on another
	 * thread sees either the old or the new complete list.
	 */
	private volatile ArrayList<PriceInfo> stocks = new ArrayList<PriceInfo>();
	private final CopyOnWriteArrayList<StockWatchListener> listeners = new CopyOnWriteArrayList<StockWatchListener>();

	private StockWatchManager() {
	}

	public static StockWatchManager getInstance() {
		return instance;
	}

	/**
	 * Asks the list again on the snapshot link, names in the snapshot language.
	 */
	public void refresh() {
		try {
			StreamerConnection.getInstance().send(new QuoteMessage("WatchList").setAttribute("lang", SnapshotLanguage.getInstance().getLanguageId()));
		} catch (IOException e) {
			// With the link closed, the request is dropped once the trace prints, and stocks keeps
			// its last list.
			e.printStackTrace();
		}
	}

	/**
	 * @return the stocks of the last list received, empty before the first.
	 */
	public ArrayList<PriceInfo> getStocks() {
		// Returns the held list itself, not a copy.
		return stocks;
	}

	public void onWatchList(QuoteMessage message) {
		// The new list is filled completely before the swap, so readers never see a half-built
		// list.
		ArrayList<PriceInfo> list = new ArrayList<PriceInfo>();
		for (QuoteMessage row : message.getRows())
			list.add(new PriceInfo(row));
		stocks = list;
		for (StockWatchListener listener : listeners)
			listener.onWatchList();
	}

	public void addListener(StockWatchListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeListener(StockWatchListener listener) {
		listeners.remove(listener);
	}
}
