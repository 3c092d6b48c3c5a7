/*
 * Relays fetch failures from a worker thread to the host screen.
 */
package com.evvevik.gui.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evvevik.gui.activity.MTTabActivity;

/**
 * Hands the FetchException of a failed fetch (the message's obj) to the main screen on the UI thread.
 */
public final class ErrorHandler extends Handler
{
	private final MTTabActivity host;

	public ErrorHandler(MTTabActivity host)
	{
		// Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
		// the message.
		super(Looper.getMainLooper());
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg)
	{
		host.onFetchError(msg.obj);
	}
}
