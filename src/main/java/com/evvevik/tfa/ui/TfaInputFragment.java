/*
 * Presents the code-entry screen for email, SMS, passcode and push-verify authentication, filling
 * its texts from fragment arguments and TfaConfig. The resend link starts disabled and is driven
 * by the shared IdleTimeoutManager timer. onResume registers and starts the countdown, onTick
 * shows the seconds left, and onExpire re-enables the link. Tapping the link opens a
 * TwoButtonDialog, whose confirm answer asks the TfaActionHandler to resend.
 */
package com.evvevik.tfa.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevik.southchina.R;
import com.evvevik.tfa.callback.TfaEventListener;
import com.evvevik.tfa.dialog.TwoButtonDialog;
import com.evvevik.tfa.model.ResultParser;
import com.evvevik.tfa.settings.IdleTimeoutManager;
import com.evvevik.tfa.settings.StyleManager;
import com.evvevik.tfa.settings.TfaConfig;
import com.evvevik.tfa.type.AuthMethod;
import com.evvevik.tfa.type.StyleTarget;

public final class TfaInputFragment extends BaseTfaFragment implements View.OnClickListener, TfaEventListener, IdleTimeoutManager.IdleTickListener, IdleTimeoutManager.IdleExpiryListener {
	private LinearLayout rootLayout = null;
	private ImageView brokerLogo = null;
	private TextView titleView = null, remindView = null, labelView = null, remarkView = null, resendView = null;
	private EditText inputField = null;
	private Button confirmButton = null, cancelButton = null;
	
