/*
 * Callback that delivers each streaming PriceResponse for a subscribed stock to its widget.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.message.response.PriceResponse;

/**
 * Receives the streaming price of each stock its widget subscribed with
 * QuoteSubscriber.subscribePrice.
 */
public interface PriceListener {

	void onPrice(PriceResponse price);
}
