/*
 * Callback through which PushManager hands each parsed market quote to a registered receiver.
 */
package com.evvevik.push.listener;

import com.evvevik.push.data.response.MarketQuote;

/**
 * Receives market quotes (spread tables).
 */
public interface QuoteListener {

	void onQuoteUpdate(MarketQuote quote);
}
