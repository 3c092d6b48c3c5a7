package com.evvevik.stockwatch.manager;

import com.evvevik.feed.snapshot.SnapshotLanguage;
import com.evvevik.quote.QuoteMessage;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.manager.StreamerConnection;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The stock-watch list, as the quote server keeps it: symbol, code and name of each stock.
 */
public final class StockWatchManager {

	private static final StockWatchManager instance = new StockWatchManager();

	private volatile ArrayList<PriceInfo> stocks = new ArrayList<PriceInfo>();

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
			e.printStackTrace();
		}
	}

	/**
	 * @return the stocks of the last list received, empty before the first.
	 */
	public ArrayList<PriceInfo> getStocks() {
		return stocks;
	}

	public void onWatchList(QuoteMessage message) {
		ArrayList<PriceInfo> list = new ArrayList<PriceInfo>();
		for (QuoteMessage row : message.getRows())
			list.add(new PriceInfo(row));
		stocks = list;
	}
}
