/*
 * Eagerly created single registry through which the app registers its KeyCallback with the key
 * module.
 */
package com.evvevik.key.client.registry;

import com.evvevik.key.client.KeyCallback;
import com.evvevik.common.client.registry.ModuleRegistry;

/**
 * Registration with the key service module.
 */
public final class MaKeyRegistry extends ModuleRegistry<KeyCallback>
{
	private static final MaKeyRegistry instance = new MaKeyRegistry();

	public static MaKeyRegistry getInstance()
	{
		return instance;
	}
}
