package com.evvevik.gui.snapshot.watchlist.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 203: the stock-watch list with snapshot prices.
 */
public class SnapshotWatchlistPageActivity extends TabPageActivity
{
	public SnapshotWatchlistPageActivity()
	{
		super((short) 203, (short) 4, (short) 9, R.layout.page_list);
	}
}
