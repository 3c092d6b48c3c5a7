/*
 * A Runnable whose run always hides the progress dialog but calls LoginPage.stopStreaming only
 * when loginDone is set, so an unfinished login stops nothing.
 */
package com.evvevik.sc.freeapp.login;

/**
 * The link to the gateway closed: no login is in progress any more, and the streams a finished login started stop.
 */
final class DisconnectedTask implements Runnable {
	private final LoginPage page;

	DisconnectedTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.hideProgressDialog();
		if (page.loginDone) {
			LoginPage.stopStreaming();
		}
	}
}
