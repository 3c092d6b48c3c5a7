/*
 * Streams index prices. On resume the page listens to IndexListManager and either draws at once or
 * starts a load, and a finished load calls back, which posts a redraw. Drawing subscribes each
 * index by its id, and each tick rewrites the row keyed by that id.
 */
package com.evvevik.gui.streamer.indices.activity;

import com.evvevik.gui.page.StreamPageActivity;
import com.evvevik.quote.listener.IndexListListener;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.quote.model.IndexInfo;
import com.evvevik.southchina.R;
import com.evvevik.util.NumberFormatter;

/**
 * Page 111, opened from the market information page: the indices of the index list, their
 * prices streaming (the futures contracts stream on the main screen's futures link instead).
 */
public class StreamingIndicesPageActivity extends StreamPageActivity implements IndexListListener
{
	public StreamingIndicesPageActivity()
	{
		super((short) 111, (short) 0, (short) 0, R.layout.page_list);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		setTitle(R.string.entry_indices);
		// The listener is added before load is started, so a load that finishes early still
		// reaches this page. onPause removes it again.
		IndexListManager.getInstance().addListener(this);
		if (IndexListManager.getInstance().isLoaded())
			showIndices();
		else
			IndexListManager.getInstance().load(languageId());
	}

	@Override
	public void onPause()
	{
		IndexListManager.getInstance().removeListener(this);
		super.onPause();
	}

	@Override
	public final void onIndexListLoaded()
	{
		// The redraw is posted to handler, so the rows change on the handler's thread rather than
		// the caller's.
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				showIndices();
			}
		});
	}

	private void showIndices()
	{
		// Earlier subscriptions are dropped first, so a redraw never subscribes an index twice.
		unsubscribeAll();
		for (IndexInfo index : IndexListManager.getInstance().getIndexList())
		{
			// Any index whose code contains "HSIF" gets neither a row nor a subscription.
			if (index.getCode().contains("HSIF"))
				continue;
			setRow(String.valueOf(index.getId()), index.getCode(), "");
			subscribe(index.getId());
		}
	}

	@Override
	protected void onTick(int itemId, float last, float change, float percent, long volume)
	{
		setRow(String.valueOf(itemId), null, priceLine(last, change, percent) + "  " + NumberFormatter.format(47, volume));
	}
}
