/*
 * Walks the whole page map under Robolectric: it logs in as two accounts so that both main screens
 * appear, opens every tab of each, and then opens the pages reached only by id. Each page must
 * have content and stay open. Class names go into a sorted set, so a page reached twice counts
 * once and a failing count prints the names in order.
 */
package com.evvevik;

import static com.evvevik.sc.LoginStandIns.login;
import static com.evvevik.sc.LoginStandIns.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.mtrader.gui.MainScreenFixture;
import com.evvevik.mtrader.gui.snapshot.activity.SnapshotTabActivity;
import com.evvevik.mtrader.gui.streamer.activity.MainTabActivity;
import com.evvevik.sc.LoginStandIns;
import com.evvevik.sc.freeapp.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.southchina.R;
import com.evvevik.util.common.EventBroadcaster;

import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/** Every page of SouthChina_MT's map opens: each main screen's tabs, and the pages outside them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PageMapTest {
	@Rule
	public final LoginStandIns standIns = new LoginStandIns();

	/**
	 * Its size is the number of distinct page classes opened.
	 */
	private final TreeSet<String> opened = new TreeSet<String>();

	@Test
	public void everyPageOfTheMapOpens() throws Exception {
		login(standIns.loginScreen(), "C1001", "pw1001");
		// Only the first login taps the first-time disclaimer; the second login does not tap it.
		tapDialog(FirstTimeDisclaimerDialog.class, R.id.first_time_agree_button);
		openTabs(standIns.openNext(MainTabActivity.class));
		// Logging out lets the second account come up with its own main screen, the snapshot one.
		ConnectionManager.getInstance().logout();
		login(standIns.loginScreen(), "C1002", "pw1002");
		openTabs(standIns.openNext(SnapshotTabActivity.class));
		// Page ids outside both main screens' tabs, resolved through the broadcaster's map with
		// the application as the Context.
		for (short id : new short[] { 2, 4, 110, 111, 112, 113, 206 }) {
			open(EventBroadcaster.getInstance().getIntent(RuntimeEnvironment.getApplication(), id));
		}
		// the map's 24 pages, and the trade and account pages of both main screens
		assertEquals(opened.toString(), 27, opened.size());
	}

	private void openTabs(Activity host) throws Exception {
		// The host screen itself is counted as an opened page.
		opened.add(host.getClass().getName());
		for (String tag : MainScreenFixture.TAGS) {
			open(MainScreenFixture.tab(host, tag));
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		// The class comes from the intent's component name, so each page opens as whatever class
		// the map or the tab gives it.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity page = standIns.open(type, intent);
		// The content frame must have at least one child, which shows that the page inflated a
		// layout.
		assertTrue(type.getName(), ((ViewGroup) page.findViewById(android.R.id.content)).getChildCount() > 0);
		// Every page except the loading page must still be running after it opens; the loading
		// page may finish itself.
		assertFalse(type.getName(), page.isFinishing() && type != com.evvevik.ayers.gui.loading.activity.AyersLoadingPageActivity.class);
		opened.add(type.getName());
	}
}
