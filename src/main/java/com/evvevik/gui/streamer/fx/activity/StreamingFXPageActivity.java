/*
 * Lists currency rates. Every resume sends the "fx" list request for name, bid and ask, and the
 * answer becomes one row per rate, keyed and titled by symbol.
 */
package com.evvevik.gui.streamer.fx.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.quote.QuoteField;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;

/**
 * Page 106 (tab streaming_fx, under both main screens): the currency rates the quote server
 * keeps, bid and ask, asked each time the page comes to the front.
 */
public class StreamingFXPageActivity extends RequestPageActivity
{
	public StreamingFXPageActivity()
	{
		super((short) 106, (short) 8, (short) 23, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		requestList("fx", "A1", "Q8", "Q9");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		// Answers to other lists are skipped.
		if (!"fx".equals(data.getList()))
			return;
		for (PriceInfo rate : data.getPrices())
			setRow(rate.getSymbol(), rate.getSymbol() + "  " + rate.getName(),
					getString(R.string.bid_ask, rate.getField(QuoteField.BID), rate.getField(QuoteField.ASK)));
	}
}
