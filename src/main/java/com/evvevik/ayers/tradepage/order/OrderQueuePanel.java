/*
 * Keeps one stock's streaming name, price and best bid and ask queues, and redraws them into
 * rootView's text views. subscribe registers the panel as name, price and queue listener under its
 * own widget id and asks QuoteSubscriber for the stock; unsubscribe undoes both and sets stockCode
 * back to -1. Each push is checked against stockCode on the link's thread and, if it matches,
 * posted to uiHandler as a task. The fields name, price, bid and ask are what refreshView draws
 * from. The panel must be built on the UI thread, since its Handler binds to the constructing
 * thread's looper.
 */
package com.evvevik.ayers.tradepage.order;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.evvevik.ayers.tradepage.activity.TradeResources.StringIds;
import com.evvevik.ayers.tradepage.activity.TradeResources.ViewIds;
import com.evvevik.ayers.tradepage.callback.MessageCallback;
import com.evvevik.quote.error.ServiceException;
import com.evvevik.quote.listener.NameListener;
import com.evvevik.quote.listener.PriceListener;
import com.evvevik.quote.listener.QueueListener;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.quote.message.response.NameMapResponse;
import com.evvevik.quote.message.response.PriceResponse;
import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.quote.service.QuoteRegistry;
import com.evvevik.quote.service.QuoteSubscriber;
import com.evvevik.util.NumberFormatter;

import java.util.ArrayList;

/**
 * The streaming part of the HK tab: for the stock found, its name, price and best bid and ask
 * with the quantity queued there, pushed by the streaming quote link under the panel's widget id;
 * and the quote balance. Pushes arrive on the link's thread and are shown on the UI thread.
 */
final class OrderQueuePanel implements NameListener, PriceListener, QueueListener
{
	final Activity activity;
	final MessageCallback resultCallback;
	/** The quote balance to show. */
	int balance;
	/** The stock subscribed, -1 for none. */
	int stockCode = -1;

	/**
	 * One id per panel, allocated when the panel is built. Every registration and subscription
	 * below is keyed by it, and removing the listeners needs only this id.
	 */
	private final byte widgetId = QuoteWidgetIdManager.getInstance().allocate();
	/**
	 * new Handler() binds to the looper of the thread building the panel, so tasks posted from the
	 * quote link's thread run there.
	 */
	private final Handler uiHandler = new Handler();
	private final View rootView;
	private String name;
	/**
	 * -1 marks no price yet; refreshView writes the price only when it is above zero.
	 */
	private float price = -1;
	/**
	 * The latest queue pushed for each side. Null leaves that side's price empty and its caption
	 * without a quantity.
	 */
	private QueueResponse bid;
	private QueueResponse ask;

	OrderQueuePanel(Activity activity, MessageCallback resultCallback, View rootView)
	{
		this.activity = activity;
		this.resultCallback = resultCallback;
		this.rootView = rootView;
	}

	/** Subscribes the stock's name, price and both queues, in the language (1-4). */
	void subscribe(int code, byte language)
	{
		// Asking again for the current code does nothing, so repeated name lookups of one stock do
		// not resubscribe.
		if (code == stockCode)
			return;
		// This must run before stockCode changes, since unsubscribe releases the subscriptions of
		// whatever code it finds there.
		unsubscribe();
		stockCode = code;
		QuoteRegistry.getInstance().addNameListener(widgetId, this);
		QuoteRegistry.getInstance().addPriceListener(widgetId, this);
		QuoteRegistry.getInstance().addQueueListener(widgetId, this);
		try
		{
			// codes() reads stockCode, which is already the new code at this point.
			QuoteSubscriber.getInstance().subscribeQuotes(widgetId, codes(), language);
			QuoteSubscriber.getInstance().subscribePrice(widgetId, code);
			QuoteSubscriber.getInstance().subscribeQueue(widgetId, true, code, (byte) 1);
			QuoteSubscriber.getInstance().subscribeQueue(widgetId, false, code, (byte) 1);
		}
		catch (ServiceException e)
		{
			// A failed request is only printed. stockCode and the listeners stay set, so a later
			// subscribe to the same code returns at once.
			e.printStackTrace();
		}
	}

