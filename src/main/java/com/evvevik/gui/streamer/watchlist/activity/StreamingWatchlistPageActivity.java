/*
 * Streams prices for the stock-watch list. showWatchList resubscribes every stock by its numeric
 * code and lays out rows with empty prices. Ticks fill each row's price, and a click opens the
 * stock on the quote tab.
 */
package com.evvevik.gui.streamer.watchlist.activity;

import com.evvevik.gui.page.StreamPageActivity;
import com.evvevik.southchina.R;
import com.evvevik.stockwatch.manager.StockWatchManager;
import com.evvevik.streamer.data.PriceInfo;

/**
 * Page 102 (tab streaming_watchlist): the stock-watch list, each stock's price streaming; a row
 * opens its stock on the quote tab.
 */
public class StreamingWatchlistPageActivity extends StreamPageActivity
{
	public StreamingWatchlistPageActivity()
	{
		super((short) 102, (short) 4, (short) 9, R.layout.page_list);
	}

	@Override
	protected void showWatchList()
	{
		unsubscribeAll();
		clearRows();
		for (PriceInfo stock : StockWatchManager.getInstance().getStocks())
		{
			// Parsing drops leading zeros, so "00005" keys its row "5", the same key onTick builds
			// from itemId.
			int number = Integer.parseInt(stock.getCode());
			setRow(String.valueOf(number), stock.getCode() + "  " + stock.getName(), "");
			subscribe(number);
		}
	}

	@Override
	protected void onTick(int itemId, float last, float change, float percent, long volume)
	{
		setRow(String.valueOf(itemId), null, priceLine(last, change, percent));
	}

	@Override
	protected void onRowClick(String code)
	{
		// The key passed on is the number without leading zeros.
		openQuote(code);
	}
}
