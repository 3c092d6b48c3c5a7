/*
 * Shares one mutable list of market and service codes across the app, filled and cleared by its
 * callers, and reads the user code from LoginSettings on demand.
 */
package com.evvevik.core.account;

import com.evvevik.ayers.session.LoginSettings;

import java.util.ArrayList;

/**
 * The logged-in account's market and service codes (MT_CCOG, MT_CCOG_SZ, MT_A_SHARE ...), as the
 * account information service reports them after login.
 */
public final class AccountInfo
{
	private static final AccountInfo instance = new AccountInfo();

	private final ArrayList<String> marketTypes = new ArrayList<String>();

	public static AccountInfo getInstance()
	{
		return instance;
	}

	/** The live list of codes. */
	public ArrayList<String> getMarketTypes()
	{
		// The same list is returned every time, so adding to it changes what every reader sees,
		// and clear empties it for all of them.
		return marketTypes;
	}

	/** The account code of the login, which the token app makes its token for. */
	public String getUserCode()
	{
		// Read from LoginSettings on each call rather than stored here, so it follows the current
		// login.
		return LoginSettings.getInstance().getClientId();
	}

	public void clear()
	{
		marketTypes.clear();
	}
}
