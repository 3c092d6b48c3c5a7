/*
 * Replies from every listener go into one queue, and next() returns the first item of the wanted
 * type, waiting up to five seconds per poll and skipping other items, so pushes that arrive in
 * between do not break order-based checks. Each test instance allocates a widget id. Teardown
 * releases that id and closes both connections, clears the index list and stops the server,
 * because these managers are singletons shared by all tests.
 */
package com.evvevik.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evvevik.feed.store.TradeDataStore;
import com.evvevik.quote.config.QuoteServerConfig;
import com.evvevik.quote.listener.ConnectionListener;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.quote.manager.QuoteRequest;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.quote.manager.StreamListenerRegistry;
import com.evvevik.quote.message.response.NameMapResponse;
import com.evvevik.quote.message.response.PriceResponse;
import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.quote.message.response.VolumeResponse;
import com.evvevik.quote.model.IndexInfo;
import com.evvevik.quote.response.data.PreviousCloseData;
import com.evvevik.quote.response.data.QuoteData;
import com.evvevik.quote.service.QuoteRegistry;
import com.evvevik.quote.service.QuoteSubscriber;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.listener.StreamerStatusListener;
import com.evvevik.streamer.manager.StreamerConnection;
import com.evvevik.streamer.manager.TradeManager;
import com.evvevik.streamer.manager.TradeRequester;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.teletext.listener.TeletextStreamListener;
import com.evvevik.teletext.manager.TeletextStreamManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.quote.QuoteServer;

/**
 * The streaming and snapshot quote clients against the quote stand-in on loopback.
 */
public class QuoteClientsTest {

	private QuoteServer server;
	/**
	 * One queue is shared by all listeners; the tests rely only on the order within one kind of
	 * message.
	 */
	private final BlockingQueue<Object> received = new LinkedBlockingQueue<Object>();
	/**
	 * Allocated when the instance is built and released in teardown.
	 */
	private final byte widget = QuoteWidgetIdManager.getInstance().allocate();

	@Before
	public void startServer() throws Exception {
		server = QuoteServer.start(0);
		QuoteServerConfig.host = "127.0.0.1";
		QuoteServerConfig.port = server.getPort();
	}

	@After
	public void stopServer() {
		// Clears the singletons' state so the next test starts with no connection and no index
		// list.
		ConnectionManager.getInstance().disconnect();
		StreamerConnection.getInstance().disconnect();
		IndexListManager.getInstance().clear();
		QuoteWidgetIdManager.getInstance().release(widget);
		server.stop();
	}

	/**
	 * @return the next message of the type, skipping others (such as ticks pushed meanwhile).
	 */
	private <T> T next(Class<T> type) throws InterruptedException {
		// A poll that times out returns null, which ends the loop and fails the test.
		for (Object item; (item = received.poll(5, TimeUnit.SECONDS)) != null;)
			if (type.isInstance(item))
				return type.cast(item);
		throw new AssertionError("no " + type.getSimpleName());
	}

	private ArrayList<IndexInfo> startTeletext() throws InterruptedException {
		TeletextStreamListener listener = new TeletextStreamListener() {
			@Override
			public void onTeletextReady() {
				received.add("ready");
			}
		};
		TeletextStreamManager.getInstance().addListener(listener);
		// The listener is added before start so the ready signal cannot be missed, and removed
		// once the index list can be read.
		TeletextStreamManager.getInstance().start((byte) 1);
		assertEquals("ready", next(String.class));
		TeletextStreamManager.getInstance().removeListener(listener);
		return IndexListManager.getInstance().getIndexList();
	}

	@Test
	public void indexListLoadsWhenTheTeletextStreamStarts() throws Exception {
		ArrayList<String> codes = new ArrayList<String>();
		for (IndexInfo index : startTeletext())
			codes.add(index.getCode());
		// The list holds HSI, HSCEI and HSIF in that order, which is why index 0 is taken as HSI
		// below.
		assertEquals(Arrays.asList("HSI", "HSCEI", "HSIF"), codes);
		assertTrue(IndexListManager.getInstance().isLoaded());
	}

