/*
 * Notified by MessageBus, on the thread that reported it, when LoginService gets no reply from the
 * gateway.
 */
package com.evvevik.client.listener;

/**
 * Hears that a client service could not reach its server.
 */
public interface ClientConnectionListener {

	void onConnectionFailed();
}
