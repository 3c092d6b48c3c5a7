/*
 * Hosts the snapshot screen: a TabHost of embedded page intents switched by a custom radio-button
 * bar, under an index bar that shows two index quotes. onCreate finds the views and builds the
 * tabs, and onStart rebuilds the button bar and selects the saved home page. onResume allocates a
 * widget id and a session id, registers with the streamer, trade and session managers, and either
 * connects or requests index quotes; onPause removes those listeners and releases the ids. Price
 * updates go to the UI thread through uiHandler as QuoteUpdateRunnable instances, which use the
 * static format helpers at the end of the class. Logout, trade disconnect and session timeout all
 * end in stopStreaming.
 */
package com.evvevik.mtrader.gui.snapshot.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.activity.AyersAccountPage;
import com.evvevik.ayers.listener.TradeListener;
import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.ayers.manager.TradeWidgetIdManager;
import com.evvevik.ayers.tradepage.activity.AyersSnapshotTradePage;
import com.evvevik.ayers.manager.TradeSessionManager;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.activity.MTTabActivity;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.MessageDialog;
import com.evvevik.gui.dialog.NoticeDialog;
import com.evvevik.gui.exception.FetchException;
import com.evvevik.gui.helper.ActivityMonitor;
import com.evvevik.gui.helper.NewsAlertHelper;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.listeners.TabBarHost;
import com.evvevik.gui.listeners.LanguageChangeListener;
import com.evvevik.gui.model.NewsFeed;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.gui.buttonbar.QuickDrawer;
import com.evvevik.gui.buttonbar.ShortcutSelection;
import com.evvevik.southchina.R;
import com.evvevik.gui.view.IconRadioPanel;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.listener.PriceListener;
import com.evvevik.streamer.listener.StreamerStatusListener;
import com.evvevik.streamer.manager.StreamerConnection;
import com.evvevik.streamer.manager.TradeManager;
import com.evvevik.streamer.manager.TradeRequester;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.listener.MessageListener;

import java.util.ArrayList;

/**
 * The streamer, trade-manager and session listeners added in onResume are removed in onPause, so
 * callbacks to those interfaces stop between pause and the next resume.
 */
