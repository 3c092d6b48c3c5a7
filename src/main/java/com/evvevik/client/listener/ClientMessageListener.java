/*
 * Held by AyersEventManager, to which MessageBus hands its message listeners.
 */
package com.evvevik.client.listener;

/**
 * Told when the trading event service of the new session is ready (AyersEventManager).
 */
public interface ClientMessageListener {
	void onEventServiceReady();
}
