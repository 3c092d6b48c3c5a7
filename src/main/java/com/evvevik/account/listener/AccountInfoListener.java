/*
 * Callbacks a screen registers with AccountInfoManager under a byte key. A request ends in
 * received then loaded, or in failed alone.
 */
package com.evvevik.account.listener;

/**
 * Follows the account information request: the reply arrived, its services and ids are stored,
 * or the request failed.
 */
public interface AccountInfoListener {

	void onAccountInfoReceived();

	void onAccountInfoLoaded();

	void onAccountInfoFailed();
}
