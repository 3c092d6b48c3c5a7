/*
 * Callback through which PushManager hands each parsed QuoteSummary to a registered status
 * receiver.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.data.response.QuoteSummary;

/**
 * Receives the user's quote quota.
 */
public interface QuoteStatusListener {

	void onSummaryUpdate(QuoteSummary summary);
}
