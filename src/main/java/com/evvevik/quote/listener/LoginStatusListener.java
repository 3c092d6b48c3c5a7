/*
 * Callback that hands the receiver a LoginStatus once the quote server accepts a streaming login.
 */
package com.evvevik.quote.listener;

import com.evvevik.quote.response.data.LoginStatus;

/**
 * Hears the quote server accept a login on a streaming link.
 */
public interface LoginStatusListener {

	void onLoginStatus(LoginStatus status);
}
