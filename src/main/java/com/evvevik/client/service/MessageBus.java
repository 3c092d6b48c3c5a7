/*
 * Keeps connection and registration listeners in copy-on-write lists and calls them synchronously
 * when LoginService reports. Message listeners are passed through to AyersEventManager instead of
 * being kept here. The report methods are package-private, so only the client service package can
 * fire them.
 */
package com.evvevik.client.service;

import com.evvevik.ayers.manager.AyersEventManager;
import com.evvevik.client.listener.ClientConnectionListener;
import com.evvevik.client.listener.ClientMessageListener;
import com.evvevik.client.listener.ClientRegistrationListener;
import com.evvevik.client.model.login.result.LoginResult;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands what the client services report to their listeners, on the thread that reports it.
 */
public final class MessageBus {

	private static final MessageBus instance = new MessageBus();

	/**
	 * Copy-on-write lists: each notification walks a snapshot, so a listener may add or remove
	 * itself while being called.
	 */
	private final CopyOnWriteArrayList<ClientConnectionListener> connectionListeners = new CopyOnWriteArrayList<ClientConnectionListener>();
	private final CopyOnWriteArrayList<ClientRegistrationListener> registrationListeners = new CopyOnWriteArrayList<ClientRegistrationListener>();

	public static MessageBus getInstance() {
		return instance;
	}

	public void addConnectionListener(ClientConnectionListener listener) {
		// addIfAbsent keeps a listener only once even if it is added twice, comparing by equals.
		connectionListeners.addIfAbsent(listener);
	}

	public void removeConnectionListener(ClientConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/** Message listeners hear of the trading event service, so AyersEventManager holds them. */
	public void addMessageListener(ClientMessageListener listener) {
		AyersEventManager.getInstance().addListener(listener);
	}

	public void removeMessageListener(ClientMessageListener listener) {
		AyersEventManager.getInstance().removeListener(listener);
	}

	public void addRegistrationListener(ClientRegistrationListener listener) {
		registrationListeners.addIfAbsent(listener);
	}

	public void removeRegistrationListener(ClientRegistrationListener listener) {
		registrationListeners.remove(listener);
	}

	/**
	 * Calls the listeners in the order they were added; one that throws stops the rest from being
	 * told.
	 */
	void connectionFailed() {
		for (ClientConnectionListener listener : connectionListeners) {
			listener.onConnectionFailed();
		}
	}

	void registrationResult(LoginResult result) {
		for (ClientRegistrationListener listener : registrationListeners) {
			listener.onRegistrationResult(result);
		}
	}

	void registrationError() {
		for (ClientRegistrationListener listener : registrationListeners) {
			listener.onRegistrationError();
		}
	}
}
