package com.evvevik.gui.streamer.ah.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 113: the H shares that have an A share.
 */
public class StreamingAHPageActivity extends TabPageActivity
{
	public StreamingAHPageActivity()
	{
		super((short) 113, (short) 0, (short) 0, R.layout.page_list);
	}
}
