/*
 * A single method, so a lambda can implement it; it receives the parsed authentication reply.
 */
package com.evvevik.ayers.listener;

import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;

/**
 * Receives the parsed reply of a successful login.
 */
public interface AyersLoginResponseListener {
	void onLoginResponse(ClientTradingLoginAuthenResponse response);
}
