/*
 * Maps the gateway's two_factor_mode text onto these constants by exact constant name.
 */
package com.evvevik.ayers.type;

/**
 * Second login step of an account, as the gateway names it in two_factor_mode.
 */
public enum TwoFactorMode {
	NONE, EMAIL, SMS, SOFTWARE_TOKEN;

	/**
	 * Throws IllegalArgumentException for a name that is not listed.
	 */
	public static TwoFactorMode fromValue(String value) {
		// valueOf is case-sensitive, so "sms" is refused; null gives NullPointerException.
		return valueOf(value);
	}
}
