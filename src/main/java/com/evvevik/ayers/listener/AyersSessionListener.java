/*
 * Two callbacks: the gateway ending the session, and a fresh login starting a new one.
 */
package com.evvevik.ayers.listener;

/**
 * Told when the gateway ends the session (expired, or the account logged in elsewhere) and when
 * a new login resets it. Registered through ConnectionManager.addListener.
 */
public interface AyersSessionListener {
	void onSessionExpired();

	void onSessionReset();
}
