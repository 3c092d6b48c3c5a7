/*
 * A Runnable whose run hands control to LoginPage.performLoginRequest and does nothing else
 * itself.
 */
package com.evvevik.sc.freeapp.login;

/**
 * The account's services are known: registers with the broker's services for its markets.
 */
final class AccountInfoLoadedTask implements Runnable {
	private final LoginPage page;

	AccountInfoLoadedTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.performLoginRequest();
	}
}
