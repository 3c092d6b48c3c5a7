/*
 * close may call unregister, which requestLogout allows because it iterates over a copy.
 */
package com.evvevik.util.listener;

/**
 * A page registered with EventBroadcaster under its page id; close is called when the page is
 * asked to go away (a logout request closes every registered page).
 */
public interface MessageListener
{
	public void close();
}
