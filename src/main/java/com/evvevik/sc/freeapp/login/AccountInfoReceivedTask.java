/*
 * A Runnable that only sets the page's loginRequested flag; it starts no request itself.
 */
package com.evvevik.sc.freeapp.login;

/**
 * The account information arrived; the registration follows once it is stored.
 */
final class AccountInfoReceivedTask implements Runnable {
	private final LoginPage page;

	AccountInfoReceivedTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.loginRequested = true;
	}
}