	@Test
	public void hsiSubscriptionGetsPreviousCloseThenTicksUntilUnsubscribed() throws Exception {
		int hsi = startTeletext().get(0).getId();
		// Both listeners are registered before subscribing, so the first replies land in the
		// queue.
		StreamListenerRegistry.getInstance().addStreamListener(widget, ConnectionManager.INDEX, received::add);
		StreamListenerRegistry.getInstance().addPreviousCloseListener(widget, received::add);

		QuoteRequest.getInstance().subscribeIndex(widget, hsi);
		// The previous close is the first reply, so a plain poll is enough here.
		PreviousCloseData close = (PreviousCloseData) received.poll(5, TimeUnit.SECONDS);
		assertEquals(hsi, close.getItemId());
		assertEquals(19500f, close.getPreviousClose(), 0f);
		QuoteData first = next(QuoteData.class);
		// tick() makes the server push one more update. The last price stays within 1 of the
		// first, and the volume does not fall.
		server.tick();
		QuoteData tick = next(QuoteData.class);
		assertEquals(hsi, tick.getItemId());
		assertEquals(first.getLastPrice(), tick.getLastPrice(), 1f);
		assertTrue(tick.getVolume() >= first.getVolume());

		// A snapshot after the unsubscribe answers once; no tick follows.
		QuoteRequest.getInstance().unsubscribeIndex(widget, hsi);
		QuoteRequest.getInstance().requestIndexSnapshot(widget, hsi);
		next(PreviousCloseData.class);
		next(QuoteData.class);
		server.tick();
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
		StreamListenerRegistry.getInstance().removeStreamListener(widget, ConnectionManager.INDEX);
		StreamListenerRegistry.getInstance().removePreviousCloseListener(widget);
	}

	@Test
	public void holdingsGetNamesPricesQueuesAndStatusByStockNumber() throws Exception {
		// All four registry listeners feed the queue and are removed at the end, because the
		// registry outlives the test.
		QuoteRegistry.getInstance().addNameListener(widget, received::add);
		QuoteRegistry.getInstance().addPriceListener(widget, received::add);
		QuoteRegistry.getInstance().addQueueListener(widget, received::add);
		QuoteRegistry.getInstance().addVolumeListener(widget, received::add);
		ConnectionManager.getInstance().connect((byte) 1);
		QuoteSubscriber subscriber = QuoteSubscriber.getInstance();

		// Codes 700 and 4242 are sent, but the name map holds only 700.
		subscriber.subscribeQuotes(widget, new ArrayList<Integer>(Arrays.asList(700, 4242)), (byte) 3);
		assertEquals("{700=腾讯控股}", next(NameMapResponse.class).getNames().toString());
		subscriber.subscribePrice(widget, 700);
		PriceResponse price = next(PriceResponse.class);
		assertEquals(700, price.getCode().intValue());
		subscriber.subscribeQueue(widget, true, 700, (byte) 0);
		QueueResponse bids = next(QueueResponse.class);
		assertTrue(bids.isBid());
		// Level 0 of the bid queue holds 12000, and level 5 gives -1.
		assertEquals(12000, bids.getQuantity(0));
		assertEquals(-1, bids.getQuantity(5));
		subscriber.subscribeDetails(widget, new ArrayList<Integer>(Arrays.asList(941)), false, false);
		assertEquals(1, next(VolumeResponse.class).getStatus().intValue());

		QuoteRegistry.getInstance().removeNameListener(widget);
		QuoteRegistry.getInstance().removePriceListener(widget);
		QuoteRegistry.getInstance().removeQueueListener(widget);
		QuoteRegistry.getInstance().removeVolumeListener(widget);
	}

