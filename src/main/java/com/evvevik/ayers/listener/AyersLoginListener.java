/*
 * Callbacks for one login or logout round. Success has onLoginSuccess, while a non-login answer, a
 * refusal and a failed authentication each have their own method.
 */
package com.evvevik.ayers.listener;

import com.evvevik.ayers.login.response.ErrorInfo;

/**
 * Steps of logging in and out of the trading gateway.
 */
public interface AyersLoginListener {
	void onLoginStarted();

	void onLoginSuccess();

	/** The gateway's answer was no login reply. */
	void onLoginFailed();

	/** The gateway refused the login, e.g. a wrong password. */
	void onLoginError(ErrorInfo error);

	void onAuthenticationFailed();

	void onLogoutStarted();

	void onLogoutSuccess();
}
