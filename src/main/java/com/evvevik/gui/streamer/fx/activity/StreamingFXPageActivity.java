package com.evvevik.gui.streamer.fx.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 106 (tab streaming_fx, under both main screens): currency rates.
 */
public class StreamingFXPageActivity extends TabPageActivity
{
	public StreamingFXPageActivity()
	{
		super((short) 106, (short) 8, (short) 23, R.layout.page_list);
	}
}
