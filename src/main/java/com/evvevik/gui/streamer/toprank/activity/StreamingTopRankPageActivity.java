package com.evvevik.gui.streamer.toprank.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 110: the stocks that rose most.
 */
public class StreamingTopRankPageActivity extends TabPageActivity
{
	public StreamingTopRankPageActivity()
	{
		super((short) 110, (short) 0, (short) 0, R.layout.page_list);
	}
}
