/*
 * Shows one stock's profile. requestCode asks for the profile fields, and onAnswer picks this
 * page's stock from the answer and writes one row per field. The protected constructor lets the
 * snapshot screen reuse the page under another id, keeping the same layout and the values 7 and
 * 22.
 */
package com.evvevik.gui.streamer.fundamental.activity;

import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.quote.QuoteField;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.NumberFormatter;

/**
 * Page 105 (tab streaming_fundamental): the company profile of one stock (name, code, board lot,
 * sector, A share, previous close), from the profile fields of a snapshot request.
 */
public class StreamingFundamentalPageActivity extends RequestPageActivity
{
	public StreamingFundamentalPageActivity()
	{
		this((short) 105);
	}

	protected StreamingFundamentalPageActivity(short pageId)
	{
		// Both page ids share this layout and these two short values; only pageId differs.
		super(pageId, (short) 7, (short) 22, R.layout.page_code);
	}

	@Override
	protected void requestCode(String code)
	{
		requestStock("A1", "A3", "A8", "A12", "A13", "Q4");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		PriceInfo stock = stockOf(data);
		// An answer without this page's stock leaves the rows as they were.
		if (stock == null)
			return;
		showRow(R.string.quote_name, stock.getName());
		showRow(R.string.profile_code, stock.getCode());
		showRow(R.string.profile_lot_size, String.valueOf(stock.getLotSize()));
		showRow(R.string.profile_sector, stock.getField(QuoteField.SECTOR));
		showRow(R.string.profile_a_share, stock.getField(QuoteField.LINK_ID_STOCK));
		// The previous-close row shows the reference price, with the same format 43 that the quote
		// pages use for prices.
		showRow(R.string.profile_previous_close, NumberFormatter.format(43, stock.getReferencePrice()));
	}
}