	private String indicator = null;
	/**
	 * Resend wait in milliseconds, taken from a string argument given in seconds. It stays -1 when
	 * that argument is missing or not a number, which fails every `resendIntervalMs > 0` check.
	 */
	private int resendIntervalMs = -1;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tfa_email, container, false);
		rootLayout = (LinearLayout) rootView.findViewById(R.id.fragment_tfa_email);
		brokerLogo = (ImageView) rootView.findViewById(R.id.iv_broker_logo);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		remindView = (TextView) rootView.findViewById(R.id.tv_input_remind);
		labelView = (TextView) rootView.findViewById(R.id.tv_input_label);
		remarkView = (TextView) rootView.findViewById(R.id.tv_remark);
		resendView = (TextView) rootView.findViewById(R.id.tv_resend);
		// Disabled until the resend timer expires; onResume reads this state to decide whether a
		// countdown still has to be started.
		resendView.setEnabled(false);
		inputField = (EditText) rootView.findViewById(R.id.et_input_value);
		confirmButton = (Button) rootView.findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		
		if (getArguments() != null) {
			authMethod = AuthMethod.fromCode(getArguments().getInt("BUNDLE_KEY_AUTH_METHOD"));
			indicator = getArguments().getString("BUNDLE_KEY_INPUT_FIELD_INDICATOR");
			
			// A value such as "60" becomes 60000 ms. A missing or malformed value throws inside
			// Integer.valueOf and is swallowed, keeping -1.
			try {
				resendIntervalMs = Integer.valueOf(getArguments().getString("BUNDLE_KEY_RESEND_INTERVAL")) * 1000;
			} catch (Exception e) {}
			
			// SMS reuses the email reminder and label strings. Methods not listed here, such as
			// PUSH, keep the layout's default texts.
			switch (this.authMethod) {
			case EMAIL:
				titleView.setText(R.string.tfa_email_title);
				remindView.setText(R.string.tfa_email_input_remind);
				labelView.setText(R.string.tfa_email_input_label);
				
				// The remark embeds the indicator argument and is shown only when TfaConfig
				// requires verification for this method; otherwise INVISIBLE keeps its space.
				if (TfaConfig.getInstance().isVerifyRequired(authMethod)) {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText(getString(R.string.tfa_email_remark, indicator));
				} else {
					remarkView.setVisibility(View.INVISIBLE);
				}
				
				// With resending allowed and an interval of 60000 ms, the link first reads the
				// countdown text with "60". Otherwise it is hidden and its click listener cleared.
				if (TfaConfig.getInstance().isResendAllowed(authMethod) && resendIntervalMs > 0) {
					resendView.setText(getString(R.string.tfa_btn_resend_password_countdown, String.valueOf(resendIntervalMs / 1000)));
				} else {
					resendView.setVisibility(View.INVISIBLE);
					resendView.setOnClickListener(null);
				}
				break;
				
			case SMS:
				titleView.setText(R.string.tfa_sms_title);
				remindView.setText(R.string.tfa_email_input_remind);
				labelView.setText(R.string.tfa_email_input_label);
				
				if (TfaConfig.getInstance().isVerifyRequired(authMethod)) {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText(getString(R.string.tfa_sms_remark, indicator));
				} else {
					remarkView.setVisibility(View.INVISIBLE);
				}
				
				if (TfaConfig.getInstance().isResendAllowed(authMethod) && resendIntervalMs > 0) {
					resendView.setText(getString(R.string.tfa_btn_resend_password_countdown, String.valueOf(resendIntervalMs / 1000)));
				} else {
					resendView.setVisibility(View.INVISIBLE);
					resendView.setOnClickListener(null);
				}
				break;
				
			case PASSCODE:
				titleView.setText(R.string.tfa_verify_code_title);
				remindView.setText(R.string.tfa_verify_code_input_remind);
				labelView.setText(R.string.tfa_verify_code_input_label);
				
				if (TfaConfig.getInstance().isVerifyRequired(authMethod)) {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText(R.string.tfa_verify_code_remark);
				} else {
					remarkView.setVisibility(View.INVISIBLE);
				}
				
				if (TfaConfig.getInstance().isResendAllowed(authMethod) && resendIntervalMs > 0) {
					resendView.setText(getString(R.string.tfa_btn_resend_password_countdown, String.valueOf(resendIntervalMs / 1000)));
				} else {
					resendView.setVisibility(View.INVISIBLE);
					resendView.setOnClickListener(null);
				}
				break;
				
			case PUSH_VERIFY:
				titleView.setText(R.string.tfa_push_verify_code_mix_version_title);
				remindView.setText(R.string.tfa_push_verify_code_mix_version_msg);
				labelView.setText(R.string.tfa_push_verify_code_mix_version_input_label);
				
				if (TfaConfig.getInstance().isVerifyRequired(authMethod)) {
					remarkView.setVisibility(View.VISIBLE);
					remarkView.setText("");
				} else {
					remarkView.setVisibility(View.INVISIBLE);
				}
				
				if (TfaConfig.getInstance().isResendAllowed(authMethod) && resendIntervalMs > 0) {
					// The push-verify link starts with the resend-notification text; ticks from
					// the resend timer then replace it with the countdown text.
					resendView.setText(getString(R.string.tfa_btn_resend_push_notification));
				} else {
					resendView.setVisibility(View.INVISIBLE);
					resendView.setOnClickListener(null);
				}
				break;
				
			default:
				break;
			}
		}
		
		return rootView;
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// This runs after super.onResume(), which calls onFirstResume only on the first resume, so
		// ticks and expiry reach this fragment again each time it returns.
		IdleTimeoutManager.getInstance().setTickListener(this);
		// 102: the resend verify code timer
		IdleTimeoutManager.getInstance().addExpiryListener(IdleTimeoutManager.AUTH_SECOND_TIMER_ID, this);
		// A countdown starts only when resending is allowed, the interval is positive, the link is
		// still disabled and the shared timer is not already running. Returning to this screen
		// mid-countdown therefore continues the existing timer instead of restarting it.
		if (TfaConfig.getInstance().isResendAllowed(authMethod) 
				&& resendIntervalMs > 0 && !resendView.isEnabled()
				&& !IdleTimeoutManager.getInstance().isTimerRunning(IdleTimeoutManager.AUTH_SECOND_TIMER_ID)) {
			IdleTimeoutManager.getInstance().createTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID, resendIntervalMs);
			IdleTimeoutManager.getInstance().startTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
		}
	}
	
	@Override
	public final void onPause() {
		super.onPause();
		
		// stop receiving timer ticks while paused
		if (TfaConfig.getInstance().isResendAllowed(authMethod)) {
			// The expiry registration stays in place; only the tick listener is removed, and only
			// when resending is allowed.
			IdleTimeoutManager.getInstance().removeTickListener();
		}
	}

	@Override
	public final void onClick(View view) {
		if (view == resendView) {
			// Title and message depend on the auth method, and type 111 routes the dialog's
			// confirm answer to onDialogResult below.
			String title = TfaConfig.getResendTitle(getActivity(), authMethod);
			String message = TfaConfig.getResendMessage(getActivity(), authMethod);
			String cancel = getActivity().getString(R.string.tfa_btn_cancel);
			String confirm = getActivity().getString(R.string.tfa_btn_confirm);
			// 111: the resend verify code dialog
			Dialog dialog = new TwoButtonDialog(
				getActivity(), (byte) 111, this, title, message, cancel, confirm);
			dialog.show();
		} else if (view == confirmButton) {
			// verify input
			listener.submitCode(authMethod, inputField.getText().toString());
		} else if (view == cancelButton) {
			// reset the count-down timer
			IdleTimeoutManager.getInstance().resetTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
			
			listener.cancelAuth();
		}
	}

	/**
	 * The resend dialog's cancel answer needs no action here, since the dialog dismisses itself.
	 */
	@Override
	public final void onLeftButtonClick(byte type) {
		// n/a
	}

	@Override
	public final void onDialogResult(byte type) {
		switch (type) {
		case 111:
			// Only the resend dialog's right button requests a new code; its left button arrives
			// via onLeftButtonClick, which is ignored.
			listener.resendCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Only the resend timer is handled. Each tick keeps the link disabled and rewrites its label
	 * with the seconds left, so 42 gives the countdown text with "42".
	 */
	@Override
	public final void onTick(byte type, long timeLeftInSeconds) {
		switch (type) {
		case IdleTimeoutManager.AUTH_SECOND_TIMER_ID:
			if (resendView.isEnabled()) resendView.setEnabled(false);
			resendView.setText(getString(R.string.tfa_btn_resend_password_countdown, String.valueOf(timeLeftInSeconds)));
			break;
		}
	}

	/**
	 * When the resend timer runs out, the link gets the plain resend label, becomes enabled and
	 * gets this fragment as its click listener, which onCreateView never attaches.
	 */
	@Override
	public final void onExpire(byte type) {
		switch (type) {
		case IdleTimeoutManager.AUTH_SECOND_TIMER_ID:
			resendView.setText(R.string.tfa_btn_resend_password);
			resendView.setEnabled(true);
			resendView.setOnClickListener(this);
			break;
		}
	}

	/**
	 * Runs once, from BaseTfaFragment.onResume, after onCreateView has found the views. Each style
	 * is applied only when StyleManager holds one for its target, and the same button style goes
	 * to both confirm and cancel.
	 */
	@Override
	protected final void onFirstResume() {
		// apply customized styles on the first resume
		if (StyleManager.getInstance().hasStyle(StyleTarget.BROKER_BANNER)) {
			StyleManager.getInstance().applyImageStyle(brokerLogo, StyleTarget.BROKER_BANNER);
		}
		
		if (StyleManager.getInstance().hasStyle(StyleTarget.GENERAL_BACKGROUND)) {
			StyleManager.getInstance().applyLayoutStyle(rootLayout, StyleTarget.GENERAL_BACKGROUND);
		}
		
		if (StyleManager.getInstance().hasStyle(StyleTarget.GENERAL_BUTTON)) {
			StyleManager.getInstance().applyButtonStyle(confirmButton, StyleTarget.GENERAL_BUTTON);
			StyleManager.getInstance().applyButtonStyle(cancelButton, StyleTarget.GENERAL_BUTTON);
		}
		
		if (StyleManager.getInstance().hasStyle(StyleTarget.GENERAL_EDITTEXT)) {
			StyleManager.getInstance().applyEditTextStyle(inputField, StyleTarget.GENERAL_EDITTEXT);
		}
	}

	@Override
	public final void cancelCountdown() {
		// Resets the resend timer only when resending is allowed for the current method, the same
		// condition under which onResume may have started it.
		if (TfaConfig.getInstance().isResendAllowed(authMethod)) {
			IdleTimeoutManager.getInstance().resetTimer(IdleTimeoutManager.AUTH_SECOND_TIMER_ID);
		}
	}

	@Override
	public final void handleResult(ResultParser result) {
		// n/a
	}
}
