/*
 * Lists A+H shares from a snapshot list request sent on every resume. Each answered stock becomes
 * a row keyed by its code, and its value joins the linked A-share code and the price line through
 * the a_share_price string.
 */
package com.evvevik.gui.streamer.ah.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.quote.QuoteField;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;

/**
 * Page 113, opened from the market information page: the H shares that also trade as A shares,
 * each with its A-share code and its price.
 */
public class StreamingAHPageActivity extends RequestPageActivity
{
	public StreamingAHPageActivity()
	{
		super((short) 113, (short) 0, (short) 0, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setTitle(R.string.entry_ah);
		requestList("ah", "A1", "A13", "Q3", "Q11", "Q12");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		// Only answers to the "ah" list are drawn; answers to any other list are ignored.
		if (!"ah".equals(data.getList()))
			return;
		for (PriceInfo stock : data.getPrices())
			setRow(stock.getCode(), stock.getCode() + "  " + stock.getName(), getString(R.string.a_share_price,
					stock.getField(QuoteField.LINK_ID_STOCK), priceLine(stock.getPrice(), stock.getChange(), stock.getChangePercent())));
	}
}
