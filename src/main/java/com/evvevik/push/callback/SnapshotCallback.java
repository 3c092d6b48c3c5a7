/*
 * Implemented by whoever issues field quote requests; each reply arrives already parsed as a
 * QuoteSnapshot.
 */
package com.evvevik.push.callback;

import com.evvevik.push.data.response.QuoteSnapshot;

/**
 * Receives the replies to field quote requests (PushRequester's nine-argument requestQuote):
 * prices of each requested stock.
 */
public interface SnapshotCallback {

	void onQuoteSnapshot(QuoteSnapshot snapshot);
}
