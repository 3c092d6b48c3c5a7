/*
 * Lists the indices with snapshot prices. Each resume sends a list request named "indices", and
 * the answer fills one row per returned price, keyed by symbol, with the price line and the
 * volume.
 */
package com.evvevik.gui.snapshot.indices.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.NumberFormatter;

/**
 * Page 206, opened from the snapshot screen's market information page: the indices and futures
 * with their snapshot prices, asked each time the page comes to the front.
 */
public class SnapshotIndicesPageActivity extends RequestPageActivity
{
	public SnapshotIndicesPageActivity()
	{
		super((short) 206, (short) 0, (short) 0, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setTitle(R.string.entry_indices);
		requestList("indices", "Q3", "Q10", "Q11", "Q12");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		// An answer is tied to this page only by its list name, so answers to any other list are
		// ignored.
		if (!"indices".equals(data.getList()))
			return;
		// Rows are keyed by symbol and titled by symbol too. The volume is formatted with format
		// 47, after the price line.
		for (PriceInfo index : data.getPrices())
			setRow(index.getSymbol(), index.getSymbol(), priceLine(index.getPrice(), index.getChange(), index.getChangePercent()) + "  "
					+ NumberFormatter.format(47, index.getVolume()));
	}
}
