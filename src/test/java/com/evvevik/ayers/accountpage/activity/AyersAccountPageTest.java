package com.evvevik.ayers.accountpage.activity;

import static com.evvevik.mtrader.gui.ashare.AShareFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.accountpage.dialog.AmendOrderDialog;
import com.evvevik.ayers.accountpage.trade.AccountPage;
import com.evvevik.ayers.accountpage.trade.AccountTradeTab;
import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.OrderStatus;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.OrderDetailDialog;
import com.evvevik.gui.page.QuoteStandIn;
import com.evvevik.mtrader.gui.ashare.AShareFixture;
import com.evvevik.mtrader.gui.ashare.AShareFixture.Host;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;
import com.evvevik.quote.service.QuoteRegistry;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.southchina.R;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.trading.TradingServer;

/**
 * Page 303 under a main screen, against the trading, quote and push stand-ins on loopback. The
 * account C1001 starts with 2000 HSBC and 500 PUDONG DEV BANK; each test first buys 100 TENCENT
 * and 200 PING AN BANK, which fill, and leaves an order for 500 CHINA MOBILE open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AyersAccountPageTest {
	/**
	 * New for each test and stopped in stop().
	 */
	private TradingServer gateway;
	/**
	 * One test stops it early to see the page without live prices; stop() calls stop on it again
	 * at the end.
	 */
	private QuoteStandIn quotes;
	/**
	 * The fixture's host screen serves as the Context for preferences and owns the tab host that
	 * the holding taps switch to the trade tab.
	 */
	private Host host;

	@Before
	public void start() throws Exception {
		host = AShareFixture.start();
		// Stores LANG as 0 before any page opens, so every test starts from the same stored
		// language.
		PreferenceHelper.putInt(host, PrefFileNames.fileName, "LANG", 0);
		quotes = new QuoteStandIn();
		// Built with port 0; the config below takes whatever port the gateway reports through
		// getPort instead of a fixed one.
		gateway = new TradingServer(0);
		AyersNetworkConfig.host = "127.0.0.1";
		AyersNetworkConfig.port = gateway.getPort();
		ConnectionManager.getInstance().prepareLogin();
		ConnectionManager.getInstance().login("C1001", "pw1001", "en", "ExampleCo Android", "127.0.0.1");
		// The three orders go in after login, in this order, and the order-list tests expect their
		// rows at indexes 0, 1 and 2 in the same order; the first argument is true for these buys
		// and false for the sell in the refresh test.
		AccountUtils.submitOrder(true, "HKEX", "00700", "L", 380f, 100, "", "Android");
		AccountUtils.submitOrder(true, "SZA", "000001", "L", 12.5f, 200, "", "Android");
		AccountUtils.submitOrder(true, "HKEX", "00941", "L", 65f, 500, "", "Android");
	}

	@After
	public void stop() throws Exception {
		AShareFixture.closePages();
		// The trade page would take the hand-offs of the taps.
		for (String key : new String[] { "TRADE_COPY_PRICE_OBJ", "ASHARE_TRADE_COPY_PRICE_OBJ" }) {
			// SharedDataStore is process-wide, so a leftover hand-off would reach the next test.
			SharedDataStore.getInstance().remove(key);
		}
		ConnectionManager.getInstance().logout();
		quotes.stop();
		gateway.stop();
	}

	private AyersAccountPage open() {
		// Opens the page inside the fixture host rather than on its own, which the holding-tap
		// tests need to see the host switch tabs.
		return AShareFixture.open(AyersAccountPage.class, host);
	}

	/** The content of the page's open tab (Robolectric's TabHost keeps it out of the window). */
	private static View tab(Activity page) {
		return ((TabHost) page.findViewById(android.R.id.tabhost)).getCurrentView();
	}

	private static String text(View view, int id) {
		// The cast fails when the id names no TextView in that subtree.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Linear scan of the current tab's holding table that compares the code cell as exact text, so
	 * "00005" matches but 5 does not; it returns null when no row matches.
	 */
	private static View holdingRow(Activity page, String code) {
		TableLayout table = tab(page).findViewById(R.id.holding_table);
		for (int i = 0; i < table.getChildCount(); i++) {
			if (code.equals(text(table.getChildAt(i), 11))) {
				return table.getChildAt(i);
			}
		}
		return null;
	}

	/** The holding's name|price|quantity|value, "" when it has no row. */
	private static String holding(Activity page, String code) {
		View row = holdingRow(page, code);
		// Missing rows become "", so tests can check that a code is absent by comparing with "".
		return row == null ? "" : text(row, 12) + "|" + text(row, 21) + "|" + text(row, 22) + "|" + text(row, 23);
	}

	/** Waits for the holding's price; its value is price × quantity. */
	private static void assertHolding(Activity page, String code, String name, int qty) throws Exception {
		// The regex needs digits, commas or dots in the price and value cells, so
		// x|59.5|2,000|119,000 passes while a row whose price has not arrived yet does not.
		await(() -> holding(page, code).matches("[^|]*\\|[\\d,.]+\\|[^|]*\\|[\\d,.]+"));
		String[] cells = holding(page, code).split("\\|");
		assertEquals(name, cells[0]);
		// Quantity and value are compared with the page's own NumberFormatter output, not with
		// hand-written strings.
		assertEquals(NumberFormatter.format(15, qty), cells[2]);
		// Commas are stripped before parsing, so a price of "1,234.5" is read as 1234.5 and
		// multiplied by the quantity to rebuild the expected value.
		assertEquals(NumberFormatter.format(1, Float.parseFloat(cells[1].replace(",", "")) * qty), cells[3]);
	}

	/** Opens the order list and waits for its rows. */
	private static AyersAccountPage orders(AyersAccountPage page, int count) throws Exception {
		((TabHost) page.findViewById(android.R.id.tabhost)).setCurrentTabByTag("ORDER_HISTORY");
		// The count must match exactly: an extra or missing order keeps the condition false
		// instead of letting the wait pass.
		await(() -> ((TableLayout) tab(page).findViewById(R.id.order_table)).getChildCount() == count);
		return page;
	}

	private static View orderRow(Activity page, int index) {
		// No bounds check; getChildAt returns null past the last row.
		return ((TableLayout) tab(page).findViewById(R.id.order_table)).getChildAt(index);
	}

	/** The order's name|quantity|status|remaining|amount. */
	private static String order(Activity page, int index) {
		View row = orderRow(page, index);
		// Cells are read by their numeric view ids, joined in the order the comment above names.
		return text(row, 1004) + "|" + text(row, 2008) + "|" + text(row, 3004) + "|" + text(row, 4004) + "|" + text(row, 5004);
	}

	@Test
	public void eachMarketTabShowsItsHoldingsWithLivePriceAndValue() throws Exception {
		// The default tab lists the HKEX holdings, and each market radio swaps the table to that
		// market alone, so a code of one market never shows in another's table.
		AyersAccountPage page = open();
		assertHolding(page, "00005", "HSBC HOLDINGS", 2000);
		assertHolding(page, "00700", "TENCENT", 100);
		// 600000 is an SH holding, so it has no row in the default table.
		assertEquals("", holding(page, "600000"));

		tab(page).findViewById(R.id.sha_radio).performClick();
		assertHolding(page, "600000", "Shanghai Pudong Development Bank", 500);
		assertEquals("", holding(page, "00700"));

		tab(page).findViewById(R.id.sza_radio).performClick();
		assertHolding(page, "000001", "Ping An Bank", 200);
	}

	@Test
	public void anAShareTabWithoutHoldingsShowsAnEmptyTableAndClosesItsLoadingDialog() throws Exception {
		// Switches to C1002, whose 00700 holding shows on the default tab while both A-share
		// tables must come back empty.
		ConnectionManager.getInstance().logout();
		ConnectionManager.getInstance().login("C1002", "pw1002", "en", "ExampleCo Android", "127.0.0.1");
		AyersAccountPage page = open();
		assertHolding(page, "00700", "TENCENT", 100);
		for (int radio : new int[] { R.id.sha_radio, R.id.sza_radio }) {
			tab(page).findViewById(radio).performClick();
			// The dialog raised by the radio tap is caught before waiting, so the wait watches
			// that dialog and not a later one.
			Dialog loading = ShadowDialog.getLatestDialog();
			await(() -> !loading.isShowing());
			assertEquals(0, ((TableLayout) tab(page).findViewById(R.id.holding_table)).getChildCount());
		}
	}

	@Test
	public void refreshShowsTheHoldingsAfterAFill() throws Exception {
		AyersAccountPage page = open();
		assertHolding(page, "00005", "HSBC HOLDINGS", 2000);
		// Sells 500 of the 2000 at 59 after the page has shown 2000; the refresh tap reloads the
		// table, and 2000 − 500 leaves 1,500.
		AccountUtils.submitOrder(false, "HKEX", "00005", "L", 59f, 500, "", "Android");
		tab(page).findViewById(R.id.refresh_button).performClick();
		// Waiting on "|1,500|" matches the quantity cell between its separators, not a price or
		// value that happens to contain those digits.
		await(() -> holding(page, "00005").contains("|1,500|"));
		assertHolding(page, "00005", "HSBC HOLDINGS", 1500);
	}

	@Test
	public void orderListShowsStatusRemainingAndAmount() throws Exception {
		// The amount column is filled quantity × fill price: 100 × 380 = 38,000.000; the open
		// order still has 500 remaining and amount 0.000.
		AyersAccountPage page = orders(open(), 3);
		assertEquals("TENCENT|100|FEX|0|38,000.000", order(page, 0));
		assertEquals("PING AN BANK|200|FEX|0|2,102.000", order(page, 1));
		assertEquals("CHINA MOBILE|500|NEW|500|0.000", order(page, 2));
	}

	@Test
	public void detailButtonShowsTheChosenOrder() throws Exception {
		AyersAccountPage page = orders(open(), 3);
		// A row tap selects the order; history then detail opens the detail dialog for that
		// selection.
		orderRow(page, 0).performClick();
		tab(page).findViewById(R.id.history_button).performClick();
		tab(page).findViewById(R.id.detail_button).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof OrderDetailDialog);
		Dialog detail = ShadowDialog.getLatestDialog();
		// The expected status comes from OrderStatus for FEX with the page as Context, so it
		// follows the page's language rather than a fixed text.
		assertEquals(OrderStatus.getStatusLabel(page, "FEX"), text(detail.getWindow().getDecorView(), R.id.order_status_text));
		assertEquals("Filled 100 at 380", text(detail.getWindow().getDecorView(), R.id.order_message_text));
	}

	@Test
	public void amendSendsTheNewPriceAndQuantityOfAnOpenOrder() throws Exception {
		AyersAccountPage page = orders(open(), 3);
		// Tapping the open order, row 2, fills the amend form with code 00941, the price shown
		// with three decimals as 65.000, and quantity 500.
		orderRow(page, 2).performClick();
		EditText price = tab(page).findViewById(R.id.price_input);
		EditText qty = tab(page).findViewById(R.id.quantity_input);
		assertEquals("00941|65.000|500", text(tab(page), R.id.stock_text) + "|" + price.getText() + "|" + qty.getText());

		// Refused by the form: no quantity, or a malformed condition; no dialog, so nothing is sent.
		qty.setText("");
		tab(page).findViewById(R.id.submit_button).performClick();
		assertEquals(page.getString(R.string.account_invalid_quantity), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof AmendOrderDialog);
		// A hand-built record with condition "UT 66" goes under ORDER_BOOK_ORDER, and loadOrder
		// with fillFields put it into the form without a row tap.
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("order_no", "1");
		values.put("bs_flag", "B");
		values.put("price", "65");
		values.put("qty", "500");
		values.put("order_type", "L");
		values.put("condition_code", "UT 66");
		SharedDataStore.getInstance().put("ORDER_BOOK_ORDER", new OrderRecord(values));
		page.amendTab.loadOrder();
		page.amendTab.fillFields();
		tab(page).findViewById(R.id.submit_button).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof AmendOrderDialog);

		// History then row 2 again reload the real order over the hand-built one before the valid
		// amend.
		tab(page).findViewById(R.id.history_button).performClick();
		orderRow(page, 2).performClick();
		price.setText("66.5");
		// Typed with a thousands separator; the row must then show 1,000 as quantity and 1000 as
		// remaining.
		qty.setText("1,000");
		tab(page).findViewById(R.id.submit_button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// btn_left confirms the amend; the row only changes once the gateway has answered, hence
		// the await below.
		confirm.findViewById(R.id.btn_left).performClick();
		tab(page).findViewById(R.id.history_button).performClick();
		await(() -> order(page, 2).equals("CHINA MOBILE|1,000|NEW|1000|0.000"));
		// The row tap left the chosen order under ORDER_BOOK_ORDER, and the success toast must
		// name its id.
		String orderNo = ((OrderRecord) SharedDataStore.getInstance().get("ORDER_BOOK_ORDER")).getOrderId();
		assertEquals("Order amended: Order " + orderNo + " NEW", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void holdingTapOpensTheTradeTabWithThatStock() throws Exception {
		AyersAccountPage page = open();
		assertHolding(page, "00005", "HSBC HOLDINGS", 2000);
		holdingRow(page, "00005").performClick();
		// A holding tap moves the host to its trade tab and leaves the stock in the store for that
		// tab.
		assertEquals("trade", host.getTabHost().getCurrentTabTag());
		Object[] copy = (Object[]) SharedDataStore.getInstance().get("TRADE_COPY_PRICE_OBJ");
		// Code 00005 arrives as 5 in the hand-off array, with false second and a positive live
		// price third.
		assertEquals("5|false", copy[0] + "|" + copy[1]);
		assertTrue((Float) copy[2] > 0);

		// Puts the host back on its first tab after the first tap moved it to the trade tab.
		host.getTabHost().setCurrentTab(0);
		tab(page).findViewById(R.id.sha_radio).performClick();
		assertHolding(page, "600000", "Shanghai Pudong Development Bank", 500);
		holdingRow(page, "600000").performClick();
		assertEquals("trade", host.getTabHost().getCurrentTabTag());
		copy = (Object[]) SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ");
		// The A-share hand-off uses another key and another layout: code, name, false, then a
		// QuoteDetail whose code is again 600000.
		assertEquals("600000|Shanghai Pudong Development Bank|false|600000", copy[0] + "|" + copy[1] + "|" + copy[2] + "|" + ((QuoteDetail) copy[3]).getCode());
	}

	@Test
	public void holdingTapBeforeTheStockHasAStatusOpensTheTradeTab() throws Exception {
		// With the quote link down, the names are all the holdings tab (key 95) hears of HSBC.
		quotes.stop();
		AyersAccountPage page = open();
		QuoteMessage names = new QuoteMessage("Names").addRow(new QuoteMessage(null).put(QuoteField.ID, 5).put(QuoteField.DESP, "HSBC HOLDINGS"));
		// The names message is sent inside the await, so it is repeated on every poll until the
		// row shows, rather than once.
		await(() -> {
			QuoteRegistry.getInstance().onMessage((byte) 95, names);
			return holdingRow(page, "00005") != null;
		});
		holdingRow(page, "00005").performClick();
		assertEquals("trade", host.getTabHost().getCurrentTabTag());
		Object[] copy = (Object[]) SharedDataStore.getInstance().get("TRADE_COPY_PRICE_OBJ");
		// With no quote, the hand-off carries -1.0 as price and 0 in its fourth slot, yet the tap
		// still switches to trade.
		assertEquals("5|false|-1.0|0", copy[0] + "|" + copy[1] + "|" + copy[2] + "|" + copy[3]);
	}

	@Test
	public void aQuoteWithoutACodeIsSkippedAndTheLoadingDialogCloses() throws Exception {
		AyersAccountPage page = open();
		// 999999 is no Shanghai stock: its quote comes back with an empty code.
		AtomicReference<QuoteSnapshot> answer = new AtomicReference<QuoteSnapshot>();
		// The key-97 callback keeps only the snapshot that contains 999999, ignoring any other
		// snapshot on that key.
		PushManager.getInstance().addSnapshotCallback((byte) 97, snapshot -> {
			if (snapshot.getQuotes().containsKey("999999"))
				answer.set(snapshot);
		});
		// Asks for 600000 and 999999 of SH in one request, so one snapshot holds both a good quote
		// and one with an empty code.
		PushRequester.getInstance().requestQuote(AppConfig.getInstance().getUserId(), AppConfig.getInstance().getSessionToken(), AppConfig.getInstance().getLoginId(), TradeTypes.ENGLISH,
				new ArrayList<String>(Arrays.asList("600000", "999999")), new ArrayList<String>(Arrays.asList("A3")), false, new ArrayList<String>(), "SH");
		await(() -> answer.get() != null);
		// Unsubscribing keeps the callback from outliving the test in the process-wide
		// PushManager.
		PushManager.getInstance().unsubscribe((byte) 97);

		// Both holdings screens take it; the other one also sets its Shanghai status for MT_CCOG.
		AccountTradeTab trade = new AccountTradeTab(page, null);
		// The SH radio and setMarket(0) are applied first, and the notice text must still be empty
		// before the snapshot arrives.
		trade.createTabContent(null).findViewById(R.id.sha_radio).performClick();
		trade.setMarket((short) 0);
		assertEquals("", text(trade.createTabContent(null), R.id.notice_text));
		// The dialog goes into the shared TabTags.loadingDialog field, and both screens are then
		// handed the same snapshot.
		Dialog loading = TabTags.loadingDialog = DensityUtils.showProgressDialog(page, "");
		new AccountPage(page, null).onQuoteSnapshot(answer.get());
		trade.onQuoteSnapshot(answer.get());
		// Runs what is queued on the main looper, so any dismissal the handlers posted happens
		// before the check that the dialog is closed.
		ShadowLooper.idleMainLooper();
		assertFalse(loading.isShowing());
	}
}
