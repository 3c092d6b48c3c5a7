/*
 * Starts one background fetch per call and gives the host both the result handler and the error
 * handler.
 */
package com.evvevik.gui.helper;

import android.app.Activity;

import com.evvevik.gui.activity.MTTabActivity;
import com.evvevik.gui.handler.ErrorHandler;
import com.evvevik.gui.handler.ResultHandler;
import com.evvevik.gui.network.NetworkFetcher;

/**
 * Connects a main screen to the news feed: each registration fetches the feed in the background
 * and hands the result, or the failure, to the host.
 */
public final class ActivityMonitor
{
	public static void register(Activity activity, MTTabActivity host)
	{
		// Each call starts a separate thread, named "news-" plus the activity's local class name.
		new Thread(new NetworkFetcher(new ResultHandler(host), new ErrorHandler(host)), "news-" + activity.getLocalClassName()).start();
	}
}
