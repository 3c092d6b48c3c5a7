/*
 * Hides the progress dialog, then shows a DisclaimerDialog wired to the callback listener and
 * keeps it in the page's networkDialog field; any retry or logout comes from that listener, not
 * from this task.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.gui.listeners.CallbackListener;

/**
 * The registration failed: the broker's disclaimer asks again, agreeing retries the registration
 * and declining logs out (the listener's onResult and onError).
 */
final class RegistrationErrorTask implements Runnable {
	private final LoginPage page;
	private final CallbackListener listener;

	RegistrationErrorTask(LoginPage page, CallbackListener listener) {
		this.page = page;
		this.listener = listener;
	}

	@Override
	public final void run() {
		page.hideProgressDialog();
		page.networkDialog = new DisclaimerDialog(page.activity, listener);
		page.networkDialog.show();
	}
}
