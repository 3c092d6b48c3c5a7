/*
 * Callback with no arguments, called when the index list has finished loading.
 */
package com.evvevik.quote.listener;

/**
 * Hears that the index list has (re)loaded.
 */
public interface IndexListListener {

	void onIndexListLoaded();
}
