package com.evvevik.gui.streamer.quote.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 101 (tab streaming_quote): the streaming quote of one stock.
 */
public class StreamingQuotePageActivity extends TabPageActivity
{
	public StreamingQuotePageActivity()
	{
		super((short) 101, (short) 2, (short) 2, R.layout.page_code);
	}
}
