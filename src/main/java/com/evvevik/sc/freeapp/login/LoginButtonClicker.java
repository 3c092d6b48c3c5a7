/*
 * Replays a click on the login page's button so that LoginTask can retry a failed login on the
 * page's handler thread.
 */
package com.evvevik.sc.freeapp.login;

final class LoginButtonClicker implements Runnable {
	
	final LoginTask task;

	LoginButtonClicker(LoginTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.page.loginButton.performClick();
	}
	

}
