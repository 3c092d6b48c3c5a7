/*
 * Frame for the tab host screens. It fixes the screen's page id and keeps one remembered tab
 * index, and leaves the bottom bar, relabelling and news callbacks to subclasses.
 */
package com.evvevik.gui.activity;

import android.app.TabActivity;

import com.evvevik.gui.listeners.LanguageChangeListener;
import com.evvevik.gui.listeners.TabBarHost;

/**
 * Base of the main screens (page 100 streaming, 201 snapshot), which host the pages as tabs.
 * Pages reach the host through ParentTabInfo.getTabActivity.
 */
@SuppressWarnings("deprecation")
public abstract class MTTabActivity extends TabActivity implements TabBarHost, LanguageChangeListener
{
	/**
	 * Given by the subclass constructor and never changed.
	 */
	protected final short pageId;

	/**
	 * Starts at -1 and changes only through rememberTab.
	 */
	private int rememberedTab = -1;

	public MTTabActivity(short pageId)
	{
		this.pageId = pageId;
	}

	/** Keeps the index of the tab a page switched away from. */
	public void rememberTab(int tabIndex)
	{
		this.rememberedTab = tabIndex;
	}

	/** Receives the news category list a fetch brought. */
	public abstract void onNewsAlert(Object newsFeed);

	/** Receives the FetchException of a failed news fetch. */
	public abstract void onFetchError(Object fetchException);
}
