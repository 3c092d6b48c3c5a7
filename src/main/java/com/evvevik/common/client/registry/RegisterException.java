/*
 * Thrown by ModuleRegistry.register when no callback is given; the message names the package.
 */
package com.evvevik.common.client.registry;

/**
 * A service module refused a registration.
 */
public class RegisterException extends Exception
{
	private static final long serialVersionUID = 1L;

	public RegisterException(String message)
	{
		super(message);
	}
}
