/*
 * Starts the quote server on a free loopback port, points QuoteServerConfig at it, opens the index
 * and streamer connections, and blocks until both report connected. stop closes both links, clears
 * the index list and stops the server. The static helpers poll a condition while draining the main
 * looper, and render a page's list as text for comparison.
 */
package com.evvevik.gui.page;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.evvevik.quote.config.QuoteServerConfig;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.southchina.R;
import com.evvevik.streamer.manager.StreamerConnection;

import java.util.Map;
import java.util.concurrent.Callable;

import stubs.quote.QuoteServer;

/** The quote stand-in on loopback with both quote links open to it, as after a login. */
public final class QuoteStandIn {
	private final QuoteServer server;

	public QuoteStandIn() throws Exception {
		server = QuoteServer.start(0);
		QuoteServerConfig.host = "127.0.0.1";
		QuoteServerConfig.port = server.getPort();
		ConnectionManager.getInstance().connect((byte) 1);
		StreamerConnection.getInstance().connect("en");
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ConnectionManager.getInstance().isIndexConnected() && StreamerConnection.getInstance().isConnected();
			}
		});
	}

	public void stop() {
		ConnectionManager.getInstance().disconnect();
		StreamerConnection.getInstance().disconnect();
		// IndexListManager is a shared instance, so clearing it keeps one test's index data out of
		// the next test.
		IndexListManager.getInstance().clear();
		server.stop();
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void await(Callable<Boolean> condition) throws Exception {
		// Sleeping gives the network threads time to progress, and idling runs the work they
		// posted to the main thread. The final assertTrue fails the test if the condition never
		// held.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/** The page's rows, "title: detail" a line. */
	public static String rows(Activity page) {
		ListView list = (ListView) page.findViewById(R.id.page_list);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each adapter item must be a Map, or the cast fails; a missing title or detail key is
			// appended as the text null.
			Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i);
			text.append(row.get("title")).append(": ").append(row.get("detail")).append('\n');
		}
		return text.toString();
	}

	/** Waits until the page's rows hold the text, and returns them. */
	public static String awaitRows(final Activity page, final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return rows(page).contains(text);
			}
		});
		return rows(page);
	}
}
