package com.evvevik.gui.streamer.sector.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 112: the sectors, with how many of their stocks rose and fell.
 */
public class StreamingSectorPageActivity extends TabPageActivity
{
	public StreamingSectorPageActivity()
	{
		super((short) 112, (short) 0, (short) 0, R.layout.page_list);
	}
}
