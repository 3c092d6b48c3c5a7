/*
 * Callbacks that follow two streaming quote links through their connecting, connected and
 * disconnected states. Each link and state has its own method, so a receiver tells the links apart
 * by the method called.
 */
package com.evvevik.quote.listener;

/**
 * Hears the streaming quote links (index/streamer and futures) connect and drop; called on the
 * links' own threads.
 */
public interface ConnectionListener {

	void onStreamerConnecting();

	void onStreamerConnected();

	/**
	 * The server dropped the index link or it could not be opened.
	 */
	void onStreamerDisconnected();

	void onFuturesConnecting();

	void onFuturesConnected();

	/**
	 * The server dropped the futures link or it could not be opened.
	 */
	void onFuturesDisconnected();
}
