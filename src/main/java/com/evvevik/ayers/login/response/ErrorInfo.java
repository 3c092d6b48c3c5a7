/*
 * Pulls the error_code field and the msg text out of a parsed error reply, so listeners get both
 * without reading the XML; each is "" when the reply lacks it.
 */
package com.evvevik.ayers.login.response;

/**
 * An error reply: error_code names the fault (e.g. BAD_PASSWORD, NO_SESSION, DUPLICATE_LOGIN) and
 * msg says it to the user.
 */
public final class ErrorInfo {

	private final String code;
	private final String message;

	public ErrorInfo(LoginResponse reply) {
		code = reply.getField("error_code");
		message = reply.getMessage();
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
