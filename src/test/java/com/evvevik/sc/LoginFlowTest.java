/*
 * Drives the app's entry screens in Robolectric against loopback servers that the LoginStandIns
 * rule starts before each test and shuts down after it. Each test opens pages through the rule so
 * they are paused at the end, and types into the login screen with the rule's static helpers. The
 * app is followed by waiting for the next started intent and then opening it, since Robolectric
 * does not launch activities on its own. Dialogs are answered with tapDialog, which waits for the
 * latest shown dialog of a type before tapping one of its buttons.
 */
package com.evvevik.sc;

import static com.evvevik.sc.LoginStandIns.awaitToast;
import static com.evvevik.sc.LoginStandIns.click;
import static com.evvevik.sc.LoginStandIns.find;
import static com.evvevik.sc.LoginStandIns.login;
import static com.evvevik.sc.LoginStandIns.tapDialog;
import static com.evvevik.sc.LoginStandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevik.ayers.gui.loading.activity.AyersLoadingPageActivity;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.mtrader.gui.setting.activity.BeforeLoginSettingsPageActivity;
import com.evvevik.mtrader.gui.snapshot.activity.SnapshotTabActivity;
import com.evvevik.mtrader.gui.streamer.activity.MainTabActivity;
import com.evvevik.sc.freeapp.activity.FreeAppActivity;
import com.evvevik.sc.freeapp.dialog.DuplicateLoginDialog;
import com.evvevik.sc.freeapp.dialog.EmptyPasswordDialog;
import com.evvevik.sc.freeapp.dialog.EmptyUserNameDialog;
import com.evvevik.sc.freeapp.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.southchina.R;
import com.evvevik.util.common.ModeHolder;

