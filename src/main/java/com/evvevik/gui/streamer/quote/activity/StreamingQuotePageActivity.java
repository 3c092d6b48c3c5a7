/*
 * Streams one stock's quote in stages. requestCode stops the previous stock, records the new code
 * in streamed and subscribes its quotes. The name answer then either drops an unknown code, or
 * shows the name and subscribes price ticks and both queues. Queue answers for streamed are stored
 * in SharedDataStore and shown as bid or ask, and the depth bar is made visible and redrawn. Every
 * callback checks streamed, and stopStock resets it to 0.
 */
package com.evvevik.gui.streamer.quote.activity;

import android.view.View;
import android.view.ViewGroup;

import com.evvevik.gui.page.StreamPageActivity;
import com.evvevik.gui.view.DepthBarView;
import com.evvevik.quote.error.ServiceException;
import com.evvevik.quote.listener.NameListener;
import com.evvevik.quote.listener.QueueListener;
import com.evvevik.quote.message.response.NameMapResponse;
import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.quote.service.QuoteRegistry;
import com.evvevik.quote.service.QuoteSubscriber;
import com.evvevik.southchina.R;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;

/**
 * Page 101 (tab streaming_quote): the streaming quote of one stock. The name answer tells a known
 * code from an unknown one; then the quote (last, change, volume) and the bid and ask queues
 * stream, the queues drawn by a DepthBarView.
 */
public class StreamingQuotePageActivity extends StreamPageActivity implements NameListener, QueueListener
{
	private DepthBarView depthBar;
	/** The stock whose name and queues are subscribed; 0 when none is. */
	private int streamed;

	public StreamingQuotePageActivity()
	{
		super((short) 101, (short) 2, (short) 2, R.layout.page_code);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		ViewGroup frame = (ViewGroup) findViewById(R.id.depth_bar);
		// Sized to the full screen width in pixels. Its frame stays hidden until a queue answer
		// arrives.
		depthBar = new DepthBarView(this, getResources().getDisplayMetrics().widthPixels, false);
		frame.addView(depthBar);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Both listeners are registered under widgetId on resume and removed by the same id on
		// pause.
		QuoteRegistry.getInstance().addNameListener(widgetId, this);
		QuoteRegistry.getInstance().addQueueListener(widgetId, this);
		// The last code is asked again only when openWatchedCode returned false.
		if (!openWatchedCode() && code != null)
			requestCode(code);
	}

	@Override
	public void onPause()
	{
		// The stock is unsubscribed while the page is paused, and the next resume asks for it
		// again.
		stopStock();
		QuoteRegistry.getInstance().removeNameListener(widgetId);
		QuoteRegistry.getInstance().removeQueueListener(widgetId);
		super.onPause();
	}

	@Override
	protected void requestCode(String code)
	{
		stopStock();
		// A non-numeric code makes Integer.parseInt throw NumberFormatException, after the old
		// stock has already been stopped.
		streamed = Integer.parseInt(code);
		ArrayList<Integer> codes = new ArrayList<Integer>();
		codes.add(Integer.valueOf(streamed));
		try
		{
			// Only quotes are subscribed here; ticks and queues wait for the name answer.
			QuoteSubscriber.getInstance().subscribeQuotes(widgetId, codes, languageId());
		}
		catch (ServiceException e)
		{
			// A failed subscribe is only printed. streamed keeps the code, so a later stopStock
			// still unsubscribes it.
			e.printStackTrace();
		}
	}

	/** Drops the subscriptions of the stock shown and its queues. */
	private void stopStock()
	{
		unsubscribeAll();
		// The stored queue answers belong to the stock being dropped, so they are removed along
		// with it.
		SharedDataStore.getInstance().remove("CURRENT_WATCHING_STOCK_BID_QUEUE_RESPONSE");
		SharedDataStore.getInstance().remove("CURRENT_WATCHING_STOCK_ASK_QUEUE_RESPONSE");
		findViewById(R.id.depth_bar).setVisibility(View.GONE);
		// When nothing is streamed, the server unsubscriptions are skipped, but the local cleanup
		// above always runs.
		if (streamed == 0)
			return;
		ArrayList<Integer> codes = new ArrayList<Integer>();
		codes.add(Integer.valueOf(streamed));
		try
		{
			QuoteSubscriber.getInstance().unsubscribeQuotes(widgetId, codes, languageId());
			QuoteSubscriber.getInstance().unsubscribeQueue(widgetId, true, streamed);
			QuoteSubscriber.getInstance().unsubscribeQueue(widgetId, false, streamed);
		}
		catch (ServiceException e)
		{
			e.printStackTrace();
		}
		// streamed is reset even when unsubscribing failed, so later name and queue answers for
		// that stock are ignored.
		streamed = 0;
	}

	@Override
	public final void onNames(final NameMapResponse names)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// A name answer that arrives after stopStock is ignored.
				if (streamed == 0)
					return;
				String name = names.getNames().get(Integer.valueOf(streamed));
				// A name map without streamed means the code is unknown. Its subscriptions are
				// dropped and reportUnknown is called.
				if (name == null)
				{
					stopStock();
					reportUnknown();
					return;
				}
				showRow(R.string.quote_name, name);
				subscribe(streamed);
				try
				{
					// Subscribed once with true and once with false, the same pair that stopStock
					// unsubscribes.
					QuoteSubscriber.getInstance().subscribeQueue(widgetId, true, streamed, (byte) 5);
					QuoteSubscriber.getInstance().subscribeQueue(widgetId, false, streamed, (byte) 5);
				}
				catch (ServiceException e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onTick(int itemId, float last, float change, float percent, long volume)
	{
		showPrice(last, change, percent, volume);
	}

	@Override
	public final void onQueue(final QueueResponse queue)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Queue answers for any stock other than streamed are dropped.
				if (queue.getCode().intValue() != streamed)
					return;
				SharedDataStore.getInstance().put(queue.isBid() ? "CURRENT_WATCHING_STOCK_BID_QUEUE_RESPONSE" : "CURRENT_WATCHING_STOCK_ASK_QUEUE_RESPONSE", queue);
				// The queue's price is shown with format 43, and isBid picks the bid or ask row.
				showRow(queue.isBid() ? R.string.quote_bid : R.string.quote_ask, NumberFormatter.format(43, queue.getPrice().floatValue()));
				findViewById(R.id.depth_bar).setVisibility(View.VISIBLE);
				depthBar.invalidate();
			}
		});
	}
}
