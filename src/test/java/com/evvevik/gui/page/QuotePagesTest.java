/*
 * Opens each quote page activity on its own against the loopback quote server that QuoteStandIn
 * starts, enters codes through the code input and button, and waits until the list rows contain
 * expected text. A fresh QuoteStandIn per test means each test starts with both quote links
 * connected. Every page opened through open is kept in pages, so stop can pause, stop and destroy
 * it before the server is stopped and AppConfig reset. Rows are compared as the text
 * QuoteStandIn.rows builds, one title and detail per line.
 */
package com.evvevik.gui.page;

import static com.evvevik.gui.page.QuoteStandIn.awaitRows;
import static com.evvevik.gui.page.QuoteStandIn.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.snapshot.indices.activity.SnapshotIndicesPageActivity;
import com.evvevik.gui.snapshot.quote.activity.SnapshotQuotePageActivity;
import com.evvevik.gui.snapshot.watchlist.activity.SnapshotWatchlistPageActivity;
import com.evvevik.gui.streamer.ah.activity.StreamingAHPageActivity;
import com.evvevik.gui.streamer.fundamental.activity.StreamingFundamentalPageActivity;
import com.evvevik.gui.streamer.fx.activity.StreamingFXPageActivity;
import com.evvevik.gui.streamer.indices.activity.StreamingIndicesPageActivity;
import com.evvevik.gui.streamer.marketinformation.activity.StreamingMarketInformationPageActivity;
import com.evvevik.gui.streamer.quote.activity.StreamingQuotePageActivity;
import com.evvevik.gui.streamer.sector.activity.StreamingSectorPageActivity;
import com.evvevik.gui.streamer.toprank.activity.StreamingTopRankPageActivity;
import com.evvevik.gui.streamer.watchlist.activity.StreamingWatchlistPageActivity;
import com.evvevik.mtrader.gui.PageHost;
import com.evvevik.southchina.R;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The quote pages, each on its own, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuotePagesTest {
	private QuoteStandIn standIn;
	private final ArrayList<ActivityController<?>> pages = new ArrayList<ActivityController<?>>();

	@Before
	public void start() throws Exception {
		standIn = new QuoteStandIn();
		SharedDataStore.getInstance().put("POWERTICKER_REQUEST_LANGUAGE_ID", Byte.valueOf((byte) 1));
	}

	@After
	public void stop() {
		for (ActivityController<?> page : pages)
			page.pause().stop().destroy();
		standIn.stop();
		AppConfig.getInstance().reset();
	}

	/**
	 * setup runs the create, start and resume steps. Adding the controller to pages ensures the
	 * After method tears it down even when the test fails.
	 */
	private <T extends Activity> T open(Class<T> page) {
		ActivityController<T> controller = Robolectric.buildActivity(page).setup();
		pages.add(controller);
		return controller.get();
	}

	private static void enter(Activity page, String code) {
		((EditText) page.findViewById(R.id.code_input)).setText(code);
		page.findViewById(R.id.code_button).performClick();
	}

	/**
	 * Waits, within QuoteStandIn.await's limit, for the status line to report the unknown code,
	 * then requires the list to be empty.
	 */
	private static void awaitUnknown(final Activity page, String code) throws Exception {
		enter(page, code);
		final TextView status = (TextView) page.findViewById(R.id.page_status);
		QuoteStandIn.await(() -> status.getText().toString().equals("Unknown code 99999"));
		assertEquals("", rows(page));
	}

	@Test
	public void streamingQuoteShowsTheStockAndItsQueuesAndReportsAnUnknownCode() throws Exception {
		StreamingQuotePageActivity page = open(StreamingQuotePageActivity.class);
		enter(page, "00700");
		// Waiting for the Ask row ensures the order queue rows have arrived, not just the name and
		// last price.
		String rows = awaitRows(page, "Ask: ");
		assertTrue(rows, rows.startsWith("Name: TENCENT\nLast: 3"));
		assertTrue(rows, rows.contains("Bid: 3"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.depth_bar).getVisibility());

		awaitUnknown(page, "99999");
		assertEquals(View.GONE, page.findViewById(R.id.depth_bar).getVisibility());
	}

	@Test
	public void streamingQuoteShowsEachStockOpenedFromTheWatchlist() throws Exception {
		PageHost host = Robolectric.setupActivity(PageHost.class);
		// The quote page is built with the host's parent_tab extra, and the watchlist item clicks
		// below are then expected to change the stock it shows.
		ActivityController<StreamingQuotePageActivity> quote = Robolectric.buildActivity(StreamingQuotePageActivity.class,
				new Intent(host, StreamingQuotePageActivity.class).putExtra("parent_tab", host.parentTab)).setup();
		pages.add(quote);
		Activity watchlist = host.open(StreamingWatchlistPageActivity.class);
		ListView list = (ListView) watchlist.findViewById(R.id.page_list);
		String rows = awaitRows(watchlist, "00939  CCB: 5.");
		for (String stock : new String[] { "00939  CCB", "00005  HSBC HOLDINGS" }) {
			// The click happens while the quote page is paused, and its rows are checked only
			// after it resumes.
			quote.pause();
			// The row index is the number of newlines before the stock's text. For a stock on the
			// second line, the prefix is one line plus an empty tail, so split with limit -1 gives
			// 2 parts, and 2 minus 1 gives index 1.
			int row = rows.substring(0, rows.indexOf(stock)).split("\n", -1).length - 1;
			list.performItemClick(null, row, row);
			quote.resume();
			String shown = awaitRows(quote.get(), "Ask: ");
			assertTrue(shown, shown.startsWith("Name: " + stock.substring(7) + "\nLast: "));
		}
	}

	@Test
	public void snapshotQuoteShowsTheStockAndReportsAnUnknownCode() throws Exception {
		SnapshotQuotePageActivity page = open(SnapshotQuotePageActivity.class);
		enter(page, "5");
		String rows = awaitRows(page, "Name: HSBC HOLDINGS");
		// The trailing dots require only the integer part and a decimal point, so later digits can
		// vary.
		assertTrue(rows, rows.contains("Last: 75.") && rows.contains("Volume: 18.") && rows.contains("Ask: 75."));
		awaitUnknown(page, "99999");
	}

	@Test
	public void profileShowsTheStocksFields() throws Exception {
		String rows = awaitRows(enterIn(open(StreamingFundamentalPageActivity.class), "857"), "Previous close");
		// Exact text: the profile lists every field in fixed order, and the entered 857 shows as
		// the five-digit code 00857.
		assertEquals("Name: PETROCHINA\nCode: 00857\nBoard lot: 2000\nSector: Energy\nA share: 601857\nPrevious close: 6.200\n", rows);
	}

	private static Activity enterIn(Activity page, String code) {
		enter(page, code);
		return page;
	}

	@Test
	public void watchlistsShowTheWatchedStocksWithTheirPrices() throws Exception {
		// Both watchlist kinds must show the same first stock, include the other watched stocks,
		// and leave out a name that is not watched.
		for (Class<? extends Activity> type : Arrays.asList(StreamingWatchlistPageActivity.class, SnapshotWatchlistPageActivity.class)) {
			Activity page = open(type);
			String rows = awaitRows(page, "00939  CCB: 5.");
			assertTrue(rows, rows.startsWith("00005  HSBC HOLDINGS: 75.") && rows.contains("00700  TENCENT: 3"));
			assertFalse(rows, rows.contains("HKEX"));
		}
	}

	@Test
	public void marketListsComeFromTheServersTable() throws Exception {
		assertTrue(awaitRows(open(StreamingFXPageActivity.class), "CNYHKD").startsWith("USDHKD  US Dollar / Hong Kong Dollar: Bid 7.8"));
		// Every row puts two spaces between code and name, so this waits only until rows exist;
		// exactly seven lines are then required.
		String ranks = awaitRows(open(StreamingTopRankPageActivity.class), "  ");
		assertEquals(7, ranks.split("\n").length);
		assertFalse(ranks, ranks.contains("CHINA MOBILE"));
		String sectors = awaitRows(open(StreamingSectorPageActivity.class), "Energy");
		// (?s) lets .* cross newlines, so only the first line must be a Financials row with
		// single-digit counts, and any text may follow it.
		assertTrue(sectors, sectors.matches("(?s)Financials: Up \\d, down \\d, even \\d\n.*") && sectors.contains("Energy: Up "));
		String ah = awaitRows(open(StreamingAHPageActivity.class), "02318");
		assertTrue(ah, ah.startsWith("00857  PETROCHINA: A share 601857, 6.") && ah.split("\n").length == 4);
		assertTrue(awaitRows(open(SnapshotIndicesPageActivity.class), "HSIF").startsWith("HSI: 19"));
		String indices = awaitRows(open(StreamingIndicesPageActivity.class), "HSCEI: 6");
		// The streaming indices page must leave out the HSIF row that the snapshot indices page
		// shows.
		assertTrue(indices, indices.startsWith("HSI: 19") && !indices.contains("HSIF"));
	}

	@Test
	public void marketInformationShowsTheIndicesAndOpensTheSessionsLists() throws Exception {
		// MT_SECTOR is enabled and StreamingSectorPageActivity is registered under 112 before the
		// page opens. The click on position 1 is then expected to start that class.
		AppConfig.getFeatures().add("MT_SECTOR");
		EventBroadcaster.getInstance().addPageActivity((short) 112, StreamingSectorPageActivity.class);
		StreamingMarketInformationPageActivity page = open(StreamingMarketInformationPageActivity.class);
		String rows = awaitRows(page, "Hang Seng Index: 19");
		assertTrue(rows, rows.startsWith("Indices: \nSectors: \nHang Seng Index"));
		ListView list = (ListView) page.findViewById(R.id.page_list);
		list.performItemClick(null, 1, 1);
		assertEquals(StreamingSectorPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
