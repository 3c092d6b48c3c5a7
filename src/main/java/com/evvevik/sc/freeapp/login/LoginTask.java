/*
 * Runs one login attempt off the UI thread for LoginPage. When the attempt throws AyersException,
 * it retries once through the login button before it reports a connection failure.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.sc.network.NetworkUtils;
import com.evvevik.sc.timexml.TimeXmlParser;
import com.evvevik.ayers.exception.AyersException;
import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.gui.config.LanguageCodes;

final class LoginTask implements Runnable {
	
	final LoginPage page;
	
	private final String loginName;
	
	private final String password;

	LoginTask(LoginPage page, String loginName, String password) {
		this.page = page;
		this.loginName = loginName;
		this.password = password;
	}

	@Override
	public final void run() {
		try {
			String ip = "";
			// The IP sent with the login comes from TimeXmlParser's time info when that has
			// loaded, and otherwise from the device's local address.
			if(TimeXmlParser.getInstance().getTimeInfo()==null){
				ip = NetworkUtils.getLocalIpAddress();
			}else{
				ip = TimeXmlParser.getInstance().getTimeInfo().getIp();
			}
			ConnectionManager.getInstance().prepareLogin();
			ConnectionManager.getInstance().login(this.loginName, this.password, LanguageCodes.getLanguageCode(page.languageCode), "ExampleCo Android", ip);
		} catch (AyersException e) {
			// Retry once against the default server before reporting the failure.
			if (page.retryCount == 0) {
				AyersNetworkConfig.host = "trading-gateway.example";
				AyersNetworkConfig.port = 20807;
				
				++page.retryCount;
				
				// Posting a click re-runs LoginPage.onClick on the page's handler thread, which
				// checks the form again and starts a new LoginTask, now with retryCount at 1.
				page.handler.post(new LoginButtonClicker(this));
				
			} else {
				page.onConnectionFailed();
				page.retryCount = 0;
			}
		}
	}
	
	
}
