/*
 * Checked, so callers must catch or declare it; the underlying failure is kept as its cause.
 */
package com.evvevik.ayers.exception;

/**
 * The trading gateway could not be reached or gave no reply.
 */
public final class AyersException extends Exception {
	public AyersException(String message, Throwable cause) {
		super(message, cause);
	}
}
