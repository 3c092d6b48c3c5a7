/*
 * A single method, so a lambda can implement it.
 */
package com.evvevik.ayers.listener;

import com.evvevik.ayers.login.response.LoginResponse;

/**
 * Receives a login reply that carries a message for the user.
 */
public interface ResponseListener {
	void onResponse(LoginResponse response);
}
