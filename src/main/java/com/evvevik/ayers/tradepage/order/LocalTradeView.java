/*
 * Wraps HkOrderPanel in a four-argument constructor. The panel itself receives only the activity,
 * result callback and update listener, and nothing else is added or overridden.
 */
package com.evvevik.ayers.tradepage.order;

import android.app.Activity;

import com.evvevik.ayers.accountpage.navigation.AccountNavigator;
import com.evvevik.ayers.tradepage.callback.MessageCallback;
import com.evvevik.ayers.tradepage.listener.TradeUpdateListener;

/**
 * The HK tab of the snapshot trade page: the HK order panel on snapshot quotes alone.
 */
public final class LocalTradeView extends HkOrderPanel
{
	/** The navigator is taken as OrderPanel takes it; the tab has nowhere to go. */
	public LocalTradeView(Activity activity, MessageCallback resultCallback, TradeUpdateListener updateListener, AccountNavigator navigator)
	{
		super(activity, resultCallback, updateListener);
	}
}
