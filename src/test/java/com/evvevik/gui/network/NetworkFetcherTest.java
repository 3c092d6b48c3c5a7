/*
 * Runs NetworkFetcher both directly and on its own thread against a news URL registered with the
 * hub registry. It checks that results and failures reach the Host fixture through ResultHandler
 * and ErrorHandler on the main looper. The first test fetches once while the server is up and once
 * after it stops. The second uses the silent URL scheme to confirm that a fetch that gets no
 * answer still ends.
 */
package com.evvevik.gui.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.evvevik.gui.Fixtures.Host;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.exception.FetchException;
import com.evvevik.gui.handler.ErrorHandler;
import com.evvevik.gui.handler.ResultHandler;
import com.evvevik.gui.model.NewsFeed;
import com.evvevik.hub.client.HubCallback;
import com.evvevik.hub.client.registry.MaHubRegistry;
import com.evvevik.util.app.ContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.news.NewsServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkFetcherTest {
	@Test
	public void fetchesTheBrokersNewsCategoriesOrHandsOnTheFailure() throws Exception {
		NewsServer server = new NewsServer(0);
		HubCallback hub = new HubCallback();
		hub.newsUrl = "http://127.0.0.1:" + server.getPort() + "/news";
		MaHubRegistry.getInstance().register(hub, "com.evvevik.southchina", 1);
		// Session values and the host context are set before fetching. AppConfig is shared across
		// tests, so reset clears it at the end.
		AppConfig.getInstance().setSession(7, "demo", "token", "DEMO1");
		Host host = Robolectric.setupActivity(Host.class);
		ContextHolder.getInstance().setContext(host);

		new NetworkFetcher(new ResultHandler(host), new ErrorHandler(host)).run();
		server.stop();
		// This run starts after stop, so it cannot connect. Idling the main looper then delivers
		// both outcomes in order, the news feed first and the FetchException second.
		new NetworkFetcher(new ResultHandler(host), new ErrorHandler(host)).run();
		shadowOf(Looper.getMainLooper()).idle();

		NewsFeed feed = (NewsFeed) host.received.get(0);
		assertEquals(4, feed.getItems().size());
		assertEquals("Broker Research", feed.getItems().get(3).getEnglishName());
		assertTrue(host.received.get(1) instanceof FetchException);
		((FetchException) host.received.get(1)).showMessage();
		assertEquals("The news could not be loaded (error 10001).", ShadowToast.getTextOfLatestToast());
		AppConfig.getInstance().reset();
	}

	@Test
	public void aServerThatNeverAnswersEndsInAFailure() throws Exception {
		// silent.Handler serves the scheme: the server takes the connection and never answers.
		System.setProperty("java.protocol.handler.pkgs", "com.evvevik.gui.network");
		HubCallback hub = new HubCallback();
		hub.newsUrl = "silent://127.0.0.1/news";
		MaHubRegistry.getInstance().register(hub, "com.evvevik.southchina", 1);
		Host host = Robolectric.setupActivity(Host.class);

		// Running the fetch on its own thread with a ten-second join turns a hang into a failed
		// assertion instead of a stuck test. interrupt then ends a fetch that is still waiting.
		Thread fetch = new Thread(new NetworkFetcher(new ResultHandler(host), new ErrorHandler(host)));
		fetch.start();
		fetch.join(10000);
		boolean ended = !fetch.isAlive();
		fetch.interrupt();
		System.clearProperty("java.protocol.handler.pkgs");
		assertTrue("still waiting for the server", ended);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(host.received.get(0) instanceof FetchException);
	}
}
