package com.evvevik.gui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvevik.gui.Fixtures.Page;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.listeners.UpdateListener;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
	private Page page;

	@Before
	public void openPage() {
		page = Robolectric.setupActivity(Page.class);
	}

	private Intent click(android.app.Dialog dialog, int buttonId) {
		dialog.show();
		dialog.findViewById(buttonId).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void contactDialsOnlyWhenADialerExists() {
		assertNull(click(new ContactDialog(page, page), ActivityResources.id.action_button));

		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dial";
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:55501234")), dialer);
		Intent dial = click(new ContactDialog(page, page), ActivityResources.id.action_button);
		assertEquals("tel:55501234", dial.getDataString());
	}

	@Test
	public void emailAddressFollowsTheLanguage() {
		PreferenceHelper.putInt(page, PrefFileNames.fileName, "LANG", 3);
		assertEquals("mailto:JapanSupport@broker.example", click(new EmailDialog(page, page), ActivityResources.id.action_button).getDataString());
		PreferenceHelper.putInt(page, PrefFileNames.fileName, "LANG", 1);
		assertEquals("mailto:cs@broker.example", click(new EmailDialog(page, page), ActivityResources.id.action_button).getDataString());
	}

	@Test
	public void websiteAndFacebookOpenTheBrowserAndStayOpen() {
		WebsiteDialog website = new WebsiteDialog(page, page);
		assertEquals("http://www.broker.example", click(website, ActivityResources.id.action_button).getDataString());
		assertTrue(website.isShowing());
		assertEquals("http://www.facebook.com/examplebroker", click(new FacebookDialog(page, page), ActivityResources.id.action_button).getDataString());
	}

	@Test
	public void disclaimerLoadsThePageOfTheLanguage() {
		PreferenceHelper.putInt(page, PrefFileNames.fileName, "LANG", 2);
		DisclaimerDialog dialog = new DisclaimerDialog(page);
		dialog.show();
		WebView web = (WebView) dialog.findViewById(ActivityResources.id.disclaimer_web_view);
		assertEquals("file:///android_asset/broker_discalimer_sc.html", shadowOf(web).getLastLoadedUrl());
		dialog.findViewById(ActivityResources.id.confirm_button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutClosesTheRegisteredPages() {
		EventBroadcaster.getInstance().register((short) 108, page);
		LogoutDialog dialog = new LogoutDialog(page);
		click(dialog, ActivityResources.id.logout_button);
		assertTrue(page.isFinishing());
		assertFalse(dialog.isShowing());
		EventBroadcaster.getInstance().unregister((short) 108);
	}

	@Test
	public void promptRefreshesWithoutClosingAndMessageAndInfoClose() {
		final int[] refreshed = { 0 };
		PromptDialog prompt = new PromptDialog(page, new UpdateListener() {
			public void onRefresh() { refreshed[0]++; }
			public void onDismiss() { }
		});
		click(prompt, ActivityResources.id.prompt_button);
		assertEquals(1, refreshed[0]);
		assertTrue(prompt.isShowing());

		MessageDialog message = new MessageDialog(page, "Server closes at 16:00");
		message.show();
		assertEquals("Server closes at 16:00", ((TextView) message.findViewById(ActivityResources.id.message_text)).getText().toString());
		click(message, ActivityResources.id.message_close_button);
		assertFalse(message.isShowing());

		InfoDialog info = new InfoDialog(page);
		click(info, ActivityResources.id.info_ok_button);
		assertFalse(info.isShowing());
	}
}
