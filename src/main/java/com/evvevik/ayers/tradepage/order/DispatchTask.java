/*
 * Sends a queue response to the owner's success handler or its failure handler, chosen by the
 * response's isSuccess flag.
 */
package com.evvevik.ayers.tradepage.order;

import com.evvevik.quote.message.response.QueueResponse;

final class DispatchTask implements Runnable
{
	DispatchTask( OrderQueuePanel owner, final QueueResponse event )
	{
		this.owner = owner;
		this.event = event;
	}

	final OrderQueuePanel owner;
	private final QueueResponse event;

	@Override
	public final void run()
	{
		if( event.isSuccess() )
		{
			owner.handleSuccess( event );
		}
		else
		{
			owner.handleFailure( event );
		}
	}
}
