/*
 * Hides the progress dialog and, for a non-null message, shows it through DensityUtils.showMessage
 * on the page's activity.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.util.ui.DensityUtils;

/**
 * The login stopped; the message, when there is one, tells why.
 */
final class ShowMessageTask implements Runnable {
	private final LoginPage page;
	private final String message;

	ShowMessageTask(LoginPage page, String message) {
		this.page = page;
		this.message = message;
	}

	@Override
	public final void run() {
		page.hideProgressDialog();
		// A null message only ends the progress display; an empty string is still shown.
		if (message != null) {
			DensityUtils.showMessage(page.activity, message);
		}
	}
}