	/**
	 * Registers a trade listener, connects, requests the symbols in the given language and returns
	 * the first TradeData that arrives.
	 */
	private TradeData snapshot(TradeTypes language, String... symbols) throws InterruptedException {
		TradeManager.getInstance().addListener(widget, received::add);
		// The link is opened in English, yet the names follow the request language, as the
		// traditional-Chinese name below shows.
		StreamerConnection.getInstance().connect("en");
		TradeRequester.getInstance().requestQuotes("alice", "token", "B01", language, false,
				new ArrayList<String>(Arrays.asList(symbols)), new ArrayList<String>(Arrays.asList("A1", "Q3", "Q4")));
		TradeData data = next(TradeData.class);
		TradeManager.getInstance().removeListener(widget);
		return data;
	}

	@Test
	public void snapshotOfTwoSymbolsReturnsBothPrices() throws Exception {
		TradeData data = snapshot(TradeTypes.TRADITIONAL_CHINESE, "HSI", "0700.HK");
		assertEquals(2, data.getPrices().size());
		PriceInfo hsi = data.getPrices().get(0);
		PriceInfo tencent = data.getPrices().get(1);
		assertEquals("HSI", hsi.getSymbol());
		assertEquals(19500f, hsi.getReferencePrice(), 0f);
		// The reference price is exactly 19500, while the price may move up to 10 away from it.
		assertEquals(19500f, hsi.getPrice(), 10f);
		assertEquals("00700", tencent.getCode());
		assertEquals("騰訊控股", tencent.getName());
		assertEquals(380f, tencent.getPrice(), 2f);
		assertEquals("00700", data.getUserMarkedCode());
		// The reply is also kept in the store as the current data, as the very same object.
		assertSame(data, TradeDataStore.getInstance().getCurrentData());
	}

	@Test
	public void unknownSymbolIsReportedNotFound() throws Exception {
		PriceInfo unknown = snapshot(TradeTypes.ENGLISH, "99999.HK").getPrices().get(0);
		assertEquals("99999.HK", unknown.getSymbol());
		// An unknown symbol keeps its symbol but has a null code and a price of -1.
		assertNull(unknown.getCode());
		assertEquals(-1f, unknown.getPrice(), 0f);
	}

	@Test
	public void connectionListenersHearConnectAndServerDisconnectButNotOwnDisconnect() throws Exception {
		ConnectionListener streaming = new ConnectionListener() {
			public void onStreamerConnecting() { received.add("connecting"); }
			public void onStreamerConnected() { received.add("connected"); }
			public void onStreamerDisconnected() { received.add("disconnected"); }
			public void onFuturesConnecting() { }
			public void onFuturesConnected() { }
			public void onFuturesDisconnected() { }
		};
		StreamerStatusListener snapshot = new StreamerStatusListener() {
			public void onConnecting() { }
			public void onConnected() { received.add("snapshot connected"); }
			public void onDisconnected() { received.add("snapshot disconnected"); }
		};
		// The listener is registered under this test's widget id.
		ConnectionManager.getInstance().addListener(Byte.valueOf(widget), streaming);
		ConnectionManager.getInstance().connect((byte) 1);
		assertEquals("connecting", next(String.class));
		assertEquals("connected", next(String.class));
		// A disconnect the client makes itself raises no event within 300 ms.
		ConnectionManager.getInstance().disconnect();
		assertNull(received.poll(300, TimeUnit.MILLISECONDS));
		assertFalse(ConnectionManager.getInstance().isIndexConnected());

		ConnectionManager.getInstance().connect((byte) 1);
		assertEquals("connecting", next(String.class));
		assertEquals("connected", next(String.class));
		StreamerConnection.getInstance().addListener(snapshot);
		StreamerConnection.getInstance().connect("en");
		assertEquals("snapshot connected", next(String.class));
		// Stopping the server drops both links, and their events may arrive in either order, so
		// both are taken and checked as a set.
		server.stop();
		ArrayList<Object> drops = new ArrayList<Object>(Arrays.asList(next(String.class), next(String.class)));
		assertTrue(drops.contains("disconnected") && drops.contains("snapshot disconnected"));
		assertFalse(ConnectionManager.getInstance().isIndexConnected());
		ConnectionManager.getInstance().removeListener(Byte.valueOf(widget), streaming);
		StreamerConnection.getInstance().removeListener(snapshot);
	}
}
