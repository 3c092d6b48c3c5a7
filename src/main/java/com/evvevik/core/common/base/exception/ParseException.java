/*
 * Checked; LoginService throws it for a broker id that is not a number.
 */
package com.evvevik.core.common.base.exception;

/**
 * A reply or document could not be read.
 */
public class ParseException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ParseException(String message)
	{
		super(message);
	}
}
