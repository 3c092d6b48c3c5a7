/*
 * Page 204 is the snapshot screen's market information page, and the parent's initViews checks
 * this id to route the indices entry to page 206.
 */
package com.evvevik.gui.snapshot.marketinformation.activity;

import com.evvevik.gui.streamer.marketinformation.activity.StreamingMarketInformationPageActivity;

/**
 * Page 204 (tab streaming_market_information of the snapshot screen): the same overview and
 * entries as page 104, its indices entry opening page 206.
 */
public class SnapshotMarketInformationPageActivity extends StreamingMarketInformationPageActivity
{
	public SnapshotMarketInformationPageActivity()
	{
		super((short) 204);
	}
}