	void unsubscribe()
	{
		// Nothing is subscribed while stockCode is -1; a code of 0 is also taken as none.
		if (stockCode <= 0)
			return;
		QuoteRegistry.getInstance().removeNameListener(widgetId);
		QuoteRegistry.getInstance().removePriceListener(widgetId);
		QuoteRegistry.getInstance().removeQueueListener(widgetId);
		try
		{
			QuoteSubscriber.getInstance().unsubscribeQuotes(widgetId, codes(), (byte) 1);
			QuoteSubscriber.getInstance().unsubscribePrice(widgetId, stockCode);
			QuoteSubscriber.getInstance().unsubscribeQueue(widgetId, true, stockCode);
			QuoteSubscriber.getInstance().unsubscribeQueue(widgetId, false, stockCode);
		}
		catch (ServiceException e)
		{
			e.printStackTrace();
		}
		// Cleared last, because codes() and the calls above still need the old code.
		stockCode = -1;
	}

	private ArrayList<Integer> codes()
	{
		ArrayList<Integer> codes = new ArrayList<Integer>();
		codes.add(Integer.valueOf(stockCode));
		return codes;
	}

	@Override
	public void onNames(NameMapResponse names)
	{
		// A name map lacking the stock posts ErrorTask in place of QuoteTask; either task runs
		// later on the UI thread.
		uiHandler.post(names.getNames().containsKey(Integer.valueOf(stockCode)) ? new QuoteTask(this, names) : new ErrorTask(this));
	}

	@Override
	public void onPrice(PriceResponse update)
	{
		// Pushes for any other code are dropped, including any that arrive after unsubscribe has
		// set stockCode to -1.
		if (update.getCode().intValue() == stockCode)
			uiHandler.post(new ApplyUpdateTask(this, update));
	}

	@Override
	public void onQueue(QueueResponse queue)
	{
		if (queue.getCode().intValue() == stockCode)
			uiHandler.post(new DispatchTask(this, queue));
	}

	void showResult(String name)
	{
		this.name = name;
		refreshView();
	}

	void applyUpdate(PriceResponse update)
	{
		// Only stores the price. It appears at the next refreshView, for example after a queue
		// push or the name arrives.
		price = update.getPrice().floatValue();
	}

	void handleSuccess(QueueResponse queue)
	{
		// Each side keeps only its latest queue, chosen by the queue's own isBid flag.
		if (queue.isBid())
			bid = queue;
		else
			ask = queue;
		refreshView();
	}

	/** An empty queue: nothing is shown on its side. */
	void handleFailure(QueueResponse queue)
	{
		if (queue.isBid())
			bid = null;
		else
			ask = null;
		refreshView();
	}

	/** The stock is not on the streaming feed: nothing of it is shown. */
	void resetFields()
	{
		// Unsubscribing first sets stockCode to -1, so pushes still in flight are filtered out by
		// the listener methods.
		unsubscribe();
		name = null;
		// -1 hides the price under refreshView's above-zero rule.
		price = -1;
		bid = null;
		ask = null;
		refreshView();
	}

	void refreshLater()
	{
		// For callers not on the UI thread. The redraw goes through the same handler as the pushes
		// and runs after any tasks already posted.
		uiHandler.post(new RefreshTask(this));
	}

	void showBalanceLater(int balance)
	{
		// Stored before posting, since the task is given this panel rather than the value.
		this.balance = balance;
		uiHandler.post(new BalanceTask(this));
	}

	void showBalance(int balance)
	{
		// The shown text is the prefix string followed by the number; for example, a balance of
		// 250 gives the prefix, then 250.
		text(ViewIds.balanceText, activity.getString(StringIds.balancePrefix) + balance);
	}

	/** Shows what has been pushed; the bid and ask captions carry the quantity queued. */
	void refreshView()
	{
		// A null name or a non-positive price leaves the view's earlier text in place rather than
		// clearing it.
		if (name != null)
			text(ViewIds.nameText, name);
		if (price > 0)
			text(ViewIds.nominalText, NumberFormatter.format(1, price));
		side(bid, ViewIds.buyPriceText, ViewIds.buyCaption, StringIds.buyCaption);
		side(ask, ViewIds.sellPriceText, ViewIds.sellCaption, StringIds.sellCaption);
	}

	private void side(QueueResponse queue, int priceId, int captionId, int captionText)
	{
		String caption = activity.getString(captionText);
		// An empty side shows no price. Otherwise the caption gets the first entry's quantity in
		// brackets: caption, then " (", the formatted quantity, then ")".
		text(priceId, queue == null ? "" : NumberFormatter.format(1, queue.getPrice().floatValue()));
		text(captionId, queue == null ? caption : caption + " (" + NumberFormatter.format(15, queue.getQuantity(0)) + ")");
	}

	/**
	 * Looks the view up on every call. An id missing from rootView makes findViewById return null,
	 * and the setText call then throws.
	 */
	private void text(int viewId, String text)
	{
		((TextView) rootView.findViewById(viewId)).setText(text);
	}
}
