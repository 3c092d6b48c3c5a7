package com.evvevik.ayers.tradepage.order;

import com.evvevik.trade.api.response.UpdateResponse;

/**
 * Applies the update to the owner's data first so that refreshView then shows it.
 */
final class ApplyUpdateTask implements Runnable
{
	ApplyUpdateTask( OrderQueuePanel owner, final UpdateResponse update )
	{
		this.owner = owner;
		this.update = update;
	}

	final OrderQueuePanel owner;
	private final UpdateResponse update;

	@Override
	public final void run()
	{
		owner.applyUpdate( update );
		owner.refreshView();
	} 
}
