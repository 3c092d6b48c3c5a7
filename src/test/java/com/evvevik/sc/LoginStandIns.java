/*
 * Holds loopback servers for time, trading, quotes, push and news on ports the system picks,
 * writes their addresses into the app's static settings, and creates the application once the time
 * server is up. Tests open activities through it so each controller is remembered, then follow the
 * app with static helpers that poll until an intent, toast or dialog appears. After each test
 * every remembered activity is paused, the app's connections and feeds are stopped, the servers
 * are shut down and the default locale is reset.
 */
package com.evvevik.sc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.TimeSyncTask;
import com.evvevik.chart.manager.ChartRequestManager;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.hub.client.HubCallback;
import com.evvevik.hub.client.registry.MaHubRegistry;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.gui.page.QuoteStandIn;
import com.evvevik.market.manager.MarketFeedManager;
import com.evvevik.quote.config.QuoteServerConfig;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.sc.freeapp.activity.FreeAppActivity;
import com.evvevik.southchina.R;
import com.evvevik.teletext.manager.TeletextStreamManager;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.news.NewsServer;
import stubs.push.PushServer;
import stubs.quote.QuoteServer;
import stubs.time.TimeServer;
import stubs.trading.TradingServer;

/**
 * The time, trading, quote, push and news stand-ins on loopback for the login tests, and the application
 * started against them (the test classes load it lazily). Activities built through it are paused
 * at the end, as opening the next page would.
 */
public final class LoginStandIns extends ExternalResource {
	/**
	 * Public so tests can reach its port and the login log it keeps.
	 */
	public TradingServer gateway;
	private QuoteServer quotes;
	private TimeServer time;
	private NewsServer news;
	private PushServer push;
	/**
	 * Every controller built by open, in order; after pauses them all, and controller looks an
	 * activity up here.
	 */
	private final ArrayList<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	/**
	 * Starts the stand-ins and points the settings at them, then has Robolectric create the
	 * application (SouthChina_MT), whose start needs the time stand-in already.
	 */
	@Override
	protected void before() throws Exception {
		// Port 0 lets the system pick a free port, read back with getPort for each address below.
		time = new TimeServer(0);
		TimeSyncTask.url = "http://127.0.0.1:" + time.getPort() + "/";
		gateway = new TradingServer(0);
		quotes = QuoteServer.start(0);
		// The trading server's hkPrices reads quotes::last, so both servers agree on prices.
		gateway.hkPrices = quotes::last;
		QuoteServerConfig.host = "127.0.0.1";
		QuoteServerConfig.port = quotes.getPort();
		push = PushServer.start(0);
		PushRequester.baseUrl = "http://127.0.0.1:" + push.getPort() + "/push";
		ChartRequestManager.baseUrl = "http://127.0.0.1:" + push.getPort() + "/chart";
		AppConfig.serverAddress = "127.0.0.1";
		AppConfig.serverPort = push.getPort();
		news = new NewsServer(0);
		// The application is created only here, after the time URL is set and before the news URL
		// is written into the registry's callback, which is cast to HubCallback.
		RuntimeEnvironment.getApplication();
		((HubCallback) MaHubRegistry.getInstance().getCallback()).newsUrl = "http://127.0.0.1:" + news.getPort() + "/news";
	}

	public FreeAppActivity loginScreen() {
		return open(FreeAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), FreeAppActivity.class));
	}

	/** Builds and shows the activity; a login screen gets the gateway's address once its page is built. */
	public <T extends Activity> T open(Class<T> type, Intent intent) {
		// Create and start run first; the gateway address is written before resume, so every
		// activity opened here, login screen or not, sets it.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create().start();
		AyersNetworkConfig.host = "127.0.0.1";
		AyersNetworkConfig.port = gateway.getPort();
		// Resume and visible attach the window so views can be found and clicked.
		controllers.add(controller.resume().visible());
		return controller.get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> ActivityController<T> controller(T activity) {
		for (ActivityController<?> controller : controllers) {
			// Matched by identity; an activity built without open, such as one made straight with
			// Robolectric, gives null.
			if (controller.get() == activity) {
				return (ActivityController<T>) controller;
			}
		}
		return null;
	}

	/** Opens the page the last started intent names (as the system would), which must be the type. */
	public <T extends Activity> T openNext(Class<T> type) throws Exception {
		Intent intent = next();
		// Compares class names so a wrong page fails here rather than in open.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	/** Waits for the next activity started, and returns its intent. */
	public static Intent next() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Peek leaves the intent queued while polling; the following
				// getNextStartedActivity removes it, so each call takes exactly one intent.
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void await(Callable<Boolean> condition) throws Exception {
		// Every wait in these tests uses QuoteStandIn's polling.
		QuoteStandIn.await(condition);
	}

	public static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast counts; an earlier match followed by another toast keeps
				// the wait going.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The view of the screen, or of the login page in its tab (Robolectric keeps tab contents out of the window). */
	public static View find(Activity screen, int id) {
		View view = screen.findViewById(id);
		TabHost tabs = (TabHost) screen.findViewById(R.id.free_app_main_tabhost);
		// The direct lookup wins; when it fails and the screen has the tab host, the tab's current
		// view is searched, otherwise the null from the screen is returned.
		return view != null || tabs == null ? view : tabs.getCurrentView().findViewById(id);
	}

	public static String text(Activity screen, int id) {
		// Throws if find returns null or the view is not a TextView.
		return ((TextView) find(screen, id)).getText().toString();
	}

	/** Types the name and password into the login screen and taps Login. */
	public static void login(Activity screen, String name, String password) {
		((TextView) find(screen, R.id.login_page_login_name_edittext)).setText(name);
		((TextView) find(screen, R.id.login_page_password_edittext)).setText(password);
		click(screen, R.id.login_page_login_button);
	}

	public static void click(Activity screen, int id) {
		find(screen, id).performClick();
	}

	/** Waits for the dialog of the type and taps its button. */
	public static Dialog tapDialog(final Class<? extends Dialog> type, int button) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Both type and showing are required, so a dismissed dialog of the type, or a
				// later dialog of another type, keeps the wait going.
				return type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		// Returned so callers can check whether the tap closed it.
		return dialog;
	}

	@Override
	protected void after() {
		for (ActivityController<?> controller : controllers) {
			try {
				// An activity the test paused already makes Robolectric throw a runtime exception,
				// which is ignored.
				controller.pause();
			} catch (RuntimeException e) {
				// paused already
			}
		}
		// The app's sessions and feeds are stopped while the servers are still up; the gateway
		// goes last.
		ConnectionManager.getInstance().logout();
		TeletextStreamManager.getInstance().stop();
		MarketFeedManager.getInstance().stop();
		IndexListManager.getInstance().clear();
		quotes.stop();
		time.stop();
		push.stop();
		news.stop();
		// Puts the default locale back so the English labels other tests read are not affected by
		// a language chosen here.
		Locale.setDefault(Locale.US);
		try {
			// Stop may throw if the gateway has closed already; that is ignored.
			gateway.stop();
		} catch (Exception e) {
			// already closed
		}
	}
}
