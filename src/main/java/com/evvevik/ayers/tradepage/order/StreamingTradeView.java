/*
 * Extends HkOrderPanel with an OrderQueuePanel that follows the stock the base panel resolves.
 * setProductName subscribes it, resetFields and pause stop it, and loadData shows the quote
 * balance kept in SharedDataStore. init must run before the other overrides, since it creates the
 * queue panel they all use.
 */
package com.evvevik.ayers.tradepage.order;

import android.app.Activity;

import com.evvevik.ayers.tradepage.callback.MessageCallback;
import com.evvevik.ayers.tradepage.listener.TradeUpdateListener;
import com.evvevik.util.common.SharedDataStore;

/**
 * The HK tab of the streaming trade page: the HK order panel, and under it, once a code is found,
 * its streaming price and queues (OrderQueuePanel) and the quote balance.
 */
public final class StreamingTradeView extends HkOrderPanel
{
	private OrderQueuePanel queuePanel;

	/** The page is the loading dialog and the header of the tab. */
	public <P extends MessageCallback & TradeUpdateListener> StreamingTradeView(Activity activity, P page)
	{
		super(activity, page, page);
	}

	@Override
	public void init()
	{
		super.init();
		// Built after super.init() so that it gets the activity, resultCallback and rootView the
		// base panel holds.
		queuePanel = new OrderQueuePanel(activity, resultCallback, rootView);
	}

	@Override
	public void setLanguage(byte language)
	{
		super.setLanguage(language);
		queuePanel.refreshLater();
	}

	@Override
	public void pause()
	{
		// With stockCode back at -1, the next setProductName subscribes again, even for the same
		// stock.
		queuePanel.unsubscribe();
	}

	/** Also shows the quote balance the latest answer left. */
	@Override
	public void loadData()
	{
		super.loadData();
		// Read as an Integer. When nothing has been stored yet, the balance text is left as it
		// was.
		Integer balance = (Integer) SharedDataStore.getInstance().get("CURRENT_QUOTE_BALANCE");
		if (balance != null)
			queuePanel.showBalanceLater(balance.intValue());
	}

	@Override
	void setProductName(String name)
	{
		super.setProductName(name);
		// Uses the stockCode and language HkOrderPanel holds once the name has been found.
		queuePanel.subscribe(stockCode, language);
	}

	@Override
	void resetFields()
	{
		super.resetFields();
		// The base fields are cleared first, then the streaming fields are cleared and
		// unsubscribed.
		queuePanel.resetFields();
	}
}
