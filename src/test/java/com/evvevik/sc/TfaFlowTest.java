/*
 * Follows logins that the gateway routes into TFAAyersActivity. tfaScreen logs in and opens that
 * screen from the started intent, submit types a code and confirms, and awaitMainScreen follows
 * the app back through the login screen and disclaimer to the page it ends on. The SMS test reads
 * the code from the gateway's log, and the token test answers through TokenAppActivity registered
 * in the package manager. Two more tests check the reply parser and the dropdown dialog without a
 * login.
 */
package com.evvevik.sc;

import static com.evvevik.sc.LoginStandIns.awaitToast;
import static com.evvevik.sc.LoginStandIns.click;
import static com.evvevik.sc.LoginStandIns.login;
import static com.evvevik.sc.LoginStandIns.tapDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvevik.ayers.session.SessionManager;
import com.evvevik.mtrader.gui.snapshot.activity.SnapshotTabActivity;
import com.evvevik.mtrader.gui.streamer.activity.MainTabActivity;
import com.evvevik.sc.freeapp.activity.FreeAppActivity;
import com.evvevik.sc.freeapp.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.southchina.R;
import com.evvevik.tfa.activity.TFAAyersActivity;
import com.evvevik.tfa.callback.CountdownListener;
import com.evvevik.tfa.crypto.CryptoUtil;
import com.evvevik.tfa.dialog.SpinnerDialog;
import com.evvevik.tfa.model.ResultParser;
import com.evvevik.tfa.settings.TfaConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.token.TokenAppActivity;

/**
 * Two-factor logins against the trading stand-in: the code it sends by SMS, and the token app's
 * token.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TfaFlowTest {
	/**
	 * A new LoginStandIns per test, so each test gets its own servers.
	 */
	@Rule
	public final LoginStandIns standIns = new LoginStandIns();

	/** Logs in with the account and opens the two-factor screen it leads to. */
	private TFAAyersActivity tfaScreen(String name, String password, int method) throws Exception {
		FreeAppActivity screen = standIns.loginScreen();
		login(screen, name, password);
		Intent intent = LoginStandIns.next();
		assertEquals(TFAAyersActivity.class.getName(), intent.getComponent().getClassName());
		// getIntExtra defaults to 0, so a missing extra fails this check too.
		assertEquals(method, intent.getIntExtra("BUNDLE_KEY_AUTH_METHOD", 0));
		// The login screen finishes itself once the check's screen is started.
		assertTrue(screen.isFinishing());
		// Opened through the rule, so it is paused after the test and its controller can be found.
		return standIns.open(TFAAyersActivity.class, intent);
	}

	private static void submit(TFAAyersActivity screen, String code) throws Exception {
		((TextView) screen.findViewById(R.id.et_input_value)).setText(code);
		click(screen, R.id.btn_confirm);
	}

	/** The login screen the passed check returns to goes on to the main screen. */
	private void awaitMainScreen(Class<?> page) throws Exception {
		// After the check passes the app starts the login screen again, which goes on by itself
		// once the disclaimer is agreed.
		standIns.openNext(FreeAppActivity.class);
		tapDialog(FirstTimeDisclaimerDialog.class, R.id.first_time_agree_button);
		assertEquals(page.getName(), LoginStandIns.next().getComponent().getClassName());
	}

	@Test
	public void smsCodeOfTheGatewayLetsTheLoginOn() throws Exception {
		TFAAyersActivity screen = tfaScreen("C1004", "pw1004", 2);
		List<String> sent = standIns.gateway.loginServices.log;
		// A blank code is refused at once, so the toast is read without waiting.
		submit(screen, " ");
		assertEquals("Please enter the code.", ShadowToast.getTextOfLatestToast());
		// Greedy .* strips through the last ': ' of the newest log line, so a line ending in ':
		// 123456' gives '123456'.
		String code = sent.get(sent.size() - 1).replaceAll(".*: ", "");
		// A wrong code that cannot equal the real one, whichever it is.
		submit(screen, code.equals("000000") ? "111111" : "000000");
		awaitToast("The code is wrong");
		submit(screen, code);
		// The right code passes and the flow reaches the main tab page.
		awaitMainScreen(MainTabActivity.class);
	}

	@Test
	public void cancelLogsOutToTheLoginScreen() throws Exception {
		TFAAyersActivity screen = tfaScreen("C1004", "pw1004", 2);
		click(screen, R.id.btn_cancel);
		assertEquals(FreeAppActivity.class.getName(), LoginStandIns.next().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		assertEquals("", SessionManager.getInstance().getSessionId());
	}

	@Test
	public void softwareTokenComesFromTheTokenApp() throws Exception {
		ComponentName tokenApp = new ComponentName("hk.com.ayers.token", TokenAppActivity.class.getName());
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering the activity with a launcher filter makes the package manager list it as
		// launchable.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(tokenApp);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(tokenApp, launcher);

		TFAAyersActivity screen = tfaScreen("C1005", "pw1005", 8);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_generate_token_app).getVisibility());
		// A return action in URI form, whose URL encoding has '%' escapes, reaches the token app.
		TfaConfig.getInstance().setReturnAction("southchina://tfa/token");
		click(screen, R.id.btn_generate_token_app);
		// Creating the token app with the started intent makes it start its reply, picked up by
		// the following next().
		Robolectric.buildActivity(TokenAppActivity.class, LoginStandIns.next()).create();
		Intent reply = LoginStandIns.next();
		assertEquals("southchina://tfa/token", reply.getAction());
		// The reply reaches the screen as the system delivers one to a running activity: pause,
		// new intent, resume.
		standIns.controller(screen).pause().newIntent(reply).resume();
		// The token is filled in as six digits, ready to confirm.
		assertTrue(((TextView) screen.findViewById(R.id.et_input_value)).getText().toString().matches("\\d{6}"));
		click(screen, R.id.btn_confirm);
		awaitMainScreen(SnapshotTabActivity.class);
	}

	/** A reply value with '=' in it, such as padded Base64, is read whole. */
	@Test
	public void tokenAppReplyKeepsEqualsSigns() throws Exception {
		// Builds the reply as the token app sends it: a query string encrypted with the configured
		// key, Base64, then URL-encoded into the 'para' extra.
		String para = Base64.encodeToString(CryptoUtil.encrypt("resultCode=0&token=MTIzNA==".getBytes("UTF-8"),
				TfaConfig.getInstance().getKey().getBytes("UTF-8")), Base64.DEFAULT);
		Intent reply = new Intent().putExtra("para", URLEncoder.encode(para, "UTF-8"));
		// The token value ends in '=', so each pair must be split at its first '=' only.
		assertEquals("MTIzNA==", new ResultParser(reply).getToken());
	}

	/** A tap on an entry of the dropdown reports it and closes the list. */
	@Test
	public void dropdownReportsTheTappedEntry() throws Exception {
		// A one-element array so the anonymous listener can write the picked position.
		final int[] picked = {-1};
		SpinnerDialog dropdown = new SpinnerDialog(standIns.loginScreen(), 200, 0, 0,
				new ArrayList<String>(Arrays.asList("EMAIL", "SMS")), new CountdownListener() {
					public void onItemSelected(int position) {
						picked[0] = position;
					}
				});
		dropdown.show();
		ListView list = (ListView) dropdown.findViewById(R.id.lv_spinner);
		// Tapping the second row reports position 1 and dismisses the dialog.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals(1, picked[0]);
		assertFalse(dropdown.isShowing());
	}
}
