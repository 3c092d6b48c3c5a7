/*
 * Hosts one code-entry fragment and acts on what it reports. submitCode and resendCode send
 * requests through ConnectionManager, and the replies are posted to the handler, so dialogs and
 * the fragment are touched on the main thread. A passed check and a cancel both broadcast event 3
 * and finish, but only a passed check stores TFA_PASSED and clears the two-factor mode. An idle
 * timer started in onCreate, and restarted on every touch, cancels through onExpire; onDestroy
 * resets that timer and drops the listener.
 */
package com.evvevik.tfa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.ayers.request.TfaResendRequest;
import com.evvevik.ayers.request.TfaVerifyRequest;
import com.evvevik.ayers.session.LoginSettings;
import com.evvevik.ayers.type.TwoFactorMode;
import com.evvevik.southchina.R;
import com.evvevik.tfa.callback.TfaActionHandler;
import com.evvevik.tfa.dialog.LoadingDialog;
import com.evvevik.tfa.model.ResultParser;
import com.evvevik.tfa.settings.IdleTimeoutManager;
import com.evvevik.tfa.settings.TfaConfig;
import com.evvevik.tfa.type.AuthMethod;
import com.evvevik.tfa.ui.BaseTfaFragment;
import com.evvevik.tfa.ui.SoftwareTokenFragment;
import com.evvevik.tfa.ui.TfaInputFragment;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

/**
 * Two-factor authentication after login, started by LoginPage with the auth method in
 * BUNDLE_KEY_AUTH_METHOD. Hosts the code screen of the method, has the trading gateway check the
 * code (1104) or send a new one (1105). A passed check returns to the login screen, which goes on
 * to the main screen; cancel, or no touch for TfaConfig's timeout, logs out there. The token
 * app's reply arrives as a new intent with TfaConfig's return action.
 */
public class TFAAyersActivity extends FragmentActivity implements TfaActionHandler, IdleTimeoutManager.IdleExpiryListener {

	/** Seconds before a new code may be asked for. */
	private static final int RESEND_INTERVAL = 60;

	/**
	 * Created in onCreate on the main thread; gateway replies are posted through it.
	 */
	private Handler handler = null;
	private BaseTfaFragment fragment = null;
	private LoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tfa);
		handler = new Handler();

		int method = getIntent().getIntExtra("BUNDLE_KEY_AUTH_METHOD", 0);
		// A missing extra gives 0. Only the passcode method gets SoftwareTokenFragment; every
		// other method gets TfaInputFragment.
		fragment = AuthMethod.fromCode(method) == AuthMethod.PASSCODE_AYERS ? new SoftwareTokenFragment() : new TfaInputFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("BUNDLE_KEY_AUTH_METHOD", method);
		// Passed as the string "60", although the constant is an int.
		arguments.putString("BUNDLE_KEY_RESEND_INTERVAL", String.valueOf(RESEND_INTERVAL));
		fragment.setArguments(arguments);
		fragment.setListener(this);
		getSupportFragmentManager().beginTransaction().add(R.id.tfa_fragment_container, fragment).commit();

		// The timer is created, listened to and started in that order, so even the first expiry
		// reaches onExpire.
		IdleTimeoutManager.getInstance().createTimer(IdleTimeoutManager.AUTH_IDLE_COUNTDOWN_TIMER_ID, TfaConfig.getInstance().getTimeout());
		IdleTimeoutManager.getInstance().addExpiryListener(IdleTimeoutManager.AUTH_IDLE_COUNTDOWN_TIMER_ID, this);
		IdleTimeoutManager.getInstance().startTimer(IdleTimeoutManager.AUTH_IDLE_COUNTDOWN_TIMER_ID);
	}

	/** The token app's reply; the token shows in the field when the screen resumes. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The parsed reply goes straight to the fragment; nothing is checked here.
		fragment.handleResult(new ResultParser(intent));
	}

	@Override
	public void onUserInteraction() {
		// Every touch restarts the idle countdown; no timer id is given.
		IdleTimeoutManager.getInstance().restartIdleTimer();
	}

	@Override
	protected void onDestroy() {
		// Resets the timer and drops this listener, so no expiry reaches an activity that has
		// finished.
		IdleTimeoutManager.getInstance().resetTimer(IdleTimeoutManager.AUTH_IDLE_COUNTDOWN_TIMER_ID);
		IdleTimeoutManager.getInstance().removeExpiryListener();
		super.onDestroy();
	}

	/** An empty code is refused here; any other goes to the gateway. */
	@Override
	public void submitCode(AuthMethod method, String value) {
		// Blank input such as "   " trims to empty and is refused without a request; otherwise the
		// trimmed code is sent.
		if (value.trim().length() == 0) {
			DensityUtils.showMessage(this, getString(R.string.tfa_empty_code));
			return;
		}
		loadingDialog = new LoadingDialog(this, getString(R.string.tfa_verifying));
		loadingDialog.show();
		// The reply is posted to the handler before verified touches any view.
		ConnectionManager.getInstance().send(new TfaVerifyRequest(value.trim()), reply -> handler.post(() -> verified(reply)));
	}

	private void verified(LoginResponse reply) {
		// Dismissed first on every outcome, so a refusal leaves the screen ready for another try.
		loadingDialog.dismiss();
		if (refused(reply)) {
			return;
		}
		// All state is stored before the event is sent, so it is already in place when event 3
		// goes out.
		fragment.cancelCountdown();
		LoginSettings.getInstance().setTwoFactorMode(TwoFactorMode.NONE);
		SharedDataStore.getInstance().put("TFA_PASSED", Boolean.TRUE);
		EventBroadcaster.getInstance().sendEvent(this, (short) 3);
		finish();
	}

	/** Shows why the gateway refused the request, or that it could not be reached. */
	private boolean refused(LoginResponse reply) {
		// A null reply means the gateway could not be reached; both failure cases return true and
		// leave the screen open.
		if (reply == null) {
			DensityUtils.showMessage(this, getString(R.string.login_page_cannot_connect_to_server));
		} else if (reply.isError()) {
			DensityUtils.showMessage(this, reply.getMessage());
		}
		return reply == null || reply.isError();
	}

	@Override
	public void cancelAuth() {
		// Logs out first, then sends the same event as a passed check, and closes the screen.
		ConnectionManager.getInstance().logout();
		EventBroadcaster.getInstance().sendEvent(this, (short) 3);
		finish();
	}

	/** Asks for a new code; the resend link counts down again. */
	@Override
	public void resendCode() {
		// No loading dialog is shown here. On success, a second timer of 60 * 1000 = 60000 is
		// created and started; a refusal starts no timer.
		ConnectionManager.getInstance().send(new TfaResendRequest(), reply -> handler.post(() -> {
			if (!refused(reply)) {
				IdleTimeoutManager.getInstance().createTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID, RESEND_INTERVAL * 1000);
				IdleTimeoutManager.getInstance().startTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
			}
		}));
	}

	/** The idle timeout ended the authentication. */
	@Override
	public void onExpire(byte timerId) {
		// The timer id is not checked; only the idle timer has this listener registered here.
		DensityUtils.showMessage(this, getString(R.string.tfa_timeout));
		cancelAuth();
	}
}
