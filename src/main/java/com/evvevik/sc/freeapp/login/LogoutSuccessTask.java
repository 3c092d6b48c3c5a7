/*
 * Hides the progress dialog, clears loginDone so the page no longer counts as logged in, and stops
 * streaming through LoginPage's static stopStreaming.
 */
package com.evvevik.sc.freeapp.login;

/**
 * The session ended from the login screen: the streams the login started stop.
 */
final class LogoutSuccessTask implements Runnable {
	private final LoginPage page;

	LogoutSuccessTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.hideProgressDialog();
		page.loginDone = false;
		LoginPage.stopStreaming();
	}
}
