/*
 * Copies the title field and msg text out of an order reply; either is "" when the reply lacks it.
 */
package com.evvevik.ayers.login.response;

/**
 * The result of placing, amending or cancelling an order (1201-1203): a title and a message.
 */
public final class TradeInfo {

	private final String title;
	private final String message;

	public TradeInfo(LoginResponse reply) {
		title = reply.getField("title");
		message = reply.getMessage();
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}
}
