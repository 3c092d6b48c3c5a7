/*
 * MessageBus calls onRegistrationResult and onRegistrationError, both on the thread that delivers
 * LoginService's reply.
 */
package com.evvevik.client.listener;

import com.evvevik.client.model.login.result.LoginResult;

/**
 * Follows the registration with the broker's services: the server's answer, an answer that could
 * not be read, and the user's completing or cancelling it.
 */
public interface ClientRegistrationListener {

	void onRegistrationResult(LoginResult loginResult);

	void onRegistrationError();

	void onRegistrationCompleted();

	void onRegistrationCancelled();
}
