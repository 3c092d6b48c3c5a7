/*
 * Checked exception carrying only a message, thrown when a quote subscription cannot be sent.
 */
package com.evvevik.quote.error;

/**
 * A quote subscription could not be sent (the streaming link is not open).
 */
public class ServiceException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
