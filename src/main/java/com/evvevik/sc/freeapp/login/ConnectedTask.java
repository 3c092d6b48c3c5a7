/*
 * A Runnable that only sets the page's connectDone flag, touching nothing else.
 */
package com.evvevik.sc.freeapp.login;

/**
 * The gateway answered.
 */
final class ConnectedTask implements Runnable {
	private final LoginPage page;

	ConnectedTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.connectDone = true;
	}
}
