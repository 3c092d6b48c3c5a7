/*
 * Minimal activities for the framework tests. Page passes 108 to MTActivity. Host passes 100 to
 * MTTabActivity, has no tab bar, and appends every news feed and fetch error it receives to
 * received in call order, so tests can read them back by index.
 */
package com.evvevik.gui;

import android.widget.RadioGroup;

import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.activity.MTTabActivity;

import java.util.ArrayList;

/** A plain page and a plain main screen for the framework tests. */
public final class Fixtures {
	public static class Page extends MTActivity {
		public Page() {
			super((short) 108);
		}
	}

	public static class Host extends MTTabActivity {
		public final ArrayList<Object> received = new ArrayList<Object>();

		public Host() {
			super((short) 100);
		}

		@Override
		public RadioGroup getTabBar() {
			return null;
		}

		@Override
		public void onLanguageChanged() {
		}

		@Override
		public void onNewsAlert(Object newsFeed) {
			received.add(newsFeed);
		}

		@Override
		public void onFetchError(Object fetchException) {
			received.add(fetchException);
		}
	}
}
