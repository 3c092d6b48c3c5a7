/*
 * Holds the one registry through which the app registers its AccessCallback with the access
 * service module; getInstance always returns the same eagerly created object.
 */
package com.evvevik.access.client.registry;

import com.evvevik.access.client.AccessCallback;
import com.evvevik.common.client.registry.ModuleRegistry;

/**
 * Registration with the access service module.
 */
public final class MaAccessRegistry extends ModuleRegistry<AccessCallback>
{
	private static final MaAccessRegistry instance = new MaAccessRegistry();

	public static MaAccessRegistry getInstance()
	{
		return instance;
	}
}
