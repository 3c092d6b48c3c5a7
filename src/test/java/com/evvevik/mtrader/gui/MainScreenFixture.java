/*
 * Puts the app in the state a finished login leaves. The constructor starts loopback quote,
 * trading and news servers and points the network settings and hub registration at their ports. It
 * then sets preferences, flags and the page map, opens a trading session and logs in; stop undoes
 * this. Every setting goes into static fields or process-wide singletons, so a test must call stop
 * before another fixture is built. The static helpers read a main screen's tabs through the
 * Robolectric shadows.
 */
package com.evvevik.mtrader.gui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.Fixtures;
import com.evvevik.gui.common.GuiFlags;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.page.QuoteStandIn;
import com.evvevik.gui.snapshot.fundamental.activity.SnapshotFundamentalPageActivity;
import com.evvevik.gui.snapshot.marketinformation.activity.SnapshotMarketInformationPageActivity;
import com.evvevik.gui.snapshot.quote.activity.SnapshotQuotePageActivity;
import com.evvevik.gui.snapshot.watchlist.activity.SnapshotWatchlistPageActivity;
import com.evvevik.gui.streamer.fundamental.activity.StreamingFundamentalPageActivity;
import com.evvevik.gui.streamer.fx.activity.StreamingFXPageActivity;
import com.evvevik.gui.streamer.marketinformation.activity.StreamingMarketInformationPageActivity;
import com.evvevik.gui.streamer.news.activity.StreamingNewsPageActivity;
import com.evvevik.gui.streamer.quote.activity.StreamingQuotePageActivity;
import com.evvevik.gui.streamer.watchlist.activity.StreamingWatchlistPageActivity;
import com.evvevik.hub.client.HubCallback;
import com.evvevik.hub.client.registry.MaHubRegistry;
import com.evvevik.util.app.ContextHolder;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;

import java.util.HashMap;

import org.robolectric.RuntimeEnvironment;

import stubs.news.NewsServer;
import stubs.trading.TradingServer;

/**
 * What login leaves behind for a main screen: the quote, trading and news stand-ins on loopback,
 * an open trading session of C1001 and the quote links, the session's services, and the page map
 * (SouthChina_MT's; pages of other areas are a plain page here).
 */
public final class MainScreenFixture {
	/** The tabs of both main screens. */
	public static final String[] TAGS = { "streaming_quote", "streaming_watchlist", "streaming_news", "streaming_market_information",
			"streaming_fundamental", "streaming_fx", "inside_settings", "about_evvevik", "more", "account", "trade", "ashare_quote",
			"ashare_native_quote" };

	/**
	 * Public so tests can drive the quote and trading servers directly.
	 */
	public final QuoteStandIn quotes;
	public final TradingServer gateway;
	private final NewsServer news;

	public MainScreenFixture(String... services) throws Exception {
		quotes = new QuoteStandIn();
		// Created with port 0 and then asked for its port, so the app is pointed at whatever port
		// the server reports. The news server below works the same way.
		gateway = new TradingServer(0);
		AyersNetworkConfig.host = "127.0.0.1";
		AyersNetworkConfig.port = gateway.getPort();
		news = new NewsServer(0);
		// The hub callback carries the news address the app uses, here the local news server. It
		// is registered under the app's package.
		HubCallback hub = new HubCallback();
		hub.newsUrl = "http://127.0.0.1:" + news.getPort() + "/news";
		MaHubRegistry.getInstance().register(hub, "com.evvevik.southchina", 1);

		// Later code that reaches the application context through ContextHolder gets the
		// Robolectric application.
		ContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication());
		// Preferences go to the SOUTH_CHINA_SETTING file, and LANG 0 is written there before any
		// screen reads it.
		PrefFileNames.fileName = "SOUTH_CHINA_SETTING";
		PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), PrefFileNames.fileName, "LANG", 0);
		GuiFlags.tradingEnabled = true;
		// Page map for EventBroadcaster. The ids in the first list all open the plain
		// Fixtures.Page, and the rest open the real streaming and snapshot pages.
		HashMap<Short, Class> pages = new HashMap<Short, Class>();
		for (short id : new short[] { 3, 107, 108, 109, 115, 207, 302, 303 })
			pages.put(id, Fixtures.Page.class);
		pages.put((short) 101, StreamingQuotePageActivity.class);
		pages.put((short) 102, StreamingWatchlistPageActivity.class);
		pages.put((short) 103, StreamingNewsPageActivity.class);
		pages.put((short) 104, StreamingMarketInformationPageActivity.class);
		pages.put((short) 105, StreamingFundamentalPageActivity.class);
		pages.put((short) 106, StreamingFXPageActivity.class);
		pages.put((short) 202, SnapshotQuotePageActivity.class);
		pages.put((short) 203, SnapshotWatchlistPageActivity.class);
		pages.put((short) 204, SnapshotMarketInformationPageActivity.class);
		pages.put((short) 205, SnapshotFundamentalPageActivity.class);
		EventBroadcaster.getInstance().setPageActivities(pages);

		// Clears the account and resets AppConfig before the session and features are set, so only
		// what this constructor adds is present.
		AccountInfo.getInstance().clear();
		AppConfig.getInstance().reset();
		AppConfig.getInstance().setSession(1001, "C1001", "token", "DEMO1");
		// Each service name passed in joins the feature set, so a test turns on exactly the
		// services it needs.
		for (String service : services)
			AppConfig.getFeatures().add(service);
		// prepareLogin runs before login, and the login goes to the trading server configured
		// above.
		ConnectionManager.getInstance().prepareLogin();
		ConnectionManager.getInstance().login("C1001", "pw1001", "en", "ExampleCo Android", "127.0.0.1");
		// only a login through the login screen leaves its reply for the notice; drop another test's
		SharedDataStore.getInstance().remove("LOGIN_RESPONSE_OBJ");
	}

	/** A main screen's TabHost (Robolectric's TabActivity.getTabHost is one of its own). */
	public static TabHost tabHost(Activity host) {
		return (TabHost) host.findViewById(android.R.id.tabhost);
	}

	/** The intent a main screen's tab shows. */
	public static Intent tab(Activity host, String tag) {
		// Finds the TabSpec registered under the tag and returns the intent its content was set
		// with. Valid tags are those in TAGS.
		return shadowOf(shadowOf(tabHost(host)).getSpecByTag(tag)).getContentAsIntent();
	}

	/**
	 * Logs out while the trading server is still up. It then stops the three servers and resets
	 * AppConfig, so the session does not outlive the test.
	 */
	public void stop() throws Exception {
		ConnectionManager.getInstance().logout();
		quotes.stop();
		gateway.stop();
		news.stop();
		AppConfig.getInstance().reset();
	}
}
