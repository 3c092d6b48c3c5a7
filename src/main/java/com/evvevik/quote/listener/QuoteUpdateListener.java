/*
 * A one-method callback interface; implementers receive QuoteItem values through
 * onQuoteItemUpdate, one call per item.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.data.response.QuoteItem;

/**
 * Receives the ranking sectors of subscribed markets.
 */
public interface QuoteUpdateListener {

	void onQuoteItemUpdate(QuoteItem item);
}
