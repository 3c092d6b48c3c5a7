package com.evvevik.ayers.tradepage.order;

import com.evvevik.quote.message.response.NameMapResponse;

/**
 * Shows only the name of the owner's stock out of the names answer.
 */
final class QuoteTask implements Runnable
{
	QuoteTask( OrderQueuePanel owner, final NameMapResponse result )
	{
		this.owner = owner;
		this.result = result;
	}

	final OrderQueuePanel owner;
	private final NameMapResponse result;

	@Override
	public final void run()
	{
		owner.showResult( result.getNames().get( owner.stockCode ) );
	} 
}
