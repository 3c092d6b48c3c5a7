package com.evvevik.gui.snapshot.fundamental.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 205: company profile of one stock, by snapshot.
 */
public class SnapshotFundamentalPageActivity extends TabPageActivity
{
	public SnapshotFundamentalPageActivity()
	{
		super((short) 205, (short) 7, (short) 22, R.layout.page_code);
	}
}
