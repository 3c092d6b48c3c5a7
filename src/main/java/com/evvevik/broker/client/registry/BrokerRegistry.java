/*
 * Gives the broker module one shared registry, typed to BrokerCallback, whose register and
 * getCallback come from ModuleRegistry.
 */
package com.evvevik.broker.client.registry;

import com.evvevik.broker.client.BrokerCallback;
import com.evvevik.common.client.registry.ModuleRegistry;

/**
 * Registration with the broker service module.
 */
public final class BrokerRegistry extends ModuleRegistry<BrokerCallback>
{
	/**
	 * Created when the class loads, so every caller shares this one object.
	 */
	private static final BrokerRegistry instance = new BrokerRegistry();

	public static BrokerRegistry getInstance()
	{
		return instance;
	}
}
