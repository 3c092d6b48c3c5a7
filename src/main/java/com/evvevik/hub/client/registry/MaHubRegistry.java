/*
 * Eagerly created single registry through which the app registers its HubCallback with the hub
 * module.
 */
package com.evvevik.hub.client.registry;

import com.evvevik.hub.client.HubCallback;
import com.evvevik.common.client.registry.ModuleRegistry;

/**
 * Registration with the hub service module.
 */
public final class MaHubRegistry extends ModuleRegistry<HubCallback>
{
	private static final MaHubRegistry instance = new MaHubRegistry();

	public static MaHubRegistry getInstance()
	{
		return instance;
	}
}
