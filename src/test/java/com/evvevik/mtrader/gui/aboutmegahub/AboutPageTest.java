/*
 * Tests the about page opened inside PageHost. Each row's dialog action starts an intent with the
 * expected data, the back control returns to the More tab, and destroying the page sends no
 * process signal.
 */
package com.evvevik.mtrader.gui.aboutmegahub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.mtrader.gui.PageHost;
import com.evvevik.mtrader.gui.ProcessSignals;
import com.evvevik.mtrader.gui.aboutmegahub.activity.AboutEvveVikPageActivity;
import com.evvevik.southchina.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutPageTest {
	private AboutEvveVikPageActivity about;

	/** Taps the row, then its dialog's action button, and returns the intent that started. */
	private Intent open(int row) {
		// Clicking the dialog's action button is what starts the activity. Reading the next
		// started activity consumes it, so each call sees only its own row's intent.
		about.findViewById(row).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(ActivityResources.id.action_button).performClick();
		return shadowOf(about).getNextStartedActivity();
	}

	@Test
	public void eachRowOpensItsDialogAndBackReturnsToMore() {
		AccountInfo.getInstance().clear();
		// Resets the account and shortcut order so the host's bar and the page's menu are built
		// from defaults.
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		PageHost host = Robolectric.setupActivity(PageHost.class);
		about = host.open(AboutEvveVikPageActivity.class);
		// Registers a resolving activity for this exact dial intent in the shadow package manager,
		// so a query for it finds a handler.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:55501234"));
		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dial";
		shadowOf(about.getPackageManager()).addResolveInfoForIntent(dial, dialer);

		assertEquals("tel:55501234", open(R.id.license_row).getDataString());
		assertEquals("mailto:cs@broker.example", open(R.id.copyright_row).getDataString());
		assertEquals("http://www.broker.example", open(R.id.version_row).getDataString());
		assertEquals("http://www.facebook.com/examplebroker", open(R.id.feedback_row).getDataString());

		// Selects the about tab first, then clicks the view with id 102 in the parent tab's
		// content view. That click must switch the host to More.
		host.getTabHost().setCurrentTabByTag("about_evvevik");
		host.parentTab.getContentView().findViewById(102).performClick();
		assertEquals("more", host.getTabHost().getCurrentTabTag());
	}

	@Test
	@Config(shadows = ProcessSignals.class)
	public void leavingThePageLeavesTheAppRunning() {
		// The signal list is static, so signals from earlier tests are cleared first.
		ProcessSignals.sent.clear();
		PageHost host = Robolectric.setupActivity(PageHost.class);
		// Creates, resumes and destroys the page in one chain. An empty list afterwards means
		// teardown sent no signal to any process.
		Robolectric.buildActivity(AboutEvveVikPageActivity.class, new Intent(host, AboutEvveVikPageActivity.class).putExtra("parent_tab", host.parentTab)).setup().destroy();
		assertTrue(ProcessSignals.sent.isEmpty());
	}
}
