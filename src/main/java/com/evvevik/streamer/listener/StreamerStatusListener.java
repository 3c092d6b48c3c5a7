/*
 * onConnecting comes from StreamerConnection.connect on the caller's thread, while onConnected and
 * onDisconnected come from the link's callbacks.
 */
package com.evvevik.streamer.listener;

/**
 * Hears the snapshot quote link connect and drop; called on the link's own threads.
 */
public interface StreamerStatusListener {

	void onConnecting();

	void onConnected();

	/**
	 * The server dropped the link or it could not be opened.
	 */
	void onDisconnected();
}
