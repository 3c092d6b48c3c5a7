/*
 * Verifies the dialogs a page shows. The contact, email, website and social buttons start view
 * intents; the disclaimer loads a language-specific asset page; logout finishes registered pages;
 * prompt, message and info dialogs refresh or close; record dialogs display their fields; and the
 * password form validates its input. Each test gets a fresh Page from openPage. click shows a
 * dialog, presses one button and returns the next intent the page started, or null if none was
 * started.
 */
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
import android.widget.EditText;
import android.widget.TextView;

import java.io.StringReader;
import java.util.HashMap;

import org.xml.sax.InputSource;

import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.gui.Fixtures.Page;
import com.evvevik.gui.activity.ActivityResources;
import com.evvevik.gui.config.OrderStatus;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {
	private Page page;

	@Before
	public void openPage() {
		page = Robolectric.setupActivity(Page.class);
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each click sees only intents
	 * started by its own press.
	 */
	private Intent click(android.app.Dialog dialog, int buttonId) {
		dialog.show();
		dialog.findViewById(buttonId).performClick();
		return shadowOf(page).getNextStartedActivity();
	}

	@Test
	public void contactDialsOnlyWhenADialerExists() {
		// With no activity that resolves the dial intent, the button starts nothing and click
		// returns null.
		assertNull(click(new ContactDialog(page, page), ActivityResources.id.action_button));

		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dial";
		// Registering an activity for this exact dial intent makes it resolvable, so the same
		// press now starts it carrying the tel data.
		shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:55501234")), dialer);
		Intent dial = click(new ContactDialog(page, page), ActivityResources.id.action_button);
		assertEquals("tel:55501234", dial.getDataString());
	}

	@Test
	public void emailAddressFollowsTheLanguage() {
		// The address is chosen from the LANG preference when the button is pressed, so values 3
		// and 1 give different addresses from the same dialog class.
		PreferenceHelper.putInt(page, PrefFileNames.fileName, "LANG", 3);
		assertEquals("mailto:JapanSupport@broker.example", click(new EmailDialog(page, page), ActivityResources.id.action_button).getDataString());
		PreferenceHelper.putInt(page, PrefFileNames.fileName, "LANG", 1);
		assertEquals("mailto:cs@broker.example", click(new EmailDialog(page, page), ActivityResources.id.action_button).getDataString());
	}

	@Test
	public void websiteAndFacebookOpenTheBrowserAndStayOpen() {
		WebsiteDialog website = new WebsiteDialog(page, page);
		assertEquals("http://www.broker.example", click(website, ActivityResources.id.action_button).getDataString());
		// The dialog is still showing after the press, so the website button leaves it open.
		assertTrue(website.isShowing());
		assertEquals("http://www.facebook.com/examplebroker", click(new FacebookDialog(page, page), ActivityResources.id.action_button).getDataString());
	}

	@Test
	public void disclaimerLoadsThePageOfTheLanguage() {
		// LANG 2 selects the pages ending in _sc. While FIRST_LOGIN is unset, the first-time page
		// loads; once it is false, the plain disclaimer page loads instead.
		PreferenceHelper.putInt(page, PrefFileNames.fileName, "LANG", 2);
		DisclaimerDialog first = new DisclaimerDialog(page);
		first.show();
		WebView firstWeb = (WebView) first.findViewById(ActivityResources.id.disclaimer_web_view);
		assertEquals("file:///android_asset/firsttime_and_broker_discalimer_sc.html", shadowOf(firstWeb).getLastLoadedUrl());
		first.dismiss();

		PreferenceHelper.putBoolean(page, PrefFileNames.fileName, "FIRST_LOGIN", false);
		DisclaimerDialog dialog = new DisclaimerDialog(page);
		dialog.show();
		WebView web = (WebView) dialog.findViewById(ActivityResources.id.disclaimer_web_view);
		assertEquals("file:///android_asset/broker_discalimer_sc.html", shadowOf(web).getLastLoadedUrl());
		dialog.findViewById(ActivityResources.id.confirm_button).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void logoutClosesTheRegisteredPages() {
		// Logout finishes the page registered under 108. Unregistering afterwards keeps the shared
		// broadcaster from holding this page in later tests.
		EventBroadcaster.getInstance().register((short) 108, page);
		LogoutDialog dialog = new LogoutDialog(page);
		click(dialog, ActivityResources.id.logout_button);
		assertTrue(page.isFinishing());
		assertFalse(dialog.isShowing());
		EventBroadcaster.getInstance().unregister((short) 108);
	}

	@Test
	public void promptRefreshesWithoutClosingAndMessageAndInfoClose() {
		// A one-element array lets the anonymous listener count calls while the captured variable
		// stays final.
		final int[] refreshed = { 0 };
		PromptDialog prompt = new PromptDialog(page, new UpdateListener() {
			public void onRefresh() { refreshed[0]++; }
			public void onDismiss() { }
		});
		// The prompt button calls onRefresh once and leaves its dialog open, unlike the message
		// and info buttons below, which dismiss theirs.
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

	private static String text(android.app.Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void noticeAndOrderDetailShowTheirRecords() {
		// The notice dialog parses this response XML and shows the last_login_time element exactly
		// as given.
		NoticeDialog notice = new NoticeDialog(page, new ClientTradingLoginAuthenResponse(new InputSource(new StringReader(
				"<message type=\"response\" msgnum=\"1101\"><last_login_time>2024-01-02 10:00:00</last_login_time></message>"))));
		notice.show();
		assertEquals("2024-01-02 10:00:00", text(notice, ActivityResources.id.last_login_time_text));

		HashMap<String, String> values = new HashMap<String, String>();
		values.put("order_no", "42");
		// The raw status code is shown as a readable label: PEX becomes Partially filled.
		// getStatusLabel maps WA the same way without a dialog.
		values.put("status", "PEX");
		values.put("msg", "Partly done");
		OrderDetailDialog detail = new OrderDetailDialog(page, new OrderRecord(values));
		detail.show();
		assertEquals("42", text(detail, ActivityResources.id.order_id_text));
		assertEquals("Partially filled", text(detail, ActivityResources.id.order_status_text));
		assertEquals("Waiting approval", OrderStatus.getStatusLabel(page, "WA"));
		assertEquals("Partly done", text(detail, ActivityResources.id.order_message_text));
	}

	@Test
	public void passwordFormNamesEachEmptyFieldAndRefusesAMismatch() {
		PasswordDialog dialog = new PasswordDialog(page);
		dialog.show();
		((EditText) dialog.findViewById(ActivityResources.id.new_password_input)).setText("abc");
		dialog.findViewById(ActivityResources.id.submit_button).performClick();
		assertEquals("Please fill in:\nOld password\nConfirm new password", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(ActivityResources.id.old_password_input)).setText("old");
		((EditText) dialog.findViewById(ActivityResources.id.confirm_password_input)).setText("abd");
		dialog.findViewById(ActivityResources.id.submit_button).performClick();
		assertEquals("The new password and its confirmation differ.", ShadowToast.getTextOfLatestToast());
		assertEquals("old", ((EditText) dialog.findViewById(ActivityResources.id.old_password_input)).getText().toString());
	}
}
