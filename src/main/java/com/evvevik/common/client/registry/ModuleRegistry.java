/*
 * Holds one module's registration in plain fields, replaced on each successful register call;
 * BrokerRegistry and MaGatewayRegistry are its per-module singletons.
 */
package com.evvevik.common.client.registry;

/**
 * Base of the service module registries: the app registers its callback for the module with its
 * package name and broker id at start, and the module's code reads them back.
 */
public abstract class ModuleRegistry<T>
{
	private T callback;
	private String packageName;
	private int brokerId;

	/** Keeps the callback, package name and broker id; a missing callback is refused. */
	public void register(T callback, String packageName, int brokerId) throws RegisterException
	{
		// Checked before any field is set, so a refused call leaves the earlier registration
		// intact.
		if (callback == null)
			throw new RegisterException("no callback for " + packageName);

		this.callback = callback;
		this.packageName = packageName;
		this.brokerId = brokerId;
	}

	public T getCallback()
	{
		return callback;
	}
}
