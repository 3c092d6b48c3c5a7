package com.evvevik.gui.streamer.marketinformation.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 104 (tab streaming_market_information): market overview and the entries to the market lists.
 */
public class StreamingMarketInformationPageActivity extends TabPageActivity
{
	public StreamingMarketInformationPageActivity()
	{
		super((short) 104, (short) 6, (short) 14, R.layout.page_list);
	}
}
