/*
 * Fired by TeletextStreamManager.onIndexListLoaded, once for each loaded list.
 */
package com.evvevik.teletext.listener;

/**
 * Hears that the teletext stream is ready: the index link is open and the index list loaded.
 */
public interface TeletextStreamListener {

	void onTeletextReady();
}
