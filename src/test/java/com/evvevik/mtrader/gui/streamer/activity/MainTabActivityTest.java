/*
 * Tests the streaming main screen built on a MainScreenFixture with the teletext and index-futures
 * types: tab contents, the shortcut bar, streaming index values, passing a code from quote to
 * trade, news, relabelling after a language switch, the home-page preference, and the return to
 * login when the connection is lost. open() builds a fresh activity and stores its controller,
 * which teardown pauses, so every test calls open() before it ends.
 */
package com.evvevik.mtrader.gui.streamer.activity;

import static com.evvevik.mtrader.gui.MainScreenFixture.TAGS;
import static com.evvevik.mtrader.gui.MainScreenFixture.tab;
import static com.evvevik.mtrader.gui.MainScreenFixture.tabHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.activity.AyersAccountPage;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.tradepage.activity.AyersStreamingTradePage;
import com.evvevik.gui.Fixtures;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.page.QuoteStandIn;
import com.evvevik.gui.streamer.news.activity.StreamingNewsPageActivity;
import com.evvevik.gui.streamer.quote.activity.StreamingQuotePageActivity;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.mtrader.gui.MainScreenFixture;
import com.evvevik.southchina.R;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

import java.io.IOException;
import java.net.Socket;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityGroup;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabActivityTest {
	private MainScreenFixture fixture;
	private ActivityController<MainTabActivity> controller;

	@Before
	public void login() throws Exception {
		fixture = new MainScreenFixture("MT_TELETEXT", "MT_INDEX_FUTURES");
	}

	@After
	public void logout() throws Exception {
		controller.pause();
		fixture.stop();
	}

	private MainTabActivity open() {
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		return controller.get();
	}

	private static String text(MainTabActivity host, int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void opensOnTheQuoteTabWithItsShortcutsAndTheIndicesStreaming() throws Exception {
		final MainTabActivity host = open();
		for (String tag : TAGS)
			assertEquals(ParentTabInfo.class, tab(host, tag).getSerializableExtra("parent_tab").getClass());
		assertEquals(StreamingQuotePageActivity.class.getName(), tab(host, "streaming_quote").getComponent().getClassName());
		assertEquals(AyersStreamingTradePage.class.getName(), tab(host, "trade").getComponent().getClassName());
		assertEquals(AyersAccountPage.class.getName(), tab(host, "account").getComponent().getClassName());
		assertEquals("streaming_quote", tabHost(host).getCurrentTabTag());
		assertEquals(5, host.getTabBar().getChildCount());
		assertEquals("Trade", ((TextView) host.getTabBar().getChildAt(2)).getText().toString());
		assertEquals("More", ((TextView) host.getTabBar().getChildAt(4)).getText().toString());
		// Waits until the HSCEI, HSI and futures rows all have values before checking the prices.
		QuoteStandIn.await(() -> text(host, R.id.hscei_change).endsWith("%") && text(host, R.id.hsi_change).endsWith("%)")
				&& text(host, R.id.hsif_change).length() > 0);
		assertTrue(text(host, R.id.hsi_price).startsWith("19,"));
		assertTrue(text(host, R.id.hscei_price).startsWith("6,"));
		assertTrue(text(host, R.id.hsif_price).startsWith("19,"));

		// Shortcut 1 opens the watchlist and shortcut 4 opens More.
		host.getTabBar().getChildAt(1).performClick();
		assertEquals("streaming_watchlist", tabHost(host).getCurrentTabTag());
		host.getTabBar().getChildAt(4).performClick();
		assertEquals("more", tabHost(host).getCurrentTabTag());
	}

	@Test
	public void quotePageHandsItsCodeToTheTradeTab() throws Exception {
		MainTabActivity host = open();
		// The quote and trade pages are built from the tabs' own intents, and the trade page is
		// made the group's current activity so the code can reach it.
		Activity page = Robolectric.buildActivity(StreamingQuotePageActivity.class, tab(host, "streaming_quote")).setup().get();
		Activity trade = Robolectric.buildActivity(AyersStreamingTradePage.class, tab(host, "trade")).setup().get();
		((ShadowActivityGroup) shadowOf(host)).setCurrentActivity(trade);
		((EditText) page.findViewById(R.id.code_input)).setText("388");
		page.findViewById(R.id.code_button).performClick();
		// Waits until the quote page shows rows for the entered code.
		QuoteStandIn.awaitRows(page, "HKEX");
		// The button in the host's header bar switches to the trade tab carrying the code.
		host.findViewById(R.id.header_bar).findViewById(1109).performClick();
		assertEquals("trade", tabHost(host).getCurrentTabTag());
		// The code lands in the order field of the trade page's current inner tab.
		View hkTab = ((TabHost) trade.findViewById(R.id.trade_tab_host)).getCurrentView();
		assertEquals("388", ((TextView) hkTab.findViewById(R.id.order_code_input)).getText().toString());
	}

	@Test
	public void newsPageShowsTheFetchedCategoriesAndTheirHeadlines() throws Exception {
		// NEWS_FEED is removed so the wait below sees a fresh fetch rather than one left by an
		// earlier test.
		SharedDataStore.getInstance().remove("NEWS_FEED");
		MainTabActivity host = open();
		QuoteStandIn.await(() -> SharedDataStore.getInstance().get("NEWS_FEED") != null);
		Activity page = Robolectric.buildActivity(StreamingNewsPageActivity.class, tab(host, "streaming_news")).setup().get();
		RadioGroup categories = (RadioGroup) page.findViewById(R.id.radio_group);
		assertEquals(5, categories.getChildCount());
		// Five headline rows are listed before a category is picked.
		assertEquals(5, QuoteStandIn.rows(page).split("\n").length);
		// Checking a category narrows the list to its single headline.
		categories.check(1002);
		assertEquals("09:45  HKEX announces interim results date: Company Announcements\n", QuoteStandIn.rows(page));
	}

	@Test
	public void aSwitchToTraditionalChineseRelabelsTheShortcutBarAndTheTeletextBar() throws Exception {
		MainTabActivity host = open();
		// what the language page and the settings page do for 繁體中文, then the screen resumes
		DensityUtils.applyLocale(Locale.TRADITIONAL_CHINESE, host);
		PreferenceHelper.putInt(host, PrefFileNames.fileName, "LANG", 1);
		// The pause and resume make the screen pick up the new locale and LANG and relabel itself.
		controller.pause().resume();
		assertEquals("報價", ((TextView) host.getTabBar().getChildAt(0)).getText().toString());
		assertEquals("交易", ((TextView) host.getTabBar().getChildAt(2)).getText().toString());
		assertEquals("更多", ((TextView) host.getTabBar().getChildAt(4)).getText().toString());
		assertEquals("即時指數", text(host, R.id.teletext_title));
		assertEquals("恒指", text(host, R.id.hsi_label));
		assertEquals("期指", text(host, R.id.hsif_label));
	}

	@Test
	public void homePagePreferencePicksTheOpeningTab() throws Exception {
		// The preference is written before open so the activity already has it when it is created.
		PreferenceHelper.putInt(RuntimeEnvironment.getApplication(), PrefFileNames.fileName, "DEFAULT_HOME_PAGE", 3);
		assertEquals("streaming_market_information", tabHost(open()).getCurrentTabTag());
	}

	@Test
	public void aLostTradingConnectionReturnsToTheLoginPage() throws Exception {
		MainTabActivity host = open();
		fixture.gateway.stop();
		// The stand-in may still take a connection while it closes.
		QuoteStandIn.await(() -> {
			// A refused connection means the port is closed; an accepted probe keeps the wait
			// going.
			try (Socket probe = new Socket("127.0.0.1", fixture.gateway.getPort())) {
				return false;
			} catch (IOException refused) {
				return true;
			}
		});
		// This request meets the dead connection, and that sends the screen to login.
		AccountUtils.requestPortfolio("");
		QuoteStandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent login = shadowOf(host).getNextStartedActivity();
		assertEquals(Fixtures.Page.class.getName(), login.getComponent().getClassName());
		assertNull(shadowOf(host).getNextStartedActivity());
		// NETWORK_PROBLEM set to 1 records the cause of the return to login.
		assertEquals(Byte.valueOf((byte) 1), SharedDataStore.getInstance().get("NETWORK_PROBLEM"));
	}
}
