/*
 * Runs once per launch: sets the mode, asks EventBroadcaster to open page 3, then finishes so only
 * the login screen remains.
 */
package com.evvevik.ayers.gui.loading.activity;

import android.app.Activity;
import android.os.Bundle;

import com.evvevik.southchina.R;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.ModeHolder;

/**
 * Page 2, the launcher: shows a loading view, sets the app mode the login screen keys its
 * listeners with, opens the login screen (page 3) and finishes. The process keeps running.
 */
public class AyersLoadingPageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ayers_loading_page_layout);
		// The login screen's listener key: 0 lies outside the keys 1-127 the main screens take.
		ModeHolder.getInstance().setMode((byte) 0);
		EventBroadcaster.getInstance().sendEvent(this, (short) 3);
		// Finishing removes this page from the back stack, so pressing back on the login screen
		// does not return to the loading view.
		finish();
	}
}
