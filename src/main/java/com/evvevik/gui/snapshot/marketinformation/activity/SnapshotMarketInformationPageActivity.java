package com.evvevik.gui.snapshot.marketinformation.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 204: market overview and the entries to the market lists, by snapshot.
 */
public class SnapshotMarketInformationPageActivity extends TabPageActivity
{
	public SnapshotMarketInformationPageActivity()
	{
		super((short) 204, (short) 6, (short) 14, R.layout.page_list);
	}
}
