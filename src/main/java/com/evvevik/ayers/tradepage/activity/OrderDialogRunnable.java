/*
 * Runnable that the snapshot trade page posts to its UI handler after an order response; when run,
 * it shows an InfoDialog on the given activity with the order's TradeInfo and the Resettable that
 * receives the dialog's callbacks.
 */
package com.evvevik.ayers.tradepage.activity;

import android.app.Activity;

import com.evvevik.ayers.login.response.TradeInfo;
import com.evvevik.ayers.tradepage.dialog.InfoDialog;
import com.evvevik.ayers.tradepage.listener.Resettable;

final class OrderDialogRunnable implements Runnable
{
    private final Activity activity;
    private final TradeInfo message;
    private final Resettable listener;
    final AyersSnapshotTradePage page;

    OrderDialogRunnable(AyersSnapshotTradePage page, Activity activity, TradeInfo message,
	    Resettable listener)
    {
        this.page = page;
	this.activity = activity;
	this.message = message;
	this.listener = listener;
    }

    @Override
    public final void run()
    {
	new InfoDialog(activity, message, listener).show();
    }

}
