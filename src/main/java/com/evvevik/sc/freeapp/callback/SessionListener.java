/*
 * Single callback; LoginPage implements it to dismiss and forget its duplicate-login dialog.
 */
package com.evvevik.sc.freeapp.callback;

public interface SessionListener {

	void onSessionDismissed();

}
