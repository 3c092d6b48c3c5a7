/*
 * Callback that delivers a NameMapResponse in reply to a quote subscription.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.message.response.NameMapResponse;

/**
 * Receives the names answering QuoteSubscriber.subscribeQuotes.
 */
public interface NameListener {

	void onNames(NameMapResponse names);
}
