/*
 * Builds a request address for each kind of push query and queues the HTTP GET on one daemon
 * thread. The reply is parsed into its response type and passed to the matching PushManager
 * deliver method. Requests run strictly one after another in the order they were made, so a slow
 * reply holds back every later one. The calling thread only builds the address, while all network
 * work, parsing and receiver callbacks happen on the push thread.
 */
package com.evvevik.push.manager;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.data.PushXml;
import com.evvevik.push.data.response.MarketQuote;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.quote.data.response.QuoteItem;
import com.evvevik.quote.data.response.QuoteSummary;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.web.url.UrlBuilder;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import org.w3c.dom.Element;

/**
 * Sends requests to the SH/SZ push server over HTTP, one at a time on its own thread, and hands
 * each XML reply to PushManager's receivers of that kind. A request throws ParseException when
 * it makes no valid address; a failed reply is logged and delivers nothing.
 */
public final class PushRequester {

	/** Address of the push server. */
	public static String baseUrl = "http://push.broker.example/push";

	private static final PushRequester instance = new PushRequester();

	/**
	 * One worker thread runs every request in turn, and because it is a daemon it does not keep
	 * the JVM running once it is the only thread left.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
		final Thread t = new Thread(r, "push");
		t.setDaemon(true);
		return t;
	});

	public static PushRequester getInstance() {
		return instance;
	}

	/**
	 * Spread tables of "SH" or "SZ", answered to the QuoteListeners.
	 */
	public void requestMarketQuote(final String market) throws ParseException {
		// baseUrl is read on each call, so changing it affects only requests made afterwards.
		send(UrlBuilder.build(baseUrl, "market", "market", market),
				root -> PushManager.getInstance().deliverMarketQuote(new MarketQuote(root)));
	}

	/**
	 * Looks up codes of a market: code and name of each, answered to the QuoteCallbacks.
	 */
	public void requestQuote(final int userId, final String sessionToken, final String accountNo, final TradeTypes language,
			final ArrayList<String> codes, final String market) throws ParseException {
		// The codes are joined with commas, so ["600000", "600519"] becomes "600000,600519"; a
		// null list makes String.join throw before anything is queued.
		send(UrlBuilder.build(baseUrl, "snapshot", "user", String.valueOf(userId), "session", sessionToken,
				"account", accountNo, "lang", String.valueOf(language.getLanguageId()), "codes", String.join(",", codes), "market", market),
				root -> PushManager.getInstance().deliverLookup(new QuoteSnapshot(root)));
	}

	/**
	 * Quotes the given fields of codes of a market, answered to the SnapshotCallbacks. With ccog
	 * set, each code quoted uses one of the market's real-time quota.
	 */
	public void requestQuote(final int clientId, final String accountCode, final String sessionId, final TradeTypes language,
			final ArrayList<String> codes, final ArrayList<String> fields, final boolean ccog,
			final ArrayList<String> marketTypes, final String market) throws ParseException {
		// Unlike the look-up above, this reply goes to the SnapshotCallbacks, although both
		// replies parse into a QuoteSnapshot. ccog is sent as the text "true" or "false".
		send(UrlBuilder.build(baseUrl, "quote", "client", String.valueOf(clientId), "account", accountCode,
				"session", sessionId, "lang", String.valueOf(language.getLanguageId()), "codes", String.join(",", codes), "fields", String.join(",", fields),
				"ccog", String.valueOf(ccog), "types", String.join(",", marketTypes), "market", market),
				root -> PushManager.getInstance().deliverSnapshot(new QuoteSnapshot(root)));
	}

	/**
	 * Ranking sectors of "SH", "SZ" or "ALL", answered to the QuoteUpdateListeners.
	 */
	public void subscribeQuota(final String market) throws ParseException {
		send(UrlBuilder.build(baseUrl, "sectors", "market", market),
				root -> PushManager.getInstance().deliverSectors(new QuoteItem(root)));
	}

	/**
	 * The user's daily and remaining quota per market, answered to the QuoteStatusListeners.
	 */
	public void requestQuota(final int brokerId, final int userId, final String sessionId) throws ParseException {
		send(UrlBuilder.build(baseUrl, "quota", "broker", String.valueOf(brokerId), "user", String.valueOf(userId),
				"session", sessionId), root -> PushManager.getInstance().deliverSummary(new QuoteSummary(root)));
	}

	private void send(final String url, final Consumer<Element> reply) {
		executor.execute(() -> {
			// try-with-resources closes the stream even when parsing or a receiver fails.
			try (InputStream in = new URL(url).openStream()) {
				reply.accept(PushXml.parse(in));
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
	}
}
