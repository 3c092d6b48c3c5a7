/*
 * Shared setup for the A-share page tests. start brings up a push server only while none exists
 * and points PushRequester, ChartRequestManager and AppConfig at it. It also gives the account the
 * A-share and both Connect market types, resets the shortcut order and creates a Host. open builds
 * each page on that host and remembers its controller, so closePages can pause every opened page
 * after a test. await, callFromPage and fetch let tests wait on the main looper, call a page's
 * JavaScript bridge and read what the server returns.
 */
package com.evvevik.mtrader.gui.ashare;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.evvevik.chart.manager.ChartRequestManager;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.activity.MTTabActivity;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.push.manager.PushRequester;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.push.PushServer;

/**
 * The push stand-in on loopback, an account holding both Connect markets, and a main screen
 * hosting the A-share pages as tabs.
 */
public final class AShareFixture {
	/**
	 * Static, and start creates it only while it is null, so later calls reuse the same server and
	 * port.
	 */
	private static PushServer server;
	/**
	 * Controllers of every page opened since the last closePages.
	 */
	private static final ArrayList<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();

	/** Main screen stand-in: tabs by tag and a tab bar in the default shortcut order (2 = trade). */
	public static class Host extends MTTabActivity {
		/**
		 * Tab order matches the bar's button order, so button index 2 switches to trade.
		 */
		static final String[] TABS = { "streaming_quote", "ashare_quote", "trade", "ashare_native_quote", "more" };
		private RadioGroup bar;
		/** The bar the pages build their buttons into. */
		public RelativeLayout menuBar;

		public Host() {
			super((short) 100);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			final TabHost tabs = getTabHost();
			bar = new RadioGroup(this);
			menuBar = new RelativeLayout(this);
			// Adds one tab and one button per tag in the same loop, so each button index lines up
			// with its tab. Clicking a button makes its tab current.
			for (final String tag : TABS) {
				tabs.addTab(tabs.newTabSpec(tag).setIndicator(tag).setContent(t -> new View(this)));
				RadioButton button = new RadioButton(this);
				button.setOnClickListener(v -> tabs.setCurrentTabByTag(tag));
				bar.addView(button);
			}
		}

		@Override
		public RadioGroup getTabBar() {
			return bar;
		}

		@Override
		public void onLanguageChanged() {
		}

		@Override
		public void onNewsAlert(Object newsFeed) {
		}

		@Override
		public void onFetchError(Object fetchException) {
		}
	}

	/** Starts the stand-in once, points the app at it and sets up the account. */
	public static Host start() throws Exception {
		// Only the first start creates the server and points the push, chart and server address
		// settings at its port.
		if (server == null) {
			server = PushServer.start(0);
			PushRequester.baseUrl = "http://127.0.0.1:" + server.getPort() + "/push";
			ChartRequestManager.baseUrl = "http://127.0.0.1:" + server.getPort() + "/chart";
			AppConfig.serverAddress = "127.0.0.1";
			AppConfig.serverPort = server.getPort();
		}
		// Runs on every start, even when the server already exists, because the account and
		// shortcut order are singletons an earlier test may have changed.
		AccountInfo.getInstance().clear();
		AccountInfo.getInstance().getMarketTypes().addAll(Arrays.asList("MT_A_SHARE", "MT_CCOG", "MT_CCOG_SZ"));
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		return Robolectric.setupActivity(Host.class);
	}

	/** Opens a page as the host's tab would: created and resumed with the host's parent_tab. */
	public static <T extends Activity> T open(Class<T> page, Host host) {
		ParentTabInfo info = new ParentTabInfo();
		info.setActivity(host);
		info.setMenuView(host.menuBar);
		info.setTeletextView(new View(host));
		// Each page gets its own ParentTabInfo, but all share the host's menuBar, so buttons a
		// page builds appear where tests look for them.
		ActivityController<T> controller = Robolectric.buildActivity(page, new Intent(host, page).putExtra("parent_tab", info));
		pages.add(controller);
		return controller.setup().get();
	}

	/** Pauses the pages opened, which stops their polling. */
	public static void closePages() {
		// Pausing stops the pages' polling. The list is then cleared so the next test starts
		// empty.
		for (ActivityController<?> page : pages) {
			page.pause();
		}
		pages.clear();
	}

	/** Runs the main looper until the condition holds (at most 15 s). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 750 rounds of a 20 ms sleep (15 s) follow, each running what is queued on the main
		// looper so replies from background work get applied. The loop ends early once the
		// condition holds.
		for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		// Checks once more, so a timeout fails the test instead of passing silently.
		assertTrue(done.getAsBoolean());
	}

	/** Calls a bridge method as a page script would: only methods marked for JavaScript. */
	public static void callFromPage(Object bridge, String name, String... args) throws Exception {
		// Every bridge argument is a String, so the lookup uses one String.class per argument. For
		// example, three args find the (String, String, String) method.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = bridge.getClass().getMethod(name, types);
		// getMethod finds public methods only. The annotation check also rejects a public method
		// that a page script could not reach.
		assertTrue(name, method.isAnnotationPresent(JavascriptInterface.class));
		method.invoke(bridge, (Object[]) args);
		// Idles the main looper so the work the bridge method posts, such as tab switches and
		// dialogs, is done when this returns.
		ShadowLooper.idleMainLooper();
	}

	/** The page at the address, as the stand-in serves it. */
	public static String fetch(String url) throws Exception {
		// Reads the whole body and decodes it as UTF-8. Try-with-resources closes the stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