import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The way in: the launcher, the login screen against the trading stand-in, the language page and
 * logout.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class LoginFlowTest {
	/**
	 * Public as JUnit requires of a rule; the tests also read its gateway field and call its
	 * instance methods.
	 */
	@Rule
	public final LoginStandIns standIns = new LoginStandIns();

	@Test
	public void launcherOpensTheLoginScreen() throws Exception {
		// The loading page finishes during create and leaves the login screen as its started
		// intent, which openNext then opens and checks by class name.
		Activity loading = Robolectric.buildActivity(AyersLoadingPageActivity.class).create().get();
		assertTrue(loading.isFinishing());
		assertEquals(0, ModeHolder.getInstance().getMode());
		FreeAppActivity screen = standIns.openNext(FreeAppActivity.class);
		// Labels are read through find, which also looks inside the tab host; the English text
		// relies on the default locale the rule resets after each test.
		assertEquals("Login", text(screen, R.id.login_page_login_button));
		assertEquals("Login name", text(screen, R.id.login_page_login_name_label));
	}

	@Test
	public void loginOpensTheScreenOfTheAccountsService() throws Exception {
		// The account's first login stops at the disclaimer; tapping agree lets the app start the
		// main tab page.
		login(standIns.loginScreen(), "C1001", "pw1001");
		tapDialog(FirstTimeDisclaimerDialog.class, R.id.first_time_agree_button);
		assertEquals(MainTabActivity.class.getName(), standIns.next().getComponent().getClassName());

		// The disclaimer was agreed to: the next login goes straight on.
		ConnectionManager.getInstance().logout();
		login(standIns.loginScreen(), "C1002", "pw1002");
		// This account lands on a different page than the first, and no disclaimer is tapped, so
		// next() only returns once the snapshot page is started without any dialog.
		assertEquals(SnapshotTabActivity.class.getName(), standIns.next().getComponent().getClassName());
	}

	@Test
	public void systemSoundsAreMutedOnlyWhileAScreenIsInFront() throws Exception {
		FreeAppActivity screen = standIns.loginScreen();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		// Pause and resume go through the controller the rule kept for this screen; pausing
		// unmutes the system stream and resuming mutes it again.
		standIns.controller(screen).pause();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		standIns.controller(screen).resume();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
	}

	@Test
	public void refusedLoginShowsTheGatewaysText() throws Exception {
		// The gateway refuses this password and the toast must carry exactly this text; only the
		// latest toast is compared.
		login(standIns.loginScreen(), "C1001", "wrong");
		awaitToast("Invalid account code or password");
	}

	@Test
	public void emptyNameOrPasswordIsNotSent() throws Exception {
		FreeAppActivity screen = standIns.loginScreen();
		// An empty name is caught on the device with a warning dialog, which the confirm button
		// closes.
		login(screen, "", "pw1001");
		tapDialog(EmptyUserNameDialog.class, R.id.empty_user_name_warning_dialog_confirm_button);
		login(screen, "C1001", "");
		// tapDialog returns the dialog, so its closed state can be checked after the confirm tap.
		assertFalse(tapDialog(EmptyPasswordDialog.class, R.id.empty_password_warning_dialog_confirm_button).isShowing());
		// A login that goes out shows its progress first.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// No progress dialog among everything shown in this test means neither attempt reached
			// the gateway.
			assertFalse(dialog instanceof ProgressDialog);
		}
	}

	@Test
	public void secondLoginOfTheAccountEndsTheFirst() throws Exception {
		// The app's own session for C1002 comes first, through the disclaimer into the next page.
		login(standIns.loginScreen(), "C1002", "pw1002");
		tapDialog(FirstTimeDisclaimerDialog.class, R.id.first_time_agree_button);
		standIns.next();
		// A second client opens its own connection to the gateway port and sends a login for the
		// same account in the gateway's XML format, one message per line.
		try (Socket other = new Socket(InetAddress.getLoopbackAddress(), standIns.gateway.getPort())) {
			Writer out = new OutputStreamWriter(other.getOutputStream(), "UTF-8");
			out.write("<message type=\"request\" msgnum=\"1101\" session_id=\"\" lang=\"en\">"
					+ "<client_acc_code>C1002</client_acc_code><pwd>pw1002</pwd></message>\n");
			out.flush();
			// Reading one byte blocks until the gateway answers, so the second session exists
			// before the socket closes.
			other.getInputStream().read();
		}
		// A status request lets the app's connection learn it was displaced; the wait polls until
		// the connection manager reports the duplicate.
		AccountUtils.requestStatus();
		LoginStandIns.await(new Callable<Boolean>() {
			public Boolean call() {
				return ConnectionManager.getInstance().isDuplicateLogin();
			}
		});
		// A fresh login screen shows the duplicate warning, which closes on confirm.
		standIns.loginScreen();
		assertFalse(tapDialog(DuplicateLoginDialog.class, R.id.duplicate_logon_detected_confirm_button).isShowing());
	}

	@Test
	public void rememberedNameIsRestored() throws Exception {
		FreeAppActivity screen = standIns.loginScreen();
		CheckedTextView remember = (CheckedTextView) find(screen, R.id.login_page_remember_password_checkedtextview);
		// With the name field empty the tick is refused.
		remember.performClick();
		assertFalse("checked without a name", remember.isChecked());
		((TextView) find(screen, R.id.login_page_login_name_edittext)).setText("C1002");
		remember.performClick();
		// The refused login still leaves the name and the tick in place for the next screen built.
		login(screen, "C1002", "wrong");
		awaitToast("Invalid account code or password");
		FreeAppActivity again = standIns.loginScreen();
		assertEquals("C1002", text(again, R.id.login_page_login_name_edittext));
		assertTrue(((CheckedTextView) find(again, R.id.login_page_remember_password_checkedtextview)).isChecked());
	}

	@Test
	public void languagePageRelabelsTheLoginScreen() throws Exception {
		click(standIns.loginScreen(), R.id.login_page_setting_button);
		BeforeLoginSettingsPageActivity page = standIns.openNext(BeforeLoginSettingsPageActivity.class);
		ListView languages = (ListView) page.findViewById(R.id.before_login_language_list);
		// Second entry of the language list; the view argument is null, so the list's item-click
		// listener gets only the position and id.
		languages.performItemClick(null, 1, 1);
		click(page, R.id.before_login_confirm_button);
		FreeAppActivity screen = standIns.openNext(FreeAppActivity.class);
		// Labels switch to the chosen language on the next login screen.
		assertEquals("登入", text(screen, R.id.login_page_login_button));
		assertEquals("登入名稱", text(screen, R.id.login_page_login_name_label));
	}

	@Test
	public void backThenLogoutClosesThePages() throws Exception {
		FreeAppActivity screen = standIns.loginScreen();
		click(screen, R.id.login_page_setting_button);
		BeforeLoginSettingsPageActivity page = standIns.openNext(BeforeLoginSettingsPageActivity.class);
		// Back is sent to the login screen while the settings page is still open above it.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tapDialog(LogoutDialog.class, R.id.logout_button);
		// Confirming logout finishes both pages, not only the one that received the back key.
		assertTrue(screen.isFinishing());
		assertTrue(page.isFinishing());
	}
}
