/*
 * Adds index-link streaming to a tab page. Each resume takes a widget id and registers tick and
 * previous-close listeners under it; each pause unsubscribes, unregisters and releases that id.
 * Subscribed item ids are kept so that ticks for other items are dropped. Previous closes arrive
 * on their own callback and are cached per item, so each tick can carry its change and percent
 * into onTick.
 */
package com.evvevik.gui.page;

import com.evvevik.quote.exception.QuoteRequestException;
import com.evvevik.quote.listener.PreviousCloseListener;
import com.evvevik.quote.listener.StreamDataListener;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.QuoteRequest;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.quote.manager.StreamListenerRegistry;
import com.evvevik.quote.response.data.PreviousCloseData;
import com.evvevik.quote.response.data.QuoteData;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A page whose prices stream on the index link: it subscribes items (index ids or stock numbers)
 * under its own widget id while in front and gets each tick, with the change from the previous
 * close, on the UI thread.
 */
public abstract class StreamPageActivity extends TabPageActivity implements StreamDataListener, PreviousCloseListener
{
	/**
	 * -1 outside the span from resume to pause; subscribe and unsubscribeAll use it.
	 */
	protected byte widgetId = -1;

	private final ArrayList<Integer> items = new ArrayList<Integer>();
	/**
	 * Filled by onPreviousClose and read by the tick runnables. Entries survive pauses, because
	 * onPause never clears them.
	 */
	private final ConcurrentHashMap<Integer, Float> previousCloses = new ConcurrentHashMap<Integer, Float>();

	protected StreamPageActivity(short pageId, short shortcut, short barType, int layout)
	{
		super(pageId, shortcut, barType, layout);
	}

	@Override
	public void onResume()
	{
		// The id and listeners exist before super.onResume, so subscriptions made in the resume
		// hooks stream at once.
		widgetId = QuoteWidgetIdManager.getInstance().allocate();
		StreamListenerRegistry.getInstance().addStreamListener(widgetId, ConnectionManager.INDEX, this);
		StreamListenerRegistry.getInstance().addPreviousCloseListener(widgetId, this);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// Unsubscribing needs the widget id, so it runs before the id is released and reset.
		unsubscribeAll();
		StreamListenerRegistry.getInstance().removeStreamListener(widgetId, ConnectionManager.INDEX);
		StreamListenerRegistry.getInstance().removePreviousCloseListener(widgetId);
		QuoteWidgetIdManager.getInstance().release(widgetId);
		widgetId = -1;
		super.onPause();
	}

	/** Streams the item's ticks; its previous close comes first. */
	protected void subscribe(int itemId)
	{
		// Recorded before the request, so the item stays listed even when subscribing throws.
		items.add(Integer.valueOf(itemId));
		try
		{
			QuoteRequest.getInstance().subscribeIndex(widgetId, itemId);
		}
		catch (QuoteRequestException e)
		{
			e.printStackTrace();
		}
	}

	protected void unsubscribeAll()
	{
		try
		{
			for (Integer itemId : items)
				QuoteRequest.getInstance().unsubscribeIndex(widgetId, itemId.intValue());
		}
		catch (QuoteRequestException e)
		{
			e.printStackTrace();
		}
		// Cleared even when an unsubscribe throws, so the next resume starts with no items.
		items.clear();
	}

	@Override
	public final void onPreviousClose(PreviousCloseData data)
	{
		previousCloses.put(Integer.valueOf(data.getItemId()), Float.valueOf(data.getPreviousClose()));
	}

	@Override
	public final void onQuoteUpdate(final QuoteData data)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Drops ticks for items not subscribed here, including ticks that arrive after
				// unsubscribeAll.
				if (!items.contains(Integer.valueOf(data.getItemId())))
					return;
				Float close = previousCloses.get(Integer.valueOf(data.getItemId()));
				// Without a cached close, both change and percent are 0. With close 100 and last
				// 102, change is 2 and percent is 2.
				float change = close == null ? 0 : data.getLastPrice() - close.floatValue();
				onTick(data.getItemId(), data.getLastPrice(), change, close == null ? 0 : change * 100 / close.floatValue(), data.getVolume());
			}
		});
	}

	/** A tick of a subscribed item, on the UI thread. */
	protected abstract void onTick(int itemId, float last, float change, float percent, long volume);
}
