/*
 * Drives the trade-side settings page inside a PageHost while logged in to a local trading server,
 * and checks that each choice is written to the shared preferences file and is read back or
 * applied when the page reopens. Setup starts the server on a free port, points the network config
 * at it and logs in before the host and page are built. Teardown logs out and stops the server.
 * The pref helper reads a saved int, and click drains the main looper after clicking so the
 * click's handlers have run before a test asserts.
 */
package com.evvevik.mtrader.gui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.ayers.session.LoginSettings;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.feed.snapshot.SnapshotLanguage;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.mtrader.gui.PageHost;
import com.evvevik.mtrader.gui.ProcessSignals;
import com.evvevik.mtrader.gui.setting.activity.TradeInsideSettingsPageActivity;
import com.evvevik.quote.config.QuoteServerConfig;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.southchina.R;
import com.evvevik.teletext.manager.TeletextStreamManager;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.quote.QuoteServer;
import stubs.trading.TradingServer;

/**
 * The settings page in a main screen, logged in to the trading stand-in as C1001 (holdings on
 * HKEX and SHA).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsPageTest {
	/**
	 * Tests read this server's account table to see server-side effects such as a changed
	 * password.
	 */
	private TradingServer gateway;
	private PageHost host;
	/**
	 * Reassigned when a test reopens the page to check that saved values are shown again.
	 */
	private TradeInsideSettingsPageActivity page;

	@Before
	public void logIn() throws Exception {
		// Robolectric otherwise reports a spinner selection at once and with no row view.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Port 0 binds any free port, and getPort then reports the one chosen.
		gateway = new TradingServer(0);
		AyersNetworkConfig.host = "127.0.0.1";
		AyersNetworkConfig.port = gateway.getPort();
		// Login completes before the page is built, so the page opens with the account's two
		// portfolios available.
		ConnectionManager.getInstance().prepareLogin();
		ConnectionManager.getInstance().login("C1001", "pw1001", "en", "test", "127.0.0.1");
		AppConfig.getInstance().setSession(7, "C1001", "token", "SC");
		// A null type list and a cleared account keep market types from earlier tests out of the
		// page.
		AppConfig.getInstance().setTypeList(null);
		AccountInfo.getInstance().clear();
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		HashMap<Short, Class> pages = new HashMap<Short, Class>();
		// The logout test expects Activity to be started, and that class comes from this mapping
		// for page code 3.
		pages.put((short) 3, Activity.class);
		EventBroadcaster.getInstance().setPageActivities(pages);
		host = Robolectric.setupActivity(PageHost.class);
		page = host.open(TradeInsideSettingsPageActivity.class);
	}

	@After
	public void logOut() throws Exception {
		ConnectionManager.getInstance().logout();
		gateway.stop();
	}

	private int pref(String key) {
		// -9 comes back when the key is missing, so an unsaved value cannot pass for 0, 1 or any
		// other saved number.
		return PreferenceHelper.getInt(page, PrefFileNames.fileName, key, -9);
	}

	private void click(int id) {
		page.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void defaultPortfolioAndHomePageAreSavedAndShownAgain() {
		Spinner portfolios = (Spinner) page.findViewById(R.id.settings_portfolio_spinner);
		// Two portfolios follow from the account's holdings on two markets.
		assertEquals(2, portfolios.getCount());
		portfolios.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner homePages = (Spinner) page.findViewById(R.id.settings_home_page_spinner);
		assertEquals("FX", homePages.getItemAtPosition(4));
		homePages.setSelection(4);
		shadowOf(Looper.getMainLooper()).idle();
		// The key carries the session number 7 set in setup, and the saved value is one more than
		// the selected position 1.
		assertEquals(2, pref("7|DEFAULT_PORTFOLIO"));
		// Fundamental (code 7) is left out here; the hosts map position 5 to code 5 + 3 = 8, FX.
		assertEquals(5, pref("DEFAULT_HOME_PAGE"));

		// The page is reopened so that the following asserts read the saved choices: SHA in the
		// portfolio spinner and position 4 in the home page spinner.
		page = host.open(TradeInsideSettingsPageActivity.class);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SHA", ((TextView) ((Spinner) page.findViewById(R.id.settings_portfolio_spinner)).getSelectedView()).getText());
		assertEquals(4, ((Spinner) page.findViewById(R.id.settings_home_page_spinner)).getSelectedItemPosition());
	}

	@Test
	public void rememberPasswordAndColourThemeAreSavedAndApplied() {
		// Ticking saves the flag and the login id. Unticking sets the flag to 0 and LOGIN_ID to an
		// empty string rather than removing it, because the "?" default is not what comes back.
		click(R.id.settings_remember_password);
		assertEquals(1, pref("IS_REMEMBER_PASSWORD"));
		assertEquals("C1001", PreferenceHelper.getString(page, PrefFileNames.fileName, "LOGIN_ID", ""));
		click(R.id.settings_remember_password);
		assertEquals(0, pref("IS_REMEMBER_PASSWORD"));
		assertEquals("", PreferenceHelper.getString(page, PrefFileNames.fileName, "LOGIN_ID", "?"));

		// The CN theme changes three things at once: the up colour, the service path and
		// THEME_STYLE 3.
		click(R.id.settings_cn_theme);
		assertEquals("#FF0000", PriceColors.upColor);
		assertEquals("/SCTCN", AppConfig.servicePath);
		assertEquals(3, pref("THEME_STYLE"));
		// The colour is cleared so that the reopened page has to apply the saved theme itself
		// before the next assert can pass.
		PriceColors.upColor = null;
		page = host.open(TradeInsideSettingsPageActivity.class);
		assertTrue(((RadioButton) page.findViewById(R.id.settings_cn_theme)).isChecked());
		assertEquals("#FF0000", PriceColors.upColor);
		click(R.id.settings_hk_theme);
		assertEquals("#00FF00", PriceColors.upColor);
		assertEquals(2, pref("THEME_STYLE"));
	}

	@Test
	public void aLanguageRelabelsThePageAndTheHostAndSetsTheFeedLanguages() throws Exception {
		// The language change opens the streaming link again, so a quote server is started on a
		// free port for it.
		QuoteServer quotes = QuoteServer.start(0);
		QuoteServerConfig.host = "127.0.0.1";
		QuoteServerConfig.port = quotes.getPort();
		// MT_TELETEXT is granted so the index list loads over the stream, and the list is cleared
		// first so that isLoaded proves a fresh load.
		AppConfig.getInstance().setTypeList(new ArrayList<String>(Arrays.asList("MT_TELETEXT")));
		IndexListManager.getInstance().clear();
		try {
			click(R.id.settings_language_button);
			ListView languages = (ListView) page.findViewById(R.id.settings_language_list);
			// Row 1 leads to LANG 1, feed language id 2 and code tc, as checked below.
			languages.performItemClick(languages.getChildAt(1), 1, 1);

			assertEquals(1, pref("LANG"));
			assertEquals("預設投資組合", ((TextView) page.findViewById(R.id.settings_header_label)).getText().toString());
			assertTrue(host.languageChanges > 0);
			assertEquals(Byte.valueOf((byte) 2), SharedDataStore.getInstance().get("POWERTICKER_REQUEST_LANGUAGE_ID"));
			assertEquals(2, SnapshotLanguage.getInstance().getLanguageId());
			assertEquals("tc", LoginSettings.getInstance().getLanguageCode());
			assertEquals("tc", PreferenceHelper.getString(page, PrefFileNames.fileName, "SNAPSHOT_REQUEST_LANGUAGE", ""));
			// the streaming link was opened again in the new language and reloaded the index list
			for (int i = 0; i < 50 && !IndexListManager.getInstance().isLoaded(); i++)
				Thread.sleep(100);
			assertTrue(IndexListManager.getInstance().isLoaded());
		} finally {
			// back to English for the tests that follow
			SnapshotLanguage.getInstance().clear();
			SharedDataStore.getInstance().remove("POWERTICKER_REQUEST_LANGUAGE_ID");
			// Stops the stream that the language change restarted, before its server goes away.
			TeletextStreamManager.getInstance().stop();
			quotes.stop();
		}
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheServerChecksTheOldOne() throws Exception {
		click(R.id.settings_account_button);
		// Four tries: an empty old password, new and confirm differing, a wrong old password, and
		// a valid change. The first two are rejected on the page with a toast; the last two reach
		// the server.
		String[][] tries = { { "", "new1", "new1" }, { "pw1001", "a", "b" }, { "wrong", "x", "x" }, { "pw1001", "pw2", "pw2" } };
		for (String[] fields : tries) {
			((EditText) page.findViewById(R.id.settings_old_password)).setText(fields[0]);
			((EditText) page.findViewById(R.id.settings_new_password)).setText(fields[1]);
			((EditText) page.findViewById(R.id.settings_confirm_password)).setText(fields[2]);
			click(R.id.settings_change_password);
			// Toasts are checked only for page-side rejections. The server's answer to the wrong
			// password is seen only in the password staying unchanged until the last try.
			if (fields[0].isEmpty())
				assertEquals("Please fill in:\nOld password\n", ShadowToast.getTextOfLatestToast());
			else if (!fields[1].equals(fields[2]))
				assertEquals("The new password and its confirmation differ.", ShadowToast.getTextOfLatestToast());
		}
		// Requests go out in order: only the last one, with the right old password, changes it.
		for (int i = 0; i < 50 && !gateway.accounts.get("C1001").password.equals("pw2"); i++)
			Thread.sleep(100);
		assertEquals("pw2", gateway.accounts.get("C1001").password);
		// A successful change clears the old-password field.
		assertEquals("", ((EditText) page.findViewById(R.id.settings_old_password)).getText().toString());
	}

	@Test
	public void logoutEndsTheSessionAndOpensTheLoginPage() {
		click(R.id.settings_account_button);
		click(R.id.settings_logout);
		// Logout empties the session id and sets IS_LOGOUT to 1.
		assertEquals("", SessionManager.getInstance().getSessionId());
		assertEquals(Byte.valueOf((byte) 1), SharedDataStore.getInstance().get("IS_LOGOUT"));
		// Activity is the class mapped to page code 3 in setup.
		assertEquals(Activity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(shadows = ProcessSignals.class)
	public void destroyingThePageLeavesTheAppRunning() {
		// sent is static, so it is cleared before this test's check.
		ProcessSignals.sent.clear();
		// Builds a separate page instance that carries the host's parent tab and destroys it; the
		// shadow records any process signals, and none may appear.
		Robolectric.buildActivity(TradeInsideSettingsPageActivity.class, new Intent(host, TradeInsideSettingsPageActivity.class).putExtra("parent_tab", host.parentTab)).setup().destroy();
		assertTrue(ProcessSignals.sent.isEmpty());
	}

	@Test
	public void backLeavesAnInnerTabAndThenReturnsToMore() {
		TabHostView tabs = new TabHostView();
		click(R.id.settings_account_button);
		((EditText) page.findViewById(R.id.settings_new_password)).setText("typed");
		// Back from the account tab returns to main_setting and empties the new-password field
		// that was typed in.
		tabs.back();
		assertEquals("main_setting", tabs.current());
		assertEquals("", ((EditText) page.findViewById(R.id.settings_new_password)).getText().toString());
		click(R.id.settings_language_button);
		tabs.back();
		assertEquals("main_setting", tabs.current());
		// From the main settings tab, Back leaves the page for the More tab.
		host.getTabHost().setCurrentTabByTag("inside_settings");
		tabs.back();
		assertEquals("more", host.getTabHost().getCurrentTabTag());
	}

	/** The page's inner tabs and the Back button it put in the host's bar. */
	private final class TabHostView {
		String current() {
			return ((android.widget.TabHost) page.findViewById(R.id.settings_tab_host)).getCurrentTabTag();
		}

		void back() {
			// The Back button is in the parent tab's content view, so it is found there rather
			// than in the page.
			host.parentTab.getContentView().findViewById(102).performClick();
		}
	}
}
