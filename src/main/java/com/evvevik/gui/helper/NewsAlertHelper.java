/*
 * Puts the feed in the shared store, replacing whatever the key held before.
 */
package com.evvevik.gui.helper;

import com.evvevik.gui.model.NewsFeed;
import com.evvevik.util.common.SharedDataStore;

/**
 * Publishes the latest news categories under "NEWS_FEED", where the news page builds its
 * category bar from them.
 */
public final class NewsAlertHelper
{
	public static void show(NewsFeed feed)
	{
		SharedDataStore.getInstance().put("NEWS_FEED", feed);
	}
}
