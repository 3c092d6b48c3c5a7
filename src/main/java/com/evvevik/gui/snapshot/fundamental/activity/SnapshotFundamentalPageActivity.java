/*
 * Reuses the company profile page unchanged and only passes page id 205, so the snapshot screen
 * gets its own copy of it.
 */
package com.evvevik.gui.snapshot.fundamental.activity;

import com.evvevik.gui.streamer.fundamental.activity.StreamingFundamentalPageActivity;

/**
 * Page 205 (tab streaming_fundamental of the snapshot screen): the company profile, as page 105.
 */
public class SnapshotFundamentalPageActivity extends StreamingFundamentalPageActivity
{
	public SnapshotFundamentalPageActivity()
	{
		super((short) 205);
	}
}
