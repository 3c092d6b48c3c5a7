/*
 * A small tab activity that hosts single pages in tests. onCreate registers empty tabs for the
 * tags pages switch to and builds a bottom bar whose last button switches to More. It also fills
 * the shared ParentTabInfo and publishes itself in SharedDataStore. open then starts a page with
 * that ParentTabInfo as its parent_tab extra, so it must be called only after the host is set up.
 */
package com.evvevik.mtrader.gui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.evvevik.gui.activity.MTTabActivity;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.util.common.SharedDataStore;

import org.robolectric.Robolectric;

/**
 * A main screen for the page tests until MainTabActivity builds: a tab per tag the pages switch
 * to, a bottom bar whose last primary button opens More, and the ParentTabInfo handed to pages.
 */
public class PageHost extends MTTabActivity {
	public final ParentTabInfo parentTab = new ParentTabInfo();
	/**
	 * Counts onLanguageChanged calls so tests can check that a page asked the main screen to
	 * relabel.
	 */
	public int languageChanges = 0;
	private RadioGroup tabBar;

	public PageHost() {
		super((short) 100);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		final TabHost tabHost = getTabHost();
		// Each tab's content is an empty View. Tests only check which tag is current, not what it
		// shows.
		for (String tag : new String[] { "streaming_quote", "more", "inside_settings", "about_evvevik", "streaming_news", "ashare_quote" })
			tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(t -> new View(this)));
		tabBar = new RadioGroup(this);
		// The bar needs threshold buttons so that index threshold - 1 exists for the More listener
		// below.
		for (int i = 0; i < ShortcutOrder.threshold; i++)
			tabBar.addView(new RadioButton(this));
		tabBar.getChildAt(ShortcutOrder.threshold - 1).setOnClickListener(v -> tabHost.setCurrentTabByTag("more"));
		parentTab.setActivity(this);
		parentTab.setMenuView(new RelativeLayout(this));
		parentTab.setTeletextView(new View(this));
		// Code that looks the main screen up in the shared store under this key finds this host.
		// The last host created wins.
		SharedDataStore.getInstance().put("STREAMER_TAB_ACTIVITY_CONTEXT", this);
	}

	/** Opens the page as a tab of this host would, with the "parent_tab" extra. */
	public <T extends Activity> T open(Class<T> page) {
		// setup runs the page through create, start and resume, so the returned page has already
		// read its parent_tab extra.
		return Robolectric.buildActivity(page, new Intent(this, page).putExtra("parent_tab", parentTab)).setup().get();
	}

	@Override
	public RadioGroup getTabBar() {
		return tabBar;
	}

	@Override
	public void onLanguageChanged() {
		languageChanges++;
	}

	@Override
	public void onNewsAlert(Object newsFeed) {
	}

	@Override
	public void onFetchError(Object fetchException) {
	}
}
