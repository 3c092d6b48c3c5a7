/*
 * Shows the owner's balance field as it stands when the task runs, not when it was built.
 */
package com.evvevik.ayers.tradepage.order;

final class BalanceTask implements Runnable
{
	BalanceTask( OrderQueuePanel owner )
	{
		this.owner = owner;
	}

	final OrderQueuePanel owner;

	@Override
	public final void run()
	{
		owner.showBalance( owner.balance );
	}
}
