/*
 * Tests the A-share quote main page. It shows Connect quota plus index, ranking and news web views
 * whose pages come from the push server. Before each test the shared fixture starts and opens the
 * page, and after it the page is paused so polling stops. The helpers read the last URL a web view
 * loaded and choose a ranking on the SZ sector. They also pull the arguments of an
 * Android.<method>(...) call out of the served HTML, so tests can replay it through the page's
 * JavaScript bridge.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import static com.evvevik.mtrader.gui.ashare.AShareFixture.await;
import static com.evvevik.mtrader.gui.ashare.AShareFixture.callFromPage;
import static com.evvevik.mtrader.gui.ashare.AShareFixture.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.mtrader.gui.ashare.AShareFixture;
import com.evvevik.mtrader.gui.ashare.AShareFixture.Host;
import com.evvevik.southchina.R;
import com.evvevik.util.common.SharedDataStore;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AShareQuoteMainActivityTest {
	private Host host;
	private AShareQuoteMainActivity page;

	@Before
	public void openPage() throws Exception {
		host = AShareFixture.start();
		page = AShareFixture.open(AShareQuoteMainActivity.class, host);
	}

	@After
	public void closePage() {
		AShareFixture.closePages();
	}

	private String loaded(int webView) {
		// The shadow records the last URL the web view loaded. Tests fetch that URL themselves to
		// see the HTML.
		return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
	}

	/** Shows the ranking tab on the SZ A-share sector by the category and returns its page. */
	private String szRanking(int category) throws Exception {
		RadioGroup sectors = (RadioGroup) page.findViewById(R.id.hsv_sub_menu_bar_ranking_sector).findViewById(R.id.custom_sub_menu_radio_group);
		// Sector buttons are built from a server reply, so the test waits until all six exist
		// before indexing into them.
		await(() -> sectors.getChildCount() == 6);
		page.findViewById(R.id.rbtn_china_connect_ranking).performClick();
		// Index 3 is the sector whose ranking URL carries sector=SZA, as the volume test checks.
		sectors.getChildAt(3).performClick();
		page.findViewById(category).performClick();
		return fetch(loaded(R.id.wv_ashare_ranking_page));
	}

	private static String[] scriptCall(String html, String method) {
		// Matches Android.name('a') or Android.name('a','b','c') and returns the one or three
		// quoted arguments of the first such call. For example,
		// Android.copyBidFromWeb('x','y','z') gives {x, y, z}. Quoted arguments cannot contain a
		// single quote.
		Matcher call = Pattern.compile("Android\\." + method + "\\('([^']*)'(?:,'([^']*)','([^']*)')?\\)").matcher(html);
		assertTrue(call.find());
		return call.group(2) == null ? new String[] { call.group(1) } : new String[] { call.group(1), call.group(2), call.group(3) };
	}

	@Test
	public void quotaBarShowsEachHeldMarketsDailyAndRemainingQuota() throws Exception {
		// Both remaining-quota fields are filled only after the quota reply arrives.
		await(() -> page.shRemainingQuotaText.length() > 0 && page.szRemainingQuotaText.length() > 0);
		// There are two flipper children, one per Connect market, because the fixture gives the
		// account both.
		assertEquals(2, page.quotaFlipper.getChildCount());
		assertTrue(page.quotaFlipper.isFlipping());
		assertEquals(page.getString(R.string.ashare_china_connect_sz_quota), page.szQuotaLabel.getText().toString());
		assertEquals("500", page.shDailyQuotaText.getText().toString());
		assertEquals("500", page.szDailyQuotaText.getText().toString());
		// The remaining quota cannot exceed the daily quota of 500.
		assertTrue(Integer.parseInt(page.shRemainingQuotaText.getText().toString()) <= 500);
	}

	@Test
	public void destroyEndsTheQuotaRefreshThread() throws Exception {
		// Builds and tears down a second instance so the page from openPage keeps running. The
		// scheduler field is private, so it is read by reflection.
		ActivityController<AShareQuoteMainActivity> other = Robolectric.buildActivity(AShareQuoteMainActivity.class, page.getIntent()).setup();
		other.pause().stop().destroy();
		Field scheduler = AShareQuoteMainActivity.class.getDeclaredField("refreshScheduler");
		scheduler.setAccessible(true);
		// After destroy the executor must report shutdown, so it takes no further refresh tasks.
		assertTrue(((ExecutorService) scheduler.get(other.get())).isShutdown());
	}

	@Test
	public void indexRankingAndNewsTabsLoadTheirPages() throws Exception {
		assertTrue(fetch(loaded(R.id.wv_ashare_index_page)).contains("<tr><td>SZ</td>"));

		// The SZ volume ranking lists 000001 before 000002 and carries no 600000.
		String byVolume = szRanking(R.id.rbtn_ranking_category_volume);
		assertTrue(loaded(R.id.wv_ashare_ranking_page).contains("sector=SZA&category=VOLUME"));
		assertTrue(byVolume.indexOf("000001") < byVolume.indexOf("000002"));
		assertTrue(!byVolume.contains("600000"));

		page.findViewById(R.id.rbtn_china_connect_news).performClick();
		assertTrue(fetch(loaded(R.id.wv_ashare_news_page)).contains("Financial News"));
	}

	@Test
	public void indexPagesDisclaimerCallOpensTheDisclaimer() throws Exception {
		// Code that looks the main screen up in the shared store under this key gets the host.
		SharedDataStore.getInstance().put("STREAMER_TAB_ACTIVITY_CONTEXT", host);
		// The served index HTML must contain the call that the test then replays through the
		// bridge.
		assertTrue(fetch(loaded(R.id.wv_ashare_index_page)).contains("Android.showDisclaimer()"));
		callFromPage(shadowOf((WebView) page.findViewById(R.id.wv_ashare_index_page)).getJavascriptInterface("Android"), "showDisclaimer");
		assertTrue(ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void rankingRowOpensTheNativeQuoteOfItsCode() throws Exception {
		// Takes the arguments of the first setStockCodeFromWeb call in the SZ gain ranking and
		// replays them as the page would.
		String[] code = scriptCall(szRanking(R.id.rbtn_ranking_category_gain), "setStockCodeFromWeb");
		callFromPage(shadowOf((WebView) page.findViewById(R.id.wv_ashare_ranking_page)).getJavascriptInterface("Android"), "setStockCodeFromWeb", code);
		assertEquals(code[0], SharedDataStore.getInstance().get("GLOBAL_CURRENT_WATCHING_STOCK_CODE"));
		assertTrue(code[0].endsWith(".SZ"));
		assertEquals("ashare_native_quote", host.getTabHost().getCurrentTabTag());
	}

	@Test
	public void copiedBidAndAskLandWhereTheTradeTabReadsThem() throws Exception {
		String html = szRanking(R.id.rbtn_ranking_category_turnover);
		Object bridge = shadowOf((WebView) page.findViewById(R.id.wv_ashare_ranking_page)).getJavascriptInterface("Android");
		for (String side : new String[] { "copyBidFromWeb", "copyAskFromWeb" }) {
			// Each call switches the host to trade, so the tab is set back before each side.
			host.getTabHost().setCurrentTabByTag("ashare_quote");
			String[] call = scriptCall(html, side);
			callFromPage(bridge, side, call);
			Object[] copied = (Object[]) SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB");
			// Compares codes as integers from the first six characters, so a suffix or leading
			// zeros do not matter: "000001.SZ" and "000001" both give 1.
			assertEquals(Integer.parseInt(call[0].substring(0, 6)), Integer.parseInt((String) copied[0]));
			// copied[1] is true for the bid call and false for the ask call.
			assertEquals("copyBidFromWeb".equals(side), copied[1]);
			assertEquals("trade", host.getTabHost().getCurrentTabTag());
		}
	}
}
