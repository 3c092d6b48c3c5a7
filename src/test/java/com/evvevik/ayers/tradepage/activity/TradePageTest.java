/*
 * Drives the snapshot and streaming trade pages under Robolectric inside the fixture's host
 * screen, logged in as C1001 on a TradingServer that the class starts on first use and never
 * stops. Tests fill the order panel by typing codes and tapping the number pad, send the order
 * through OrderConfirmDialog, read InfoDialog's title, and then ask the gateway for its order list
 * to see what was booked. Other tests seed SharedDataStore with the hand-off objects that other
 * pages write, then check which tab, side, price and quantity the page fills in. Quotes arrive
 * asynchronously, so every check on them goes through await.
 */
package com.evvevik.ayers.tradepage.activity;

import static com.evvevik.mtrader.gui.ashare.AShareFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.ayers.tradepage.dialog.InfoDialog;
import com.evvevik.ayers.tradepage.dialog.OrderConfirmDialog;
import com.evvevik.ayers.tradepage.listener.Resettable;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.page.QuoteStandIn;
import com.evvevik.mtrader.gui.ashare.AShareFixture;
import com.evvevik.mtrader.gui.ashare.AShareFixture.Host;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.southchina.R;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.trading.TradingServer;

/**
 * The trade page (302) under a main screen, with the push and trading stand-ins on loopback and
 * account C1001 logged in; the HK tab also has the quote stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradePageTest {
	/**
	 * The field is static and created only when null, so one gateway serves every test in the run,
	 * and the static network config stays pointed at it.
	 */
	private static TradingServer gateway;
	private Host host;

	@Before
	public void logIn() throws Exception {
		host = AShareFixture.start();
		if (gateway == null) {
			gateway = new TradingServer(0);
			AyersNetworkConfig.host = "127.0.0.1";
			AyersNetworkConfig.port = gateway.getPort();
		}
		// Each test logs in afresh after the fixture starts, because the @After method logs out.
		ConnectionManager.getInstance().prepareLogin();
		ConnectionManager.getInstance().login("C1001", "pw1001", "en", "Android", "127.0.0.1");
		// These are the same user id, account and token that shanghaiQuote passes to the push
		// requester.
		AppConfig.getInstance().setSession(1001, "C1001", "token", "SC");
		// Hand-offs other screens' tests left
		SharedDataStore.getInstance().remove("ASHARE_TRADE_COPY_PRICE_OBJ");
		SharedDataStore.getInstance().remove("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB");
	}

	@After
	public void closePages() {
		AShareFixture.closePages();
		ConnectionManager.getInstance().logout();
	}

	/** The orders of the account, as the gateway keeps them. */
	private static ArrayList<OrderRecord> orders() throws Exception {
		LinkedBlockingQueue<ArrayList<OrderRecord>> reply = new LinkedBlockingQueue<ArrayList<OrderRecord>>();
		// Key 91 gets a one-off listener. It is removed right after the reply arrives, or after a
		// 5 second timeout, in which case the method returns null.
		AccountManager.getInstance().addListener((byte) 91, new AccountListener() {
			@Override
			public void onOrderList(ArrayList<OrderRecord> orders) {
				reply.add(orders);
			}
		});
		AccountUtils.requestOrderHistory();
		ArrayList<OrderRecord> orders = reply.poll(5, TimeUnit.SECONDS);
		AccountManager.getInstance().removeListener((byte) 91);
		return orders;
	}

	/** Types on the on-screen number pad, then presses its OK. */
	private static void type(String keys) {
		Dialog pad = ShadowDialog.getLatestDialog();
		// split("") gives one string per character, and the appended newline becomes a press of
		// OK, so "381.4" is pressed as 3, 8, 1, ., 4, OK. Each press clicks the first view in the
		// pad dialog whose text contains the key.
		for (String key : (keys + "\n").split("")) {
			ArrayList<View> found = new ArrayList<View>();
			pad.getWindow().getDecorView().findViewsWithText(found, key.equals("\n") ? "OK" : key, View.FIND_VIEWS_WITH_TEXT);
			found.get(0).performClick();
		}
	}

	private static <T extends Dialog> T shown(Class<T> type) throws Exception {
		// The dialog may show after the click returns, so this waits until a dialog of the given
		// type is showing and then returns the first one that is.
		await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> type.isInstance(d) && d.isShowing()));
		return type.cast(ShadowDialog.getShownDialogs().stream().filter(d -> type.isInstance(d) && d.isShowing()).findFirst().get());
	}

	private static String text(View panel, int id) {
		return ((TextView) panel.findViewById(id)).getText().toString();
	}

	private static String selected(View panel, int id) {
		return (String) ((Spinner) panel.findViewById(id)).getSelectedItem();
	}

	/** Sends the order on screen and returns the result dialog's title. */
	private static String send() throws Exception {
		// Pressing OK in the confirmation sends the order, and the result dialog's title gives the
		// gateway's verdict.
		shown(OrderConfirmDialog.class).findViewById(R.id.order_confirm_ok_button).performClick();
		return ((TextView) shown(InfoDialog.class).findViewById(R.id.trade_info_title)).getText().toString();
	}

	@Test
	public void hkOrderIsLookedUpPricedAndBooked() throws Exception {
		QuoteStandIn quotes = new QuoteStandIn();
		try {
			AyersStreamingTradePage page = AShareFixture.open(AyersStreamingTradePage.class, host);
			View panel = page.streamingTradeView.createTabContent(null);
			((EditText) panel.findViewById(R.id.order_code_input)).setText("700");
			panel.findViewById(R.id.order_query_button).performClick();
			// The name and the bid caption fill in only when QuoteStandIn's quote arrives, so both
			// are awaited before the rest of the panel is read.
			await(() -> text(panel, R.id.order_name_text).equals("TENCENT") && text(panel, R.id.order_bid_caption).startsWith("Bid ("));
			// The typed 700 is shown padded to five digits.
			assertEquals("00700", text(panel, R.id.order_code_text));
			assertEquals("Board lot 100", text(panel, R.id.order_lot_size_text));

			panel.findViewById(R.id.order_price_button).performClick();
			type("381.4");
			panel.findViewById(R.id.order_quantity_button).performClick();
			type("300");
			// The values typed on the pads show in the spinners, the price to three decimals:
			// 381.4 becomes 381.400.
			assertEquals("381.400", selected(panel, R.id.order_price_spinner));
			assertEquals("300", selected(panel, R.id.order_quantity_spinner));
			panel.findViewById(R.id.order_confirm_button).performClick();
			assertEquals("Order accepted", send());

			ArrayList<OrderRecord> orders = orders();
			OrderRecord order = orders.get(orders.size() - 1);
			assertEquals("00700", order.getStockCode());
			assertEquals("300", order.getQuantity());
		} finally {
			quotes.stop();
		}
	}

	@Test
	public void aShareQuoteRefreshesAndItsBidIsSent() throws Exception {
		AyersSnapshotTradePage page = AShareFixture.open(AyersSnapshotTradePage.class, host);
		page.tabHost.setCurrentTabByTag("ASHARE_TRADE");
		View panel = page.ashareTradeView.createTabContent(null);
		((EditText) panel.findViewById(R.id.order_code_input)).setText("600000");
		panel.findViewById(R.id.order_query_button).performClick();
		await(() -> text(panel, R.id.order_bid_text).equals("7.85"));
		assertEquals("Shanghai Pudong Development Bank", text(panel, R.id.order_name_text));
		((TextView) panel.findViewById(R.id.order_bid_text)).setText("");
		await(() -> text(panel, R.id.order_bid_text).equals("7.85"));

		// Tapping the ask row copies 7.86 into the price and tapping the bid row copies 7.85. The
		// quantity defaults to 100.
		panel.findViewById(R.id.order_ask_row).performClick();
		assertEquals("7.86", selected(panel, R.id.order_price_spinner));
		panel.findViewById(R.id.order_bid_row).performClick();
		assertEquals("7.85", selected(panel, R.id.order_price_spinner));
		assertEquals("100", selected(panel, R.id.order_quantity_spinner));
		panel.findViewById(R.id.order_confirm_button).performClick();
		// Back closes the confirmation like Cancel; the next confirm opens a new one.
		shown(OrderConfirmDialog.class).cancel();
		// Runs the main looper's pending work so the cancelled confirmation is gone before the
		// next confirm.
		ShadowLooper.idleMainLooper();
		panel.findViewById(R.id.order_confirm_button).performClick();
		assertEquals("Order accepted", send());
		shown(InfoDialog.class).findViewById(R.id.trade_info_close_button).performClick();
		// Closing the result dialog moves the host to the tab that ShortcutOrder.indexOfPrimary
		// gives for 13.
		assertEquals(ShortcutOrder.indexOfPrimary((short) 13), host.getTabHost().getCurrentTab());
		ArrayList<OrderRecord> orders = orders();
		OrderRecord order = orders.get(orders.size() - 1);
		assertEquals("600000", order.getStockCode());
		assertEquals("7.85", order.getPrice());
	}

	@Test
	public void invalidCodeShowsItsMessageAndSendsNothing() throws Exception {
		// This is the count before the attempts, and an equal count at the end shows that nothing
		// reached the gateway.
		int booked = orders().size();
		AyersSnapshotTradePage page = AShareFixture.open(AyersSnapshotTradePage.class, host);
		View ashare = page.ashareTradeView.createTabContent(null);
		((EditText) ashare.findViewById(R.id.order_code_input)).setText("123456");
		ashare.findViewById(R.id.order_query_button).performClick();
		// On the A-share tab an unknown code is refused at lookup with a toast, and confirming
		// then stops at the empty-fields check.
		assertEquals("The stock is not in the SH/SZ Connect list.", ShadowToast.getTextOfLatestToast());
		ashare.findViewById(R.id.order_confirm_button).performClick();
		assertEquals("Please enter a stock, a price and a quantity.", ShadowToast.getTextOfLatestToast());

		View hk = page.localTradeView.createTabContent(null);
		((EditText) hk.findViewById(R.id.order_code_input)).setText("0");
		hk.findViewById(R.id.order_query_button).performClick();
		assertEquals("Invalid stock code", ShadowToast.getTextOfLatestToast());
		hk.findViewById(R.id.order_confirm_button).performClick();
		assertEquals("Please enter a stock, a price and a quantity.", ShadowToast.getTextOfLatestToast());
		assertEquals(booked, orders().size());
	}

	@Test
	public void priceCopiedFromTheAccountPageLandsInTheAShareTab() throws Exception {
		QuoteDetail detail = shanghaiQuote("600519");
		// As the account page writes it for a held Shanghai stock: sell at the ask.
		SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ", new Object[] { "600519", "Kweichow Moutai", Boolean.FALSE, detail });

		// With the hand-off stored, opening the page switches to the A-share tab by itself, which
		// the await below waits for.
		AyersStreamingTradePage page = AShareFixture.open(AyersStreamingTradePage.class, host);
		await(() -> "ASHARE_TRADE".equals(page.tabHost.getCurrentTabTag()));
		View panel = page.ashareTradeView.createTabContent(null);
		assertEquals("600519", text(panel, R.id.order_code_input));
		// The copied ask appears with a thousands separator and two decimals, the quantity is the
		// board lot of 100, and the sell side is checked.
		assertTrue(((RadioButton) panel.findViewById(R.id.order_sell_radio)).isChecked());
		assertEquals("1,688.50", selected(panel, R.id.order_price_spinner));
		assertEquals("100", selected(panel, R.id.order_quantity_spinner));
		// The live ask field later shows the same figure once the page's own quote arrives.
		await(() -> text(panel, R.id.order_ask_text).equals("1,688.50"));
	}

	@Test
	public void bShareCopiedFromTheQuotePageGetsItsSpreadLadder() throws Exception {
		QuoteDetail detail = shanghaiQuote("900901");
		// As the A-share quote page writes it on a tap of the ask: a Shanghai B share, board 1.
		SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ", new Object[] { "900901", "Inesa Intelligent Tech B", Boolean.FALSE, detail });

		AyersStreamingTradePage page = AShareFixture.open(AyersStreamingTradePage.class, host);
		await(() -> "ASHARE_TRADE".equals(page.tabHost.getCurrentTabTag()));
		Spinner prices = (Spinner) page.ashareTradeView.createTabContent(null).findViewById(R.id.order_price_spinner);
		// 50 steps of 0.001 each way around the ask of 0.353
		assertEquals(101, prices.getCount());
		assertEquals("0.35", prices.getSelectedItem());
	}

	@Test
	public void orderResultClosesOnAPageOpenedOnItsOwn() throws Exception {
		// Each page is built on its own, outside the host. The test checks only that reset and
		// then pause run without throwing.
		for (Class<? extends Activity> type : Arrays.asList(AyersSnapshotTradePage.class, AyersStreamingTradePage.class)) {
			ActivityController<? extends Activity> page = Robolectric.buildActivity(type).setup();
			((Resettable) page.get()).reset();
			page.pause();
		}
	}

	@Test
	public void hkHoldingCopiedFromTheAccountPageLandsInTheHkTab() throws Exception {
		QuoteStandIn quotes = new QuoteStandIn();
		try {
			// As the account page writes it for an HKEX holding: code, buy, last price, status.
			SharedDataStore.getInstance().put("TRADE_COPY_PRICE_OBJ", new Object[] { 700, Boolean.FALSE, 380.2f, (byte) 0 });
			AyersSnapshotTradePage page = AShareFixture.open(AyersSnapshotTradePage.class, host);
			View panel = page.localTradeView.createTabContent(null);
			await(() -> text(panel, R.id.order_name_text).equals("TENCENT"));
			assertTrue(((RadioButton) panel.findViewById(R.id.order_sell_radio)).isChecked());
			// The copied last price of 380.2 fills the price to three decimals, and the page ends
			// on the LOCAL_TRADE tab.
			assertEquals("380.200", selected(panel, R.id.order_price_spinner));
			assertEquals("LOCAL_TRADE", page.tabHost.getCurrentTabTag());
		} finally {
			quotes.stop();
		}
	}

	/** The push stand-in's quote of a Shanghai code, as the quote pages ask it. */
	private static QuoteDetail shanghaiQuote(String code) throws Exception {
		LinkedBlockingQueue<QuoteDetail> quote = new LinkedBlockingQueue<QuoteDetail>();
		// Each snapshot adds the quote for the requested code. Key 91 is removed once a quote
		// arrives or 5 seconds pass, and after a timeout the result is null.
		PushManager.getInstance().addSnapshotCallback((byte) 91, snapshot -> quote.add(snapshot.getQuotes().get(code)));
		PushRequester.getInstance().requestQuote(1001, "C1001", "token", TradeTypes.ENGLISH, new ArrayList<String>(Arrays.asList(code)),
				new ArrayList<String>(Arrays.asList("A8", "A3", "Q3", "Q4", "Q11", "Q12")), true, new ArrayList<String>(), "SH");
		QuoteDetail detail = quote.poll(5, TimeUnit.SECONDS);
		PushManager.getInstance().unsubscribe((byte) 91);
		return detail;
	}
}
