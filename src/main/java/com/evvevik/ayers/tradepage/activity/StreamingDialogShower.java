package com.evvevik.ayers.tradepage.activity;

import android.app.Activity;

import com.evvevik.ayers.login.response.TradeInfo;
import com.evvevik.ayers.tradepage.listener.Resettable;
import com.evvevik.ayers.tradepage.dialog.InfoDialog;

/**
 * Runnable class to show the dialog
 * 
 * 
 */
final class StreamingDialogShower implements Runnable {

	/**
	 * Field not read in this runnable.
	 */
	final AyersStreamingTradePage page;
	
	/** activity to use */
	private final Activity activity;
	
	/** trade info */
	private final TradeInfo details;
	
	/** listener reset when the dialog is closed */
	private final Resettable listener;
	
	
	//	Default Constructor
	/* package */ StreamingDialogShower(AyersStreamingTradePage page, Activity activity, TradeInfo details, Resettable listener) {
		// listener is passed to the dialog as the listener it resets when closed; a new
		// InfoDialog is built on every run.
		this.page = page;
		this.activity = activity;
		this.details = details;
		this.listener = listener;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		(new InfoDialog(activity, details, listener)).show();
	}
	
}
