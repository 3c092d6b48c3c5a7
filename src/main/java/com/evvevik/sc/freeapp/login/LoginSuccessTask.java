/*
 * Sets loginDone before either check runs, so both see the page as logged in; checkAuthMethod runs
 * only when checkRegistrationReminder returns false.
 */
package com.evvevik.sc.freeapp.login;

/**
 * After a login the gateway took: the registration reminder first, else the two-factor check.
 */
final class LoginSuccessTask implements Runnable {
	private final LoginPage page;

	LoginSuccessTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.loginDone = true;
		if (!page.checkRegistrationReminder()) {
			page.checkAuthMethod();
		}
	}
}
