/*
 * Immutable. LoginService sets success to true when the reply carries no error.
 */
package com.evvevik.client.model.login.result;

/**
 * The answer to a registration: whether the server took it.
 */
public final class LoginResult {
	private final boolean success;

	public LoginResult(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
