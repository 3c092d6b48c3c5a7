package com.evvevik.gui.snapshot.indices.activity;

import com.evvevik.gui.page.TabPageActivity;
import com.evvevik.southchina.R;

/**
 * Page 206: the indices, by snapshot.
 */
public class SnapshotIndicesPageActivity extends TabPageActivity
{
	public SnapshotIndicesPageActivity()
	{
		super((short) 206, (short) 0, (short) 0, R.layout.page_list);
	}
}
