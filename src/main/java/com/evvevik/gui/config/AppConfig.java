package com.evvevik.gui.config;

/**
 * Mutable global settings. The account fields start empty and can be overwritten at runtime.
 */
public final class AppConfig
{
	public static String accountName;
	public static String accountCode;
	public static String appVersion;
	public static String baseUrl;
	public static String servicePath;
	public static String languageCode;

	static
	{
		accountName = "";
		accountCode = "";
		appVersion = "2";
		baseUrl = "https://xml.broker.example/mobile/1_0";
		servicePath = "/SCTHK";
		languageCode = "en";
	}
}
