/*
 * LoginService sends these in a set, so each market appears at most once per registration.
 */
package com.evvevik.client.type;

/**
 * Markets a registration covers: Hong Kong, and Shanghai for China Connect accounts.
 */
public enum Region {
	HK,
	SH
}
