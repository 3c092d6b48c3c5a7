/*
 * Adds snapshot requests to a tab page. While the page is in front, it holds a widget id and
 * listens to TradeManager, and every answer moves to the UI thread through the page's handler.
 * Requests go out through TradeRequester with the login, session and broker from AppConfig and the
 * language from languageId. Answers reach onAnswer, where stockOf picks out the row of the stock
 * shown.
 */
package com.evvevik.gui.page;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.listener.PriceListener;
import com.evvevik.streamer.manager.TradeManager;
import com.evvevik.streamer.manager.TradeRequester;
import com.evvevik.streamer.type.TradeTypes;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A page whose data comes by snapshot requests (TradeRequester); it hears every answer while in
 * front and picks its own from them, on the UI thread.
 */
public abstract class RequestPageActivity extends TabPageActivity implements PriceListener
{
	/**
	 * -1 while the page is not in front; each resume takes a fresh id.
	 */
	private byte widgetId = -1;

	protected RequestPageActivity(short pageId, short shortcut, short barType, int layout)
	{
		super(pageId, shortcut, barType, layout);
	}

	@Override
	public void onResume()
	{
		// The id is allocated and the listener added before super.onResume, so requests sent from
		// the resume hooks already have a listener.
		widgetId = QuoteWidgetIdManager.getInstance().allocate();
		TradeManager.getInstance().addListener(widgetId, this);
		super.onResume();
	}

	@Override
	public void onPause()
	{
		// The listener is removed before its id is released, and the id then resets to -1.
		TradeManager.getInstance().removeListener(widgetId);
		QuoteWidgetIdManager.getInstance().release(widgetId);
		widgetId = -1;
		super.onPause();
	}

	@Override
	public final void onPriceUpdate(final TradeData data)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				onAnswer(data);
			}
		});
	}

	/** An answer, the page's or another's (by its list or symbols), on the UI thread. */
	protected abstract void onAnswer(TradeData data);

	/** Asks fields of the stock shown ("<code>.HK"). */
	protected void requestStock(String... fields)
	{
		ArrayList<String> symbols = new ArrayList<String>();
		symbols.add(code + ".HK");
		requestSymbols(symbols, fields);
	}

	/**
	 * @return the row of the stock shown in an answer; null when the answer is another's, or when
	 *         the server does not know the code (then reported).
	 */
	protected PriceInfo stockOf(TradeData data)
	{
		for (PriceInfo price : data.getPrices())
		{
			// Skips a row when no stock is shown, when the answer is to a server list, or when the
			// symbol differs; the match ignores case, so code "700" also matches "700.hk".
			if (code == null || data.getList() != null || !price.getSymbol().equalsIgnoreCase(code + ".HK"))
				continue;
			if (price.getCode() != null)
				return price;
			// A matching row without a code means an unknown stock. reportUnknown sets code to
			// null, so the remaining rows are skipped and null is returned.
			reportUnknown();
		}
		return null;
	}

	/** Asks fields (codes such as Q3) of the symbols ("700.HK", "HSI"). */
	protected void requestSymbols(ArrayList<String> symbols, String... fields)
	{
		TradeRequester.getInstance().requestQuotes(AppConfig.getInstance().getLoginId(), AppConfig.getInstance().getSessionToken(),
				AppConfig.getInstance().getBrokerCode(), TradeTypes.fromLanguageId(languageId()), false, symbols,
				new ArrayList<String>(Arrays.asList(fields)));
	}

	/** Asks fields of the symbols of a list the server keeps ("indices", "fx", ...). */
	protected void requestList(String list, String... fields)
	{
		TradeRequester.getInstance().requestList(AppConfig.getInstance().getLoginId(), TradeTypes.fromLanguageId(languageId()), list,
				new ArrayList<String>(Arrays.asList(fields)));
	}
}
