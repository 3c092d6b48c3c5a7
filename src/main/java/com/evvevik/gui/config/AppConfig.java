package com.evvevik.gui.config;

import java.util.ArrayList;

/**
 * Mutable global settings. The account fields start empty and can be overwritten at runtime. The
 * instance holds the logged-in session: its ids, the broker's service codes (MT_TELETEXT,
 * MT_STOCK_WATCH ...) and whether the broker notice was accepted.
 */
public final class AppConfig
{
	public static String accountName;
	public static String accountCode;
	public static String appVersion;
	public static String baseUrl;
	public static String servicePath;
	public static String languageCode;
	/** Host and port of the A-share web pages (index, ranking, news, quote). */
	public static String serverAddress = "push.broker.example";
	public static int serverPort = 80;

	static
	{
		accountName = "";
		accountCode = "";
		appVersion = "2";
		baseUrl = "https://xml.broker.example/mobile/1_0";
		servicePath = "/SCTHK";
		languageCode = "en";
	}

	private static final AppConfig instance = new AppConfig();

	private final ArrayList<String> features = new ArrayList<String>();
	private int userId;
	private String loginId = "";
	private String sessionToken = "";
	private String brokerCode = "";
	private boolean noticeAccepted;

	public static AppConfig getInstance()
	{
		return instance;
	}

	/** The live list of the session's service codes. */
	public static ArrayList<String> getFeatures()
	{
		return instance.features;
	}

	/** Replaces the service codes; null empties them. */
	public void setTypeList(ArrayList<String> types)
	{
		features.clear();
		if (types != null)
			features.addAll(types);
	}

	/** Takes the ids of a new session. */
	public void setSession(int userId, String loginId, String sessionToken, String brokerCode)
	{
		this.userId = userId;
		this.loginId = loginId;
		this.sessionToken = sessionToken;
		this.brokerCode = brokerCode;
	}

	public int getUserId()
	{
		return userId;
	}

	public String getLoginId()
	{
		return loginId;
	}

	public String getSessionToken()
	{
		return sessionToken;
	}

	public String getBrokerCode()
	{
		return brokerCode;
	}

	public String getServerAddress()
	{
		return serverAddress;
	}

	public int getServerPort()
	{
		return serverPort;
	}

	public boolean isNoticeAccepted()
	{
		return noticeAccepted;
	}

	/** Forgets the session: ids, service codes and the notice flag. */
	public void reset()
	{
		setSession(0, "", "", "");
		features.clear();
		noticeAccepted = false;
	}
}
