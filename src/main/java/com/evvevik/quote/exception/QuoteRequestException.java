/*
 * Checked exception carrying only a message, thrown when a streaming quote request cannot be sent.
 */
package com.evvevik.quote.exception;

/**
 * A streaming quote request could not be sent (the link is not open).
 */
public class QuoteRequestException extends Exception {

	private static final long serialVersionUID = 1L;

	public QuoteRequestException(String message) {
		super(message);
	}
}
