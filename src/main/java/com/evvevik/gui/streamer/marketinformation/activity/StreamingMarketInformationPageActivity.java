/*
 * Lays out the market entry rows once in initViews, then on each resume asks a snapshot of the
 * indices and adds a price row per index. Entry rows are keyed by page id and index rows by
 * symbol. onRowClick broadcasts a page event only for keys made of digits, so clicking an index
 * row does nothing.
 */
package com.evvevik.gui.streamer.marketinformation.activity;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.page.RequestPageActivity;
import com.evvevik.southchina.R;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.common.EventBroadcaster;

/**
 * Page 104 (tab streaming_market_information): the market overview (the indices, by snapshot),
 * then a row for each market list the session has: top rank (110), indices (111), sectors (112),
 * A+H shares (113). A row opens its page.
 */
public class StreamingMarketInformationPageActivity extends RequestPageActivity
{
	public StreamingMarketInformationPageActivity()
	{
		this((short) 104);
	}

	protected StreamingMarketInformationPageActivity(short pageId)
	{
		// Subclasses pass their own id here, and initViews reads it to pick which indices page its
		// entry opens.
		super(pageId, (short) 6, (short) 14, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		requestList("indices", "A1", "Q3", "Q11", "Q12");
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		// The top rank, sector and A+H entries each depend on an AppConfig feature, while the
		// indices entry is always added.
		if (AppConfig.getFeatures().contains("MT_TOP_RANK"))
			setRow("110", getString(R.string.entry_top_rank), "");
		// The snapshot screen's indices page is 206.
		setRow(pageId == 204 ? "206" : "111", getString(R.string.entry_indices), "");
		if (AppConfig.getFeatures().contains("MT_SECTOR"))
			setRow("112", getString(R.string.entry_sectors), "");
		if (AppConfig.getFeatures().contains("MT_AH_SHARES2"))
			setRow("113", getString(R.string.entry_ah), "");
	}

	@Override
	protected void onAnswer(TradeData data)
	{
		if (!"indices".equals(data.getList()))
			return;
		for (PriceInfo index : data.getPrices())
			setRow(index.getSymbol(), index.getName(), priceLine(index.getPrice(), index.getChange(), index.getChangePercent()));
	}

	@Override
	protected void onRowClick(String code)
	{
		// For example, "112" sends event 112 to open the sectors page, while a symbol containing
		// letters or a dot fails the match.
		if (code.matches("\\d+"))
			EventBroadcaster.getInstance().sendEvent(this, Short.parseShort(code));
	}
}
