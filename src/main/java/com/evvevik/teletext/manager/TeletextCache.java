/*
 * Eagerly created singleton with no state and no behaviour besides getInstance; calling
 * getInstance only makes sure the class is loaded.
 */
package com.evvevik.teletext.manager;

/**
 * Teletext cache the login screen makes sure exists; the teletext values themselves are kept by
 * IndexListManager and the main screen.
 */
public final class TeletextCache {

	private static final TeletextCache instance = new TeletextCache();

	private TeletextCache() {
	}

	public static TeletextCache getInstance() {
		return instance;
	}
}
