package com.evvevik.gui.snapshot.quote.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 202 (tab streaming_quote of the snapshot screen): the snapshot quote of one stock.
 */
public class SnapshotQuotePageActivity extends TabPageActivity
{
	public SnapshotQuotePageActivity()
	{
		super((short) 202, (short) 2, (short) 2, R.layout.page_code);
	}
}
