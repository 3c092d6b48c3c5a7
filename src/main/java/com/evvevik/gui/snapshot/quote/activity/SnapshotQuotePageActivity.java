/*
 * Shows a snapshot quote of one stock. Resume asks again for the last code, and requestCode sends
 * a stock request for the quote fields. onAnswer then fills the name, the price line, bid and ask
 * from the stock that stockOf finds in the answer.
 */
package com.evvevik.gui.snapshot.quote.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.quote.QuoteField;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.NumberFormatter;

/**
 * Page 202 (tab streaming_quote of the snapshot screen): the snapshot quote of one stock, asked
 * when the code is entered and again each time the page comes to the front.
 */
public class SnapshotQuotePageActivity extends RequestPageActivity
{
	public SnapshotQuotePageActivity()
	{
		super((short) 202, (short) 2, (short) 2, R.layout.page_code);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Nothing is asked before a code has been entered.
		if (code != null)
			requestCode(code);
		openWatchedCode();
	}

	@Override
	protected void requestCode(String code)
	{
		requestStock("A1", "Q3", "Q8", "Q9", "Q10", "Q11", "Q12");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		PriceInfo price = stockOf(data);
		// When stockOf finds no stock in the answer, the rows keep what they showed before.
		if (price == null)
			return;
		showRow(R.string.quote_name, price.getName());
		showPrice(price.getPrice(), price.getChange(), price.getChangePercent(), price.getVolume());
		// Bid and ask arrive as strings. Float.parseFloat throws NumberFormatException on a
		// non-numeric field and NullPointerException on a null one.
		showRow(R.string.quote_bid, NumberFormatter.format(43, Float.parseFloat(price.getField(QuoteField.BID))));
		showRow(R.string.quote_ask, NumberFormatter.format(43, Float.parseFloat(price.getField(QuoteField.ASK))));
	}
}
