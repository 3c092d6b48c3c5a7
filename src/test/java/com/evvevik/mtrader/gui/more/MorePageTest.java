/*
 * Checks the More page hosted in a PageHost: which secondary shortcut rows its list shows for an
 * account, that tapping a row switches the host's tab, and that the header button opens the
 * disclaimer. Setup resets the shared singletons (type list, account market types, shortcut order)
 * before building the host, because the list is built from them when the page opens.
 */
package com.evvevik.mtrader.gui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.mtrader.gui.PageHost;
import com.evvevik.mtrader.gui.more.activity.MorePageActivity;
import com.evvevik.southchina.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MorePageTest {
	private PageHost host;

	@Before
	public void openHost() {
		// Only the news entitlement is granted, so a News row appears and rows that need other
		// types stay hidden.
		AppConfig.getInstance().setTypeList(new ArrayList<String>(Arrays.asList("MT_NEWS_BUTTON")));
		// The account is cleared first so market types left by earlier tests cannot add rows.
		AccountInfo.getInstance().clear();
		AccountInfo.getInstance().getMarketTypes().add("MT_A_SHARE");
		// Resets the shortcut order so the expected row order below holds whatever order another
		// test applied.
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		host = Robolectric.setupActivity(PageHost.class);
	}

	@Test
	public void listsTheSecondaryShortcutsTheAccountHasAndATapSwitchesTheTab() {
		MorePageActivity more = host.open(MorePageActivity.class);
		// Drains posted main-looper work so the list's rows exist before their children are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) more.findViewById(R.id.more_menu_list);
		ArrayList<String> labels = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			labels.add(((TextView) list.getChildAt(i).findViewById(R.id.more_row_text)).getText().toString());
		// 3 (A-share alone) first; 7 needs MT_COMPANY_PROFILE and 8 MT_FX
		assertEquals(Arrays.asList("A-Share", "News", "Market Info", "Settings", "About"), labels);

		int settings = labels.indexOf("Settings");
		// The row's index is passed as both position and id; the host's current tab tag then shows
		// which page the row opened.
		list.performItemClick(list.getChildAt(settings), settings, settings);
		assertEquals("inside_settings", host.getTabHost().getCurrentTabTag());
		// Row 0 is A-Share, whose tap lands on the A-share quote tab.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("ashare_quote", host.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theHeaderFlatButtonOpensTheDisclaimer() {
		host.open(MorePageActivity.class);
		// The button sits in the parent tab's content view rather than the page's own layout, so
		// it is found through the host.
		host.parentTab.getContentView().findViewById(108).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DisclaimerDialog);
	}
}
