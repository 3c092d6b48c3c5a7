/*
 * Callback that delivers each QueueResponse, a bid or ask queue update, for a subscribed stock.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.message.response.QueueResponse;

/**
 * Receives the bid or ask queue of each stock its widget subscribed with
 * QuoteSubscriber.subscribeQueue.
 */
public interface QueueListener {

	void onQueue(QueueResponse queue);
}
