/*
 * Gives the gateway module one shared registry, typed to GatewayCallback, with register and
 * getCallback from ModuleRegistry.
 */
package com.evvevik.gateway.client.registry;

import com.evvevik.gateway.client.GatewayCallback;
import com.evvevik.common.client.registry.ModuleRegistry;

/**
 * Registration with the gateway service module.
 */
public final class MaGatewayRegistry extends ModuleRegistry<GatewayCallback>
{
	/**
	 * Created at class load; every caller shares it.
	 */
	private static final MaGatewayRegistry instance = new MaGatewayRegistry();

	public static MaGatewayRegistry getInstance()
	{
		return instance;
	}
}
