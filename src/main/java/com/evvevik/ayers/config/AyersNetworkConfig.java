/*
 * Public mutable statics with no accessors, so any assignment changes what the next reader sees.
 * The values here are defaults until the login page sets them.
 */
package com.evvevik.ayers.config;

/**
 * Address of the trading gateway. The login page sets these; tests and the start command point
 * host and port at the stand-in on 127.0.0.1.
 */
public final class AyersNetworkConfig {
	public static String host = "trading-gateway.example";
	public static int port = 20807;
	/** Connection key. The line protocol is plain text, so the key is not used on the wire. */
	public static byte[] key = "KEY_PLACEHOLDER".getBytes();
	/** Connect and read timeout in milliseconds. */
	public static int timeout = 15000;
}
