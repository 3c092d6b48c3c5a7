/*
 * Lists top-ranked stocks from the "toprank" snapshot list, asked on each resume. Each answer
 * replaces all rows, which are keyed by code, in the order the answer gives.
 */
package com.evvevik.gui.streamer.toprank.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;

/**
 * Page 110, opened from the market information page: the stocks that rose most today, in
 * percent, best first.
 */
public class StreamingTopRankPageActivity extends RequestPageActivity
{
	public StreamingTopRankPageActivity()
	{
		super((short) 110, (short) 0, (short) 0, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setTitle(R.string.entry_top_rank);
		requestList("toprank", "A1", "Q3", "Q11", "Q12");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		if (!"toprank".equals(data.getList()))
			return;
		// Rows are cleared first, so a stock that has left the ranking does not linger.
		clearRows();
		for (PriceInfo stock : data.getPrices())
			setRow(stock.getCode(), stock.getCode() + "  " + stock.getName(), priceLine(stock.getPrice(), stock.getChange(), stock.getChangePercent()));
	}
}