public class SnapshotTabActivity extends MTTabActivity implements
		View.OnClickListener, View.OnFocusChangeListener,
		TabHost.OnTabChangeListener, TradeListener, PriceListener,
		StreamerStatusListener, LanguageChangeListener,
		TabBarHost, MessageListener {
	private TabHost tabHost;

	private RadioGroup radioGroup;
	private IconRadioPanel radioGroupHelper;
	private int language;
	private byte languageId;
	private TextView titleView;
	private TextView subtitleView;
	/**
	 * Package-private so QuoteUpdateRunnable can write to them; each may be null when the layout
	 * lacks the view, and the runnable checks each one before use.
	 */
	TextView hsiPriceView;
	TextView hsiChangeView;
	TextView hsiVolumeView;
	private TextView firstHiddenView;
	private TextView secondHiddenView;
	private TextView thirdHiddenView;
	TextView hsceiPriceView;
	TextView hsceiChangeView;
	private Handler uiHandler = null;
	/**
	 * The two symbols sent by requestIndexQuotes, and the ones QuoteUpdateRunnable matches
	 * against, ignoring case.
	 */
	static String hsiSymbol = "HSI";
	static String hsceiSymbol = "HSCEI";

	/**
	 * -1 means not allocated. onResume allocates only while the value is -1, and onPause releases
	 * the id and resets it, so each resume-to-pause cycle holds one id of each kind.
	 */
	private byte streamerWidgetId = -1;
	private byte streamerSessionId = -1;
	/**
	 * Passed unchanged as the delayed-quote argument of every index quote request.
	 */
	private boolean delayedQuoteFlag = false;

	/** the flag for whether the login warning message dialog is showed or not */
	private boolean loginWarningShown = false;

	public SnapshotTabActivity() {
		super((short) 201);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.snapshot_tab);
		super.onCreate(savedInstanceState);

		radioGroup = (RadioGroup) this.findViewById(R.id.tab_radio_group);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// The display width is handed to IconRadioPanel, which onStart uses to rebuild the tab
		// buttons.
		radioGroupHelper = new IconRadioPanel(this, radioGroup, display.getWidth());

		View verticalMenuView = findViewById(R.id.vertical_menu);
		View indexView = findViewById(R.id.index_bar);
		titleView = (TextView) indexView.findViewById(R.id.index_title);
		hsiPriceView = (TextView) indexView.findViewById(R.id.hsi_price);
		hsiChangeView = (TextView) indexView.findViewById(R.id.hsi_change);
		hsiVolumeView = (TextView) indexView.findViewById(R.id.hsi_volume);
		firstHiddenView = (TextView) indexView.findViewById(R.id.index_hidden_first);
		secondHiddenView = (TextView) indexView.findViewById(R.id.index_hidden_second);
		thirdHiddenView = (TextView) indexView.findViewById(R.id.index_hidden_third);
		subtitleView = (TextView) indexView.findViewById(R.id.index_subtitle);
		hsceiPriceView = (TextView) indexView.findViewById(R.id.hscei_price);
		hsceiChangeView = (TextView) indexView.findViewById(R.id.hscei_change);

		// hide the index area
		// The index bar is shown only when the app attributes contain MT_SNAPSHOT_I; the same
		// check gates the index quote requests in onResume and onConnected.
		if (!AppConfig.getFeatures().contains("MT_SNAPSHOT_I")) {
			indexView.setVisibility(View.GONE);
		}
		// The three placeholder views are hidden and the index note is shown, whether or not the
		// index bar itself is visible.
		firstHiddenView.setVisibility(View.GONE);
		secondHiddenView.setVisibility(View.GONE);
		thirdHiddenView.setVisibility(View.GONE);
		findViewById(R.id.index_note).setVisibility(View.VISIBLE);

		// initial the tabhost
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id must be set up before tabs can be added to it.
		tabHost.setup();

		// The trade and account tabs are not in the page map; under this screen they are these.
		EventBroadcaster.getInstance().addPageActivity((short) 302, AyersSnapshotTradePage.class);
		EventBroadcaster.getInstance().addPageActivity((short) 303, AyersAccountPage.class);

		// Tabs are built only when the host has none. Only this branch installs the tab-change
		// listener.
		if (tabHost.getTabWidget().getChildCount() == 0) {
			// Every tab intent carries this same bundle, so each embedded page receives this
			// activity, the menu view and the index bar as its parent-tab info.
			ParentTabInfo parentTabInfo = new ParentTabInfo();
			parentTabInfo.setActivity(this);
			parentTabInfo.setMenuView(verticalMenuView);
			parentTabInfo.setTeletextView(indexView);
			Bundle parentTabInfoBundle = new Bundle();
			parentTabInfoBundle.putSerializable("parent_tab", parentTabInfo);

			TabSpec tabSpec = null;
			Intent includedIntent = null;

			// The tags set below are the keys that onStart and onClick select by; renaming a tag
			// means changing it in both switches as well.
			tabSpec = tabHost.newTabSpec("streaming_quote");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 202)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Quote");
			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("streaming_watchlist");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 203)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Watchlist");
			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("streaming_news");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 103)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("News");
			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("streaming_market_information");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 204)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Market Information");
			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("streaming_fundamental");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 205)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Fundamental");
			tabHost.addTab(tabSpec);

			// add the FX to Snapshot mode
			tabSpec = tabHost.newTabSpec("streaming_fx");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 106)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("FX");
			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("inside_settings");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 107)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Inside Settings");

			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("about_evvevik");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 108)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("About Examplesoft");

			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("more");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 109)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("More");
			tabHost.addTab(tabSpec);

			// add trade tab
			tabSpec = tabHost.newTabSpec("trade");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 302)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Trade");
			tabHost.addTab(tabSpec);

			// add account tab
			tabSpec = tabHost.newTabSpec("account");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 303)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("Account");
			tabHost.addTab(tabSpec);

			// add A share quote tab
			tabSpec = tabHost.newTabSpec("ashare_quote");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 115)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("AShareQuote");
			tabHost.addTab(tabSpec);

			tabSpec = tabHost.newTabSpec("ashare_native_quote");
			includedIntent = EventBroadcaster.getInstance()
					.getIntent(this, (short) 207)
					.putExtras(parentTabInfoBundle);
			tabSpec.setContent(includedIntent);
			tabSpec.setIndicator("AShareNativeQuote");
			tabHost.addTab(tabSpec);

			// From here on, each tab switch calls onTabChanged, which may request index quotes
			// again.
			tabHost.setOnTabChangedListener(this);
		}

		// Created on the thread that runs onCreate, so runnables posted by onPriceUpdate run on
		// that thread's looper.
		uiHandler = new Handler();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The default shortcut order is applied before the buttons are rebuilt from the primary
		// selection.
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		// radioGroup is replaced by the rebuilt group. Every child gets click and focus listeners,
		// because onClick only reacts to views whose parent is this exact group.
		radioGroup = radioGroupHelper
				.buildTabButtons(ShortcutSelection.getInstance().getPrimary());

		for (int i = 0; i < radioGroup.getChildCount(); ++i) {
			radioGroup.getChildAt(i).setOnClickListener(this);
			radioGroup.getChildAt(i).setOnFocusChangeListener(this);
		}

		// The saved home page, default 0, is shifted into shortcut-id space. With an A-share
		// market type it moves by 2. Otherwise 0 becomes 2 and every other value moves by 3, which
		// skips id 3, the A-share shortcut. Example: a saved 1 becomes 4 (watchlist) without
		// A-share, and 3 (A-share) with it.
		Integer tabIndex = PreferenceHelper.getInt(this,
				PrefFileNames.fileName,
				"DEFAULT_HOME_PAGE",
				0);
		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
				|| AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")
				|| AccountInfo.getInstance().getMarketTypes().contains("MT_A_SHARE")) {
			tabIndex += 2;
		} else {
			if ((short) (tabIndex + 2) == 2) {
				tabIndex = tabIndex + 2;
			} else {
				tabIndex = tabIndex + 3;
			}
		}
		// A secondary shortcut is reached by clicking the primary button for id 12 and then
		// selecting the tab by tag. A primary shortcut is clicked directly, and that click goes
		// through onClick.
		if (ShortcutOrder.isSecondary(tabIndex.shortValue())) {
			radioGroup.getChildAt(ShortcutOrder.indexOfPrimary((short) 12)).performClick();
			for (short id : ShortcutSelection.getInstance().getSecondary()) {
				if (tabIndex.shortValue() == id) {
					switch (id) {
					case 2:
						tabHost.setCurrentTabByTag("streaming_quote");
						break;
					case 3:
						tabHost.setCurrentTabByTag("ashare_quote");
						break;
					case 4:
						tabHost.setCurrentTabByTag("streaming_watchlist");
						break;
					case 5:
						tabHost.setCurrentTabByTag("streaming_news");
						break;
					case 6:
						tabHost.setCurrentTabByTag("streaming_market_information");
						break;
					case 7:
						tabHost.setCurrentTabByTag("streaming_fundamental");
						break;
					case 8:
						tabHost.setCurrentTabByTag("streaming_fx");
						break;
					case 9:
						tabHost.setCurrentTabByTag("inside_settings");
						break;
					case 10:
						tabHost.setCurrentTabByTag("about_evvevik");
						break;
					case 11:
						tabHost.setCurrentTabByTag("trade");
						break;
					case 13:
						tabHost.setCurrentTabByTag("account");
						break;
					case 14:
						tabHost.setCurrentTabByTag("about_broker");
						break;
					}
				}
			}
		} else {
			radioGroup
					.getChildAt(ShortcutOrder.indexOfPrimary(tabIndex.shortValue()))
					.performClick();
		}
		// A pending value under the copy key replaces the home page preference and the copy is
		// reset to -1. This start has already used the old value, so the new one takes effect from
		// the next start.
		int tabIndexCopy = PreferenceHelper
				.getInt(this,
						PrefFileNames.fileName,
						"DEFAULT_HOME_PAGE_COPY",
						-1);
		if (tabIndexCopy >= 0) {
			PreferenceHelper.putInt(this,
					PrefFileNames.fileName,
					"DEFAULT_HOME_PAGE",
					tabIndexCopy);
			PreferenceHelper.putInt(this,
					PrefFileNames.fileName,
					"DEFAULT_HOME_PAGE_COPY",
					-1);
		}
	}

	@Override
	public void onResume() {
		// Register SnapshotTabActivity into SharedDataStore Object
		SharedDataStore.getInstance().put("STREAMER_TAB_ACTIVITY_CONTEXT", this);

		EventBroadcaster.getInstance().register(pageId, this);

		if (streamerWidgetId == -1) {
			streamerWidgetId = QuoteWidgetIdManager.getInstance().allocate();
		}

		if (streamerSessionId == -1) {
			streamerSessionId = TradeWidgetIdManager.getInstance().allocate();
		}

		// Listeners are keyed by the freshly allocated ids. The widget id is also stored in
		// SharedDataStore.
		StreamerConnection.getInstance().addListener(this);
		TradeManager.getInstance().addListener(streamerWidgetId, this);
		SharedDataStore.getInstance().put("STREAMER_ACTIVITY_WIDGET_ID",
				Byte.valueOf(streamerWidgetId));
		TradeSessionManager.getInstance().addListener(streamerSessionId, this);

		// The language preference, default 1, must be read before onLanguageChanged, which derives
		// languageId from it; requestIndexQuotes further down sends that languageId.
		language = PreferenceHelper
				.getInt(this,
						PrefFileNames.fileName,
						"LANG",
						1);
		onLanguageChanged();
		// A login response left in the store is shown once as a notice and then removed, so later
		// resumes don't show it again.
		Object oResponse = SharedDataStore.getInstance().get("LOGIN_RESPONSE_OBJ");
		if (oResponse != null) {
			NoticeDialog noticeDlg = new NoticeDialog(this,
					(ClientTradingLoginAuthenResponse) oResponse);
			noticeDlg.show();
			SharedDataStore.getInstance().remove("LOGIN_RESPONSE_OBJ");
		}

		// loginWarningShown limits the not-accepted warning to once per activity instance, however
		// often it resumes.
		if (!AppConfig.getInstance().isNoticeAccepted() && !this.loginWarningShown) {
			this.loginWarningShown = true;
			MessageDialog warningDialog = new MessageDialog(this, getString(R.string.notice_not_accepted));
			warningDialog.show();
		}

		// When not connected, connect is started and the index quotes are requested later from
		// onConnected. When already connected, they are requested right away.
		if (!StreamerConnection.getInstance().isConnected()) {
			StreamerConnection.getInstance().connect(LanguageCodes.getLanguageCode((short) language));
		} else {
			if (AppConfig.getFeatures()
					.contains("MT_SNAPSHOT_I")) {
				requestIndexQuotes();
			}
		}

		// Add the drawer into the current view
		SlidingDrawer drawer = QuickDrawer.getInstance(this).getDrawer();

		// A view can have only one parent, so the shared drawer is first detached from any
		// previous parent. Any failure, such as having no parent or a parent that is not a
		// TabHost, is ignored.
		try {
			((TabHost) drawer.getParent()).removeView(drawer);
		} catch (Exception ex) {
		}

		tabHost.addView(drawer);

		ActivityMonitor.register(this, this);
		super.onResume();
	}

	@Override
	public void onPause() {
		// Reverses the onResume registrations and returns both ids to their managers; resetting
		// them to -1 makes the next onResume allocate new ones.
		StreamerConnection.getInstance().removeListener(this);
		TradeManager.getInstance().removeListener(streamerWidgetId);
		QuoteWidgetIdManager.getInstance().release(streamerWidgetId);
		TradeSessionManager.getInstance().removeListener(streamerSessionId);
		streamerWidgetId = -1;
		TradeWidgetIdManager.getInstance().release(streamerSessionId);
		streamerSessionId = -1;
		super.onPause();
	}

	@Override
	public final void close() {
		finish();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Requests the two index symbols with four fields, authenticated with the login id, session
	 * token and broker code from AppConfig. The language comes from languageId, which is only set
	 * correctly once onLanguageChanged has run.
	 */
	private void requestIndexQuotes() {
		ArrayList<String> symbols = new ArrayList<String>();
		symbols.add(hsiSymbol);
		symbols.add(hsceiSymbol);
		ArrayList<String> fields = new ArrayList<String>();
		fields.add("Q3");
		fields.add("Q10");
		fields.add("Q11");
		fields.add("Q12");
		// request the HSI and HSCEI index quotes
		TradeRequester.getInstance().requestQuotes(
				AppConfig.getInstance().getLoginId(),
				AppConfig.getInstance().getSessionToken(),
				AppConfig.getInstance().getBrokerCode(),
				TradeTypes.fromLanguageId(languageId),
				this.delayedQuoteFlag, symbols, fields);
	}

	/**
	 * When a tab button takes focus, for example through key navigation, it is clicked, so moving
	 * focus switches tabs; focus is then requested back on the button.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view.isFocused()) {
			view.performClick();
			view.requestFocus();
		}
	}

	/**
	 * Only buttons of the current tab bar are handled. Button view ids map to tab tags, and an
	 * unlisted id changes nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getParent() == radioGroup) {
			switch (v.getId()) {
			case 1002:
				tabHost.setCurrentTabByTag("streaming_quote");
				break;
			case 1003:
				tabHost.setCurrentTabByTag("streaming_watchlist");
				break;
			case 1004:
				tabHost.setCurrentTabByTag("streaming_news");
				break;
			case 1005:
				tabHost.setCurrentTabByTag("streaming_market_information");
				break;
			case 1006:
				tabHost.setCurrentTabByTag("streaming_fundamental");
				break;
			case 1007:
				tabHost.setCurrentTabByTag("streaming_fx");
				break;
			case 1008:
				tabHost.setCurrentTabByTag("inside_settings");
				break;
			case 1009:
				tabHost.setCurrentTabByTag("about_evvevik");
				break;
			case 1010:
				tabHost.setCurrentTabByTag("more");
				break;
			case 1011:
				tabHost.setCurrentTabByTag("trade");
				break;
			case 1012:
				tabHost.setCurrentTabByTag("account");
				break;
			case 1013:
				tabHost.setCurrentTabByTag("about_broker");
				break;
			}
		}
	}

	/**
	 * Reloads the index texts and drawer labels from resources and relabels the tab buttons in
	 * primary-shortcut order. It then maps the language preference to a language id and stores it
	 * for other requesters.
	 */
	@Override
	public final void onLanguageChanged() {
		QuickDrawer.getInstance(this).refreshLabels();

		if (titleView != null) {
			titleView.setText(R.string.index_title);
		}

		if (subtitleView != null) {
			subtitleView.setText(R.string.index_subtitle);
		}

		((TextView) findViewById(R.id.index_note))
				.setText(R.string.index_note);

		if (radioGroup != null) {
			int i = 0;
			// keeps the previous label when a shortcut has no label of its own
			int nameId = 0;
			for (short id : ShortcutSelection.getInstance().getPrimary()) {
				switch (id) {
				case 2:
					nameId = R.string.tab_quote;
					break;
				// With both SH and SZ attributes the tab gets the combined label. With neither
				// (MT_A_SHARE alone), the plain A-share label.
				case 3:
					if (AccountInfo.getInstance().getMarketTypes()
							.contains("MT_CCOG")
							&& AccountInfo
									.getInstance()
									.getMarketTypes()
									.contains(
											"MT_CCOG_SZ")) {
						nameId = R.string.tab_ashare_sh_sz;
					} else if (AccountInfo.getInstance().getMarketTypes()
							.contains("MT_CCOG")) {
						nameId = R.string.tab_ashare_sh;
					} else if (AccountInfo
							.getInstance()
							.getMarketTypes()
							.contains(
									"MT_CCOG_SZ")) {
						nameId = R.string.tab_ashare_sz;
					} else {
						nameId = R.string.menu_ashare;
					}
					break;
				case 4:
					nameId = R.string.tab_watchlist;
					break;
				case 5:
					nameId = R.string.tab_news;
					break;
				case 6:
					nameId = R.string.tab_market_information;
					break;
				case 7:
					nameId = R.string.tab_fundamental;
					break;
				case 8:
					nameId = R.string.tab_fx;
					break;
				case 9:
					nameId = R.string.tab_settings;
					break;
				case 10:
					nameId = R.string.tab_about_vendor;
					break;
				case 11:
					nameId = R.string.tab_trade;
					break;
				case 12:
					nameId = R.string.tab_more;
					break;
				case 13:
					nameId = R.string.tab_account;
					break;
				}

				// Buttons are matched to shortcuts by position, so the bar must have been built
				// from the same primary list, as onStart does; a missing child is skipped.
				RadioButton rb = (RadioButton) radioGroup.getChildAt(i);
				if (rb != null) {
					rb.setText(nameId);
				}

				i++;
			}
		}

		// Preference values 0 to 3 map to ids 1 to 4, and any other value keeps 1. Example: the
		// default preference 1 gives languageId 2.
		languageId = 1;
		switch (language) {
		case 0:
			languageId = 1;
			break;
		case 1:
			languageId = 2;
			break;
		case 2:
			languageId = 3;
			break;
		case 3:
			languageId = 4;
			break;
		}

		// THIS IS TO SET THE DEFAULT VALUE FOR THE LANGUAGE OF THE POWERTICKER
		// REQUESTOR.
		SharedDataStore.getInstance().put("POWERTICKER_REQUEST_LANGUAGE_ID",
				Byte.valueOf(languageId));
	}

	@Override
	public final RadioGroup getTabBar() {
		return radioGroup;
	}

	/**
	 * The argument is cast without a check, so callers must pass a FetchException.
	 */
	@Override
	public final void onFetchError(Object exception) {
		((FetchException) exception).showMessage();
	}

	@Override
	public final void onNewsAlert(Object newsfeed) {
		if (newsfeed != null) {
			NewsAlertHelper.show((NewsFeed) newsfeed);
		}
	}

	@Override
	public final void onLoggedOut() {
		// remove call back function
		stopStreaming();
	}

	@Override
	public final void onTradeDisconnected() {
		// Records the network problem in the shared store before the common stop steps run.
		SharedDataStore.getInstance().put("NETWORK_PROBLEM",
				Byte.valueOf((byte) 1));
		stopStreaming();
	}

	/** The gateway ended the session because it expired: as a closed session. */
	@Override
	public final void onSessionTimeout() {
		stopStreaming();
	}

	@Override
	public final void onConnecting() {
		// do nothing now
	}

	@Override
	public final void onConnected() {
		if (AppConfig.getFeatures()
				.contains("MT_SNAPSHOT_I")) {
			requestIndexQuotes();
		}
	}

	/**
	 * The shared end step for logout, trade disconnect and session timeout: it logs out through
	 * ConnectionManager, then sends an event from this activity through EventBroadcaster.
	 */
	private void stopStreaming() {
		com.evvevik.ayers.manager.ConnectionManager.getInstance().logout();
		EventBroadcaster.getInstance().sendEvent(this,
				(short) 3);
	}

	@Override
	public final void onPriceUpdate(TradeData tradeData) {
		// A null update is dropped. Any other update is posted to uiHandler, so the index views
		// are only touched on that handler's thread.
		if (tradeData != null) {
			uiHandler.post(new QuoteUpdateRunnable(this, tradeData));
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// Every tab switch requests the index quotes again, as onResume does: only when connected
		// and MT_SNAPSHOT_I is held.
		if (StreamerConnection.getInstance().isConnected()
				&& AppConfig.getFeatures().contains("MT_SNAPSHOT_I")) {
			requestIndexQuotes();
		}
		System.gc();
	}

	@Override
	public final void onDisconnected() {
		// do nothing now
	}

	/**
	 * Exactly -1 means no price and clears the view. A formatting exception also clears it instead
	 * of propagating.
	 */
	static void setPriceText(TextView textView, float price) {
		try {
			if (price != -1) {
				textView.setText(NumberFormatter.getInstance().format(
						43, price));
			} else {
				textView.setText("");
			}
		} catch (Exception ex) {
			textView.setText("");
		}
	}

	/**
	 * With isIncludePipe the text is the change followed by the percentage in brackets, e.g.
	 * change 120.5 and percent 0.6 appear as the two formatted values in the form
	 * "change(percent%)"; otherwise only the percentage is shown. The color follows the sign of
	 * the absolute change even when only the percentage is shown. Any exception, including a
	 * failed color parse, clears the text and leaves the previous color.
	 */
	static void setChangeText(TextView textView, PriceInfo pi,
			boolean isIncludePipe) {
		try {
			float change = pi.getChange();
			float changePercent = pi.getChangePercent();

			if (isIncludePipe) {
				textView.setText(NumberFormatter.getInstance().format(
						44, change)
						+ "(" + NumberFormatter.getInstance().format(
								45, changePercent)
						+ "%)");
			} else {
				textView.setText(NumberFormatter.getInstance().format(
						45, changePercent)
						+ "%");
			}

			if (change > 0) {
				textView.setTextColor(Color.parseColor(PriceColors.upColor));
			} else if (change < 0) {
				textView.setTextColor(Color.parseColor(PriceColors.downColor));
			} else {
				textView.setTextColor(Color.parseColor(PriceColors.unchangedColor));
			}
		} catch (Exception ex) {
			textView.setText("");
			ex.printStackTrace();
		}
	}

}
