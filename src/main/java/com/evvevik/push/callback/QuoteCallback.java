/*
 * Implemented by whoever issues code look-ups; each reply arrives already parsed as a
 * QuoteSnapshot.
 */
package com.evvevik.push.callback;

import com.evvevik.push.data.response.QuoteSnapshot;

/**
 * Receives the replies to code look-ups (PushRequester's six-argument requestQuote): code and
 * name of each requested stock.
 */
public interface QuoteCallback {

	void onQuoteUpdate(QuoteSnapshot snapshot);
}
