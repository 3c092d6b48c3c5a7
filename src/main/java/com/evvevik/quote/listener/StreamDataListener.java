/*
 * StreamListenerRegistry.onQuote calls this on the link thread, once per tick matching its widget
 * and stream key.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.response.data.QuoteData;

/**
 * Receives the quote ticks of the items its widget subscribed on one stream.
 */
public interface StreamDataListener {

	void onQuoteUpdate(QuoteData data);
}
