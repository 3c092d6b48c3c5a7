package com.evvevik.gui.streamer.news.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 103 (tab streaming_news, under both main screens): news categories.
 */
public class StreamingNewsPageActivity extends TabPageActivity
{
	public StreamingNewsPageActivity()
	{
		super((short) 103, (short) 5, (short) 13, R.layout.page_news);
	}
}
