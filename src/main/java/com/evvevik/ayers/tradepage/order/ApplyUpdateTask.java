/*
 * Applies one price response to the queue panel, then redraws the panel so the view shows the new
 * data.
 */
package com.evvevik.ayers.tradepage.order;

import com.evvevik.quote.message.response.PriceResponse;

final class ApplyUpdateTask implements Runnable
{
	ApplyUpdateTask( OrderQueuePanel owner, final PriceResponse update )
	{
		this.owner = owner;
		this.update = update;
	}

	final OrderQueuePanel owner;
	private final PriceResponse update;

	@Override
	public final void run()
	{
		owner.applyUpdate( update );
		owner.refreshView();
	} 
}
