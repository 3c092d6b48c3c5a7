/*
 * Holds the quote server's host, port and connect timeout in mutable static fields. QuoteLink
 * reads them on every connect attempt, so changes apply from the next open.
 */
package com.evvevik.quote.config;

/**
 * Address of the quote server that every quote link (streaming index, futures and snapshot)
 * connects to. Tests and the start command point it at the stand-in.
 */
public final class QuoteServerConfig {

	public static String host = "quote.broker.example";
	public static int port = 8101;
	/**
	 * Connect timeout in milliseconds.
	 */
	public static int timeout = 15000;

	private static final QuoteServerConfig instance = new QuoteServerConfig();

	private QuoteServerConfig() {
	}

	public static QuoteServerConfig getInstance() {
		return instance;
	}
}
