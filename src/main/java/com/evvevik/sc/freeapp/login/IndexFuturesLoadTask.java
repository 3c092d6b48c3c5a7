/*
 * Brings up the futures quote link: opens the futures connection, then logs in on it with the user
 * id, login id and session token from AppConfig. A failed login only prints its stack trace; the
 * page is never told.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.quote.exception.QuoteRequestException;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.QuoteRequest;

/**
 * Opens the index futures link and logs in on it with the account's quote session; the main screen subscribes to the futures later.
 */
final class IndexFuturesLoadTask implements Runnable {
	private final LoginPage page;

	IndexFuturesLoadTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		ConnectionManager.getInstance().openFuturesConnection();
		try {
			QuoteRequest.loginFutures(AppConfig.getInstance().getUserId(), AppConfig.getInstance().getLoginId(),
					AppConfig.getInstance().getSessionToken());
		} catch (QuoteRequestException e) {
			e.printStackTrace();
		}
	}
}
