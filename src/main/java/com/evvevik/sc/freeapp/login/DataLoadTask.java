/*
 * A Runnable that calls AccountUtils.requestStatus once each time it runs and keeps no result.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.ayers.manager.AccountUtils;

/**
 * Loads in the background what the main screens read after login: the account's trading status, which also proves the session to the gateway.
 */
final class DataLoadTask implements Runnable {
	private final LoginPage page;

	DataLoadTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		AccountUtils.requestStatus();
	}
}
