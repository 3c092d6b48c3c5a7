/*
 * Checks the snapshot main screen built on a MainScreenFixture with the MT_SNAPSHOT_I market type.
 * The tests cover its tabs and the pages they open, the index bar filled from the quote server, a
 * warning dialog shown only once, and the return to login when another login ends the trading
 * session. Each test gets a fresh activity through a controller, and teardown pauses it before
 * stopping the fixture's servers.
 */
package com.evvevik.mtrader.gui.snapshot.activity;

import static com.evvevik.mtrader.gui.MainScreenFixture.TAGS;
import static com.evvevik.mtrader.gui.MainScreenFixture.tab;
import static com.evvevik.mtrader.gui.MainScreenFixture.tabHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.request.LoginRequest;
import com.evvevik.ayers.tradepage.activity.AyersSnapshotTradePage;
import com.evvevik.gui.Fixtures;
import com.evvevik.gui.dialog.MessageDialog;
import com.evvevik.gui.page.QuoteStandIn;
import com.evvevik.gui.snapshot.quote.activity.SnapshotQuotePageActivity;
import com.evvevik.mtrader.gui.MainScreenFixture;
import com.evvevik.southchina.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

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
public class SnapshotTabActivityTest {
	private MainScreenFixture fixture;
	private ActivityController<SnapshotTabActivity> controller;
	private SnapshotTabActivity host;

	@Before
	public void login() throws Exception {
		fixture = new MainScreenFixture("MT_SNAPSHOT_I");
		// setup() takes the activity through create, start and resume, so the warning and the
		// index requests have already gone out when a test begins.
		controller = Robolectric.buildActivity(SnapshotTabActivity.class).setup();
		host = controller.get();
	}

	@After
	public void logout() throws Exception {
		controller.pause();
		fixture.stop();
	}

	private String text(int id) {
		return ((TextView) host.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithItsTabsAndTheIndexBarAskedFromTheServer() throws Exception {
		for (String tag : TAGS)
			assertNotNull(tag, tab(host, tag));
		assertEquals("streaming_quote", tabHost(host).getCurrentTabTag());
		assertEquals(SnapshotQuotePageActivity.class.getName(), tab(host, "streaming_quote").getComponent().getClassName());
		assertEquals(AyersSnapshotTradePage.class.getName(), tab(host, "trade").getComponent().getClassName());
		assertEquals(5, host.getTabBar().getChildCount());
		// Waits until the HSCEI change ends with %, then checks the formats of the other fields.
		QuoteStandIn.await(() -> text(R.id.hscei_change).endsWith("%"));
		assertTrue(text(R.id.hsi_price).startsWith("19,") && text(R.id.hsi_change).endsWith("%)") && text(R.id.hsi_volume).endsWith("B"));
		assertTrue(text(R.id.hscei_price).startsWith("6,"));
	}

	@Test
	public void warnsOnceThatTheBrokersNoticeIsNotAccepted() throws Exception {
		MessageDialog warning = (MessageDialog) ShadowDialog.getLatestDialog();
		assertEquals(host.getString(R.string.notice_not_accepted), ((TextView) warning.findViewById(R.id.message_text)).getText().toString());
		warning.findViewById(R.id.message_close_button).performClick();
		// A pause and resume gives the screen another chance to warn, yet the count of shown
		// dialogs stays at 1.
		controller.pause().resume();
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aTradingSessionClosedByALoginElsewhereReturnsToTheLoginPage() throws Exception {
		// Logs in as the same account on a second socket and reads one reply line, so that login
		// has finished before the socket closes.
		try (Socket elsewhere = new Socket("127.0.0.1", fixture.gateway.getPort())) {
			elsewhere.getOutputStream().write((new LoginRequest("C1001", "pw1001", false, null, null).getContent() + "\n").getBytes(StandardCharsets.UTF_8));
			new BufferedReader(new InputStreamReader(elsewhere.getInputStream(), StandardCharsets.UTF_8)).readLine();
		}
		// A request is sent on the old session so that its reply can end the session on the
		// client.
		AccountUtils.requestPortfolio("");
		QuoteStandIn.await(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals(Fixtures.Page.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// Nothing else was started, so the login page opens only once.
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
