package com.evvevik.gui.streamer.watchlist.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 102 (tab streaming_watchlist): the stock-watch list with streaming prices.
 */
public class StreamingWatchlistPageActivity extends TabPageActivity
{
	public StreamingWatchlistPageActivity()
	{
		super((short) 102, (short) 4, (short) 9, R.layout.page_list);
	}
}
