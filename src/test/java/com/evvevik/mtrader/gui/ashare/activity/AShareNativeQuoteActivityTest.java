/*
 * Tests the A-share native quote page against the push server. Each test starts the shared fixture
 * with language 0. It then leaves a stock code in the shared store as a web page's bridge call
 * would, switches the host to the native quote tab and opens the page. closePages pauses the page
 * afterwards to stop its polling. Checks wait on the main looper until polled data reaches the
 * views.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import static com.evvevik.mtrader.gui.ashare.AShareFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.view.View;

import com.evvevik.gui.common.PriceColors;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.mtrader.gui.ashare.AShareFixture;
import com.evvevik.mtrader.gui.ashare.AShareFixture.Host;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.southchina.R;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AShareNativeQuoteActivityTest {
	private Host host;

	@Before
	public void startHost() throws Exception {
		host = AShareFixture.start();
		// Writes LANG 0 before the page opens, so a value left by an earlier test cannot carry
		// over.
		PreferenceHelper.putInt(host, PrefFileNames.fileName, "LANG", 0);
	}

	@After
	public void closePage() {
		AShareFixture.closePages();
	}

	/** Opens page 207 with the code a web page's bridge call left for it. */
	private AShareNativeQuoteActivity quote(String code) {
		// The page takes its code from the shared store under this key, so the code must be stored
		// before open.
		SharedDataStore.getInstance().put("GLOBAL_CURRENT_WATCHING_STOCK_CODE", code);
		host.getTabHost().setCurrentTabByTag("ashare_native_quote");
		return AShareFixture.open(AShareNativeQuoteActivity.class, host);
	}

	@Test
	public void shCodeShowsQuoteTableBarAndChartRefreshedByPolling() throws Exception {
		AShareNativeQuoteActivity page = quote("600000.SH");
		// Waits until the table shows and the open price is filled, which needs a polled quote.
		await(() -> page.basicQuoteTable.getVisibility() == View.VISIBLE && page.openPrice.length() > 0);
		assertEquals("Shanghai Pudong Development Bank", page.subMenuText.getText().toString());
		assertEquals("7.80", page.prevClosePrice.getText().toString());
		assertEquals("7.85(152.000K)", page.bidPriceWithShares.getText().toString());
		assertEquals("CNY", page.currency.getText().toString());
		assertEquals("7.86", page.nominalPrice.getText().toString());
		// Trace: nominal 7.86 minus previous close 7.80 gives 0.06, and 0.06 / 7.80 = 0.769%,
		// shown as (0.77%).
		assertEquals("0.06", page.priceChange.getText().toString());
		assertEquals("(0.77%)", page.pctPriceChange.getText().toString());
		// A positive change is drawn in the up color.
		assertEquals(Color.parseColor(PriceColors.upColor), page.priceChange.getCurrentTextColor());
		assertEquals(View.GONE, page.suspensionImage.getVisibility());
		await(() -> page.smallStockChart.getDrawable() != null);

		// a stock shown as suspended before loses the marker with its next quote
		page.suspensionImage.setVisibility(View.VISIBLE);
		page.openPrice.setText("");
		await(() -> page.openPrice.length() > 0);
		assertEquals(View.GONE, page.suspensionImage.getVisibility());
	}

	@Test
	public void invalidCodeShowsItsMessage() throws Exception {
		// For this code, the sub menu text becomes the invalid-code message and the quote table
		// stays hidden.
		AShareNativeQuoteActivity page = quote("600001");
		await(() -> page.getString(R.string.invalid_stock_code_message).equals(page.subMenuText.getText().toString()));
		assertEquals(View.GONE, page.basicQuoteTable.getVisibility());
	}

	@Test
	public void bidAskAndOrderHandTheTradeTabItsPreFill() throws Exception {
		AShareNativeQuoteActivity page = quote("000001");
		// Waits for the first quote so the copied QuoteDetail is filled.
		await(() -> page.quoteData != null);
		View[] taps = { page.findViewById(R.id.snapshot_quote_page_bid_price_with_shares_relativelayout),
				page.findViewById(R.id.snapshot_quote_page_ask_price_with_share_relativelayout), host.menuBar.findViewById(1109) };
		// The expected side for each tap: true for bid, false for ask and null for the menu bar's
		// 1109 button.
		Boolean[] sides = { true, false, null };
		for (int i = 0; i < taps.length; i++) {
			// Each tap switches to trade, so the native quote tab is made current again before the
			// next tap.
			host.getTabHost().setCurrentTabByTag("ashare_native_quote");
			taps[i].performClick();
			// The array left for the trade tab holds the code at 0, the side at 2 and the quote at
			// 3. Index 1 is not checked here.
			Object[] copied = (Object[]) SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ");
			assertEquals("000001", copied[0]);
			assertEquals(sides[i], copied[2]);
			assertEquals(10.5f, ((QuoteDetail) copied[3]).getBuyPrice(), 0.001f);
			assertEquals("trade", host.getTabHost().getCurrentTabTag());
		}
	}

	@Test
	public void subMenusOtherButtonReturnsToTheStreamingQuoteTab() throws Exception {
		// An empty code still builds the sub menu, and its 2101 button switches the host back to
		// the streaming quote tab.
		AShareNativeQuoteActivity page = quote("");
		page.findViewById(2101).performClick();
		assertEquals("streaming_quote", host.getTabHost().getCurrentTabTag());
	}
}
