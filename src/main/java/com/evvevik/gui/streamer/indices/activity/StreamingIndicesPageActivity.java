package com.evvevik.gui.streamer.indices.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 111: the indices with streaming prices.
 */
public class StreamingIndicesPageActivity extends TabPageActivity
{
	public StreamingIndicesPageActivity()
	{
		super((short) 111, (short) 0, (short) 0, R.layout.page_list);
	}
}
