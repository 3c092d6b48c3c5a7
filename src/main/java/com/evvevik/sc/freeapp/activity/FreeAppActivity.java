/*
 * Login screen that hosts a LoginPage as the only tab of a TabHost, with the tab strip squeezed to
 * zero height. onStart builds the views and settles the language, onResume and onPause pair up a
 * stream key, the AccountManager registration and the parent tab visibility, and login responses
 * are shown through FreeAppUpdater posted on the handler. A close message on broadcaster id 3
 * unregisters and finishes, and a later restart finishes again.
 */
package com.evvevik.sc.freeapp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TabHost;

import com.evvevik.ayers.listener.ResponseListener;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.TradeWidgetIdManager;
import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.sc.freeapp.login.LoginPage;
import com.evvevik.southchina.R;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.ModeHolder;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.listener.MessageListener;

import java.util.Locale;

public class FreeAppActivity extends Activity implements View.OnClickListener,
		ResponseListener, MessageListener {

	public static ProgressDialog progressDialog = null;

	private Handler handler = null;

	private byte streamKey = -1;
	private TabHost tabHost = null;
	private LoginPage tradingTab = null;
	private boolean finishRequested = false;
	/**
	 * Set from ModeHolder in onCreate and passed to the LoginPage built in onStart.
	 */
	private byte mode = -1;
	private short language;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mode = ModeHolder.getInstance().getMode();
		// Created on the thread running onCreate, so posted updaters run on that thread.
		this.handler = new Handler();
	}

	@Override
	public void onStart() {
		setContentView(R.layout.free_app_main_layout);

		this.tabHost = (TabHost) findViewById(R.id.free_app_main_tabhost);
		// applyLanguage below calls into tradingTab, so it has to be built before the language is
		// set.
		this.tradingTab = new LoginPage(this.mode, this);

		this.tabHost.setup();
		this.tabHost.addTab(this.tabHost.newTabSpec("TRADING_SYSTEM")
				.setIndicator("TRADING_SYSTEM").setContent(this.tradingTab));

		// Setting each indicator's height to 0 hides the tab strip; with the single tab added
		// above the count is 1.
		int tabCount = this.tabHost.getTabWidget().getChildCount();
		for (int i = 0; i < tabCount; i++) {
			this.tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 0;
		}

		// Id 3 is the same key that close() unregisters.
		EventBroadcaster.getInstance().register(Short.valueOf((short) 3), this);

		// The locale only picks the default used when no LANG value is stored; for example, a
		// zh_CN device with nothing stored gets 2 and so Simplified Chinese.
		if (Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE)
				|| Locale.getDefault().equals(Locale.CHINESE)
				|| Locale.getDefault().equals(Locale.TAIWAN)) {
			setLanguage(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 1));
		} else if (Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE)
				|| Locale.getDefault().equals(Locale.CHINA)) {
			setLanguage(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 2));
		} else {
			setLanguage(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0));
		}
		applyLanguage();
		super.onStart();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Set by close(), so an activity that comes back to the front after a close request does
		// not stay open.
		if (this.finishRequested) {
			this.finish();
		}
	}

	@Override
	public void onResume() {
		// A new key is taken on every resume and released in onPause, and the same key is used to
		// register and unregister with AccountManager.
		this.streamKey = TradeWidgetIdManager.getInstance().allocate();
		AccountManager.getInstance().register(this.streamKey, this);

		this.language = (short) PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0);
		applyLanguage();

		// The parent's views stay hidden while this screen is in front, and onPause makes them
		// visible again.
		setTabsVisibility(View.GONE);
		this.tradingTab.start();
		// The flag is removed at once, so the switch to the trading tab happens on only one resume
		// per timeout.
		if (SharedDataStore.getInstance().get("IS_TIMEOUT") != null) {
			SharedDataStore.getInstance().remove("IS_TIMEOUT");
			if ("TRADING_SYSTEM".equals("TRADING_SYSTEM")) {
				this.tabHost.setCurrentTabByTag("TRADING_SYSTEM");
			}
		}
		super.onResume();
	}

	@Override
	public void onStop() {
		try {
			// Detaching the background drawable's callback drops its hold on the view; any
			// exception, such as a missing view, is ignored.
			View view = findViewById(R.id.free_app_main_layout);
			if (view.getBackground() != null)
				view.getBackground().setCallback(null);
		} catch (Exception e) {
		}

		System.gc();
		super.onStop();
	}

	@Override
	public void onPause() {
		this.tradingTab.stop();
		setTabsVisibility(View.VISIBLE);
		TradeWidgetIdManager.getInstance().release(this.streamKey);
		AccountManager.getInstance().unregister(this.streamKey);

		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// Back opens the logout dialog and is reported as handled, so the default back action does
		// not run; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;

			try {
				(new LogoutDialog(this)).show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return handled;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		// Returning true consumes every trackball event.
		return true;
	}

	@Override
	public void onClick(View v) {
		// do nothing.
	}

	@Override
	public final void onResponse(LoginResponse response) {
		// The response is handed to FreeAppUpdater on the handler instead of being shown from this
		// call.
		this.handler.post(new FreeAppUpdater(this, this, response));
	}

	@Override
	public final void close() {
		EventBroadcaster.getInstance().unregister(Short.valueOf((short) 3));
		this.finishRequested = true;
		this.finish();
	}

	private void setTabsVisibility(int visibility) {
		// An intent without the parent_tab extra leaves nothing to show or hide.
		ParentTabInfo info = (ParentTabInfo) this.getIntent()
				.getSerializableExtra("parent_tab");
		if (info != null) {
			info.getTeletextView().setVisibility(visibility);
			info.getContentView().setVisibility(visibility);
		}
	}

	private void applyLanguage() {

		// Reads the stored value again, defaulting to 0, so the LoginPage always follows what
		// setLanguage last saved.
		language = (short) PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0);

		tradingTab.setLanguage(language);

	}
	
	/**
	 * Codes 1 and 2 pick Traditional and Simplified Chinese, and any other value is handled like
	 * 0; for example, 7 applies English, sets en and stores 0.
	 */
	private void setLanguage(int languageCode) {
    	switch (languageCode) {
    	case 0:
    		DensityUtils.applyLocale(Locale.ENGLISH, this);
    		AppConfig.languageCode = "en";
    		PreferenceHelper.putInt(this, PrefFileNames.fileName, "LANG", 0);
    		break;
    	case 1:
    		DensityUtils.applyLocale(Locale.TRADITIONAL_CHINESE, this);
    		AppConfig.languageCode = "tc";
    		PreferenceHelper.putInt(this, PrefFileNames.fileName, "LANG", 1);
    		break;
    	case 2:
    		DensityUtils.applyLocale(Locale.SIMPLIFIED_CHINESE, this);
    		AppConfig.languageCode = "sc";
    		PreferenceHelper.putInt(this, PrefFileNames.fileName, "LANG", 2);
    		break;
    	default:
    		DensityUtils.applyLocale(Locale.ENGLISH, this);
    		AppConfig.languageCode = "en";
    		PreferenceHelper.putInt(this, PrefFileNames.fileName, "LANG", 0);
    		break;
    	}
    	applyLanguage();
    }
}
