package com.evvevik.ayers.tradepage.order;

import com.evvevik.trade.api.response.QueryResponse;

/**
 * Shows only the part of the query result for the owner's tradeType.
 */
final class QuoteTask implements Runnable
{
	QuoteTask( OrderQueuePanel owner, final QueryResponse result )
	{
		this.owner = owner;
		this.result = result;
	}

	final OrderQueuePanel owner;
	private final QueryResponse result;

	@Override
	public final void run()
	{
		owner.showResult( result.getResult( owner.tradeType ) );
	} 
}
