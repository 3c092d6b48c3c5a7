/*
 * Only redraws the queue panel, through refreshView.
 */
package com.evvevik.ayers.tradepage.order;

final class RefreshTask implements Runnable
{
	RefreshTask( OrderQueuePanel owner )
	{
		this.owner = owner;
	}

	final OrderQueuePanel owner;

	@Override
	public final void run()
	{
		owner.refreshView();
	} 
}
