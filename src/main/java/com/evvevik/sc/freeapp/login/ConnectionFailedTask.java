/*
 * A Runnable carrying the text to show; run hides the page's progress dialog first, then shows
 * that text on the page's activity.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.util.ui.DensityUtils;

/**
 * The gateway could not be reached: the login stops and the message says so.
 */
final class ConnectionFailedTask implements Runnable {
	private final LoginPage page;
	private final String message;

	ConnectionFailedTask(LoginPage page, String message) {
		this.page = page;
		this.message = message;
	}

	@Override
	public final void run() {
		page.hideProgressDialog();
		DensityUtils.showMessage(page.activity, message);
	}
}
