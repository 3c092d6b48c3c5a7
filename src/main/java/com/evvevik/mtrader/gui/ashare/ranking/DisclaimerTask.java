/*
 * Posted by AShareIndexPage.showDisclaimer so the dialog work runs on the handler's thread rather
 * than the script thread; the context is taken from SharedDataStore, not from the page.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.content.Context;

import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.util.common.SharedDataStore;

/**
 * hides the virtual keyboard and shows the disclaimer dialog on the streamer tab context
 */
final class DisclaimerTask implements Runnable {
	final AShareIndexPage owner;
	
	DisclaimerTask(AShareIndexPage ownerRef) {
		owner = ownerRef;
	}

	@Override
	public void run() {
		final Context streamerTabActivityContext = (Context) (SharedDataStore.getInstance().get(
				"STREAMER_TAB_ACTIVITY_CONTEXT"));
		// If no context has been stored, nothing is hidden or shown; a failure while showing the
		// dialog is printed and otherwise ignored.
		if (streamerTabActivityContext != null) {
			VirtualKeyboardManager.getInstance().hide();
			try {
				new DisclaimerDialog(streamerTabActivityContext).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
