/*
 * Clears the queue panel's fields, ends its loading state and then shows the stock-not-found
 * message.
 */
package com.evvevik.ayers.tradepage.order;

import android.content.Context;
import com.evvevik.ayers.tradepage.activity.resource.StringIds;
import com.evvevik.util.ui.DensityUtils;

final class ErrorTask implements Runnable
{
	ErrorTask( OrderQueuePanel owner )
	{
		this.owner = owner;
	}

	final OrderQueuePanel owner;

	@Override
	public final void run()
	{
		owner.resetFields();

		owner.resultCallback.dismissLoading();
		DensityUtils.showMessage( (Context) owner.activity, owner.activity.getText( StringIds.stockNotFound ).toString() );
	} 
}
