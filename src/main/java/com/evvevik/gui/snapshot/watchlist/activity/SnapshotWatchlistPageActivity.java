/*
 * Shows the stock-watch list with snapshot prices in two steps. showWatchList lays out a row per
 * stock with an empty price column and asks the prices of all symbols in one request. onAnswer
 * then fills each row's price by matching symbols. Clicking a row opens that stock on the quote
 * tab.
 */
package com.evvevik.gui.snapshot.watchlist.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.southchina.R;
import com.evvevik.stockwatch.manager.StockWatchManager;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;

import java.util.ArrayList;

/**
 * Page 203 (tab streaming_watchlist of the snapshot screen): the stock-watch list with snapshot
 * prices, asked when the list arrives; a row opens its stock on the quote tab.
 */
public class SnapshotWatchlistPageActivity extends RequestPageActivity
{
	public SnapshotWatchlistPageActivity()
	{
		super((short) 203, (short) 4, (short) 9, R.layout.page_list);
	}

	@Override
	protected void showWatchList()
	{
		clearRows();
		ArrayList<String> symbols = new ArrayList<String>();
		for (PriceInfo stock : StockWatchManager.getInstance().getStocks())
		{
			setRow(stock.getSymbol(), stock.getCode() + "  " + stock.getName(), "");
			symbols.add(stock.getSymbol());
		}
		// A single request carries every symbol. An empty watch list still sends a request, with
		// no symbols.
		requestSymbols(symbols, "Q3", "Q11", "Q12");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		// The symbol request carries no list name, so an answer that names a list comes from some
		// other request and is skipped.
		if (data.getList() != null)
			return;
		for (PriceInfo stock : StockWatchManager.getInstance().getStocks())
			for (PriceInfo price : data.getPrices())
				if (price.getSymbol().equals(stock.getSymbol()))
					setRow(stock.getSymbol(), null, priceLine(price.getPrice(), price.getChange(), price.getChangePercent()));
	}

	@Override
	protected void onRowClick(String symbol)
	{
		// Keys are symbols, and only the part before the first dot goes to the quote tab. For
		// example, a row keyed "0005.X" opens "0005".
		openQuote(symbol.split("\\.")[0]);
	}
}
