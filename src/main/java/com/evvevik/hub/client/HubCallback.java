package com.evvevik.hub.client;

/**
 * The app's callback for the hub service module, which tells where the news feed is served.
 */
public class HubCallback
{
	/** The news feed address; the news fetch adds the broker code and user id as b and u. */
	public String newsUrl = "http://hub.broker.example/news";
}
