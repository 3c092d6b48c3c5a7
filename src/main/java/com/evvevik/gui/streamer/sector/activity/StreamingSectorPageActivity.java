/*
 * Lists sectors from a snapshot list request sent on each resume with no field ids. Each answer
 * entry gives a row keyed by symbol and titled by its sector field, with the up, down and even
 * counts shown through sector_counts.
 */
package com.evvevik.gui.streamer.sector.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.quote.QuoteField;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;

/**
 * Page 112, opened from the market information page: the sectors, each with how many of its
 * stocks are up, down and even today.
 */
public class StreamingSectorPageActivity extends RequestPageActivity
{
	public StreamingSectorPageActivity()
	{
		super((short) 112, (short) 0, (short) 0, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setTitle(R.string.entry_sectors);
		requestList("sectors");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		// Answers to other lists are skipped.
		if (!"sectors".equals(data.getList()))
			return;
		for (PriceInfo sector : data.getPrices())
			setRow(sector.getSymbol(), sector.getField(QuoteField.SECTOR), getString(R.string.sector_counts,
					sector.getField(QuoteField.UP), sector.getField(QuoteField.DOWN), sector.getField(QuoteField.EVEN)));
	}
}
