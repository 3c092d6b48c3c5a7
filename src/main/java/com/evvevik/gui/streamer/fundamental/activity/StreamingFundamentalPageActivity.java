package com.evvevik.gui.streamer.fundamental.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 105 (tab streaming_fundamental): company profile of one stock.
 */
public class StreamingFundamentalPageActivity extends TabPageActivity
{
	public StreamingFundamentalPageActivity()
	{
		super((short) 105, (short) 7, (short) 22, R.layout.page_code);
	}
}
