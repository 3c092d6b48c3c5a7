/*
 * Relays a fetched feed from a worker thread to the host screen.
 */
package com.evvevik.gui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvevik.gui.activity.MTTabActivity;

/**
 * Hands a fetched NewsFeed (the message's obj) to the main screen on the UI thread.
 */
public final class ResultHandler extends Handler
{
	private final MTTabActivity host;

	public ResultHandler(MTTabActivity host)
	{
		// The main looper makes onNewsAlert run on the UI thread.
		super(Looper.getMainLooper());
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg)
	{
		host.onNewsAlert(msg.obj);
	}
}
