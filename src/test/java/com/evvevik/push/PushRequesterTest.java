/*
 * Exercises the push clients against a local push HTTP server that is started once for the whole
 * class. The tests cover market spread tables, quote snapshots, the real-time quote quota, and the
 * web pages with their bridge calls. PushRequester.baseUrl points at the server before any test
 * runs, and each callback registered on PushManager is unsubscribed by its id after the reply, so
 * a later test's replies do not reach an old queue.
 */
package com.evvevik.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evvevik.ayers.tradepage.market.MarketDataHolder;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.quote.data.response.QuoteSummary;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.web.url.UrlBuilder;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.push.PushServer;

public class PushRequesterTest {
	private static PushServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = PushServer.start(0);
		// The base URL is built from the port actually bound, since the server starts on port 0.
		PushRequester.baseUrl = "http://127.0.0.1:" + server.getPort() + "/push";
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private static ArrayList<String> list(String... items) {
		return new ArrayList<String>(Arrays.asList(items));
	}

	@Test
	public void marketQuotesGiveEachMarketsSpreadTables() throws Exception {
		CountDownLatch ready = new CountDownLatch(1);
		// The listener counts the latch down when the holder has quotes, and subscribe starts the
		// request.
		MarketDataHolder.getInstance().setListener(ready::countDown);
		MarketDataHolder.getInstance().subscribe();
		assertTrue(ready.await(5, TimeUnit.SECONDS));
		assertEquals("SH", MarketDataHolder.getInstance().getQuote("SH").getMarket());
		assertTrue(MarketDataHolder.getInstance().hasField("SH", "1"));
		// SH table 1 at 0.353 with false gives 0.001; SZ table 0 at 10.5 with true gives 0.01.
		assertEquals(0.001f, MarketDataHolder.getInstance().getQuote("SH").getSpreadTables().get("1").getSpread(0.353f, false), 0);
		assertEquals(0.01f, MarketDataHolder.getInstance().getQuote("SZ").getSpreadTables().get("0").getSpread(10.5f, true), 0);
		// A quote arriving after the page has let go of the holder is kept, with no one to tell.
		MarketDataHolder.getInstance().clearListener();
		// With no listener set, an update is still stored and the holder stays ready.
		MarketDataHolder.getInstance().onQuoteUpdate(MarketDataHolder.getInstance().getQuote("SZ"));
		assertTrue(MarketDataHolder.getInstance().isReady());
	}

	@Test
	public void quoteGivesKnownCodesAndEmptiesUnknownOnes() throws Exception {
		BlockingQueue<QuoteSnapshot> replies = new LinkedBlockingQueue<QuoteSnapshot>();
		// Callback id 1 collects snapshot replies and is unsubscribed right after the reply.
		PushManager.getInstance().addSnapshotCallback((byte) 1, replies::add);
		// Requests one known and one unknown code, in traditional Chinese, for the SZ market.
		PushRequester.getInstance().requestQuote(7, "A1", "S1", TradeTypes.TRADITIONAL_CHINESE, list("000001", "999999"), list("A8", "A3"), true,
				list("MT_CCOG_SZ"), "SZ");
		QuoteSnapshot snapshot = replies.poll(5, TimeUnit.SECONDS);
		PushManager.getInstance().unsubscribe((byte) 1);
		QuoteDetail known = snapshot.getQuotes().get("000001");
		assertEquals("平安銀行", known.getName());
		assertEquals(10.50f, known.getBuyPrice(), 0.0001f);
		assertEquals(10.51f, known.getSellPrice(), 0.0001f);
		assertEquals(100, known.getLotSize());
		// An unknown code still gets an entry, and its code is empty.
		assertEquals("", snapshot.getQuotes().get("999999").getCode());
	}

	@Test
	public void quotaOfBothMarketsCountsDownWithRealTimeQuotes() throws Exception {
		BlockingQueue<QuoteSummary> replies = new LinkedBlockingQueue<QuoteSummary>();
		PushManager.getInstance().addStatusListener((byte) 2, replies::add);
		PushRequester.getInstance().requestQuota(1, 7, "S1");
		QuoteSummary before = replies.poll(5, TimeUnit.SECONDS);
		// Both markets start with a daily quota of 500.
		assertEquals("500", before.getDailyQuota(true, false));
		assertEquals("500", before.getDailyQuota(false, true));
		// Two codes are sent with true, then one with false and no market types. The remaining
		// quota drops by exactly 2, so only the first request counts.
		PushRequester.getInstance().requestQuote(7, "A1", "S1", TradeTypes.ENGLISH, list("600000", "600519"), list("A8"), true,
				list("MT_CCOG"), "SH");
		PushRequester.getInstance().requestQuote(7, "A1", "S1", TradeTypes.ENGLISH, list("600000"), list("A8"), false, list(), "SH");
		PushRequester.getInstance().requestQuota(1, 7, "S1");
		QuoteSummary after = replies.poll(5, TimeUnit.SECONDS);
		PushManager.getInstance().unsubscribe((byte) 2);
		assertEquals(Long.parseLong(before.getRemainingQuota(true, false).toString()) - 2,
				Long.parseLong(after.getRemainingQuota(true, false).toString()));
		// Both requests were for SH, so the other market's remaining quota stays the same.
		assertEquals(before.getRemainingQuota(false, true), after.getRemainingQuota(false, true));
	}

	@Test
	public void webPagesAreServedWithTheirBridgeCalls() throws Exception {
		ArrayList<String> markets = list("MT_CCOG", "MT_CCOG_SZ");
		int port = server.getPort();
		// Each builder's URL is fetched and checked for the bridge call or the text its page
		// should carry.
		assertTrue(fetch(UrlBuilder.buildIndexUrl("127.0.0.1", port, true, "en", markets, "ALL")).contains("Android.showDisclaimer()"));
		assertTrue(fetch(UrlBuilder.buildRankingUrl("127.0.0.1", port, true, "en", "SHA", "GAIN", markets))
				.contains("Android.copyBidFromWeb('600000.SH','7.85','')"));
		assertTrue(fetch(UrlBuilder.buildNewsUrl("127.0.0.1", port, false, "sc", markets)).contains("宁德时代"));
		assertTrue(fetch(UrlBuilder.buildQuoteUrl("127.0.0.1", port, true, "en", 1, markets))
				.contains("Android.setStockCodeFromWeb('000001.SZ')"));
	}

	private static String fetch(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// fetch fails unless the status is 200, and it decodes the body as UTF-8 so that Chinese
		// text can be compared.
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
