/*
 * An Android Dialog that loads its own layout in onCreate, wires both buttons to one onClick, and
 * reports the choice to the ClientRegistrationListener given at construction.
 */
package com.evvevik.sc.freeapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evvevik.client.listener.ClientRegistrationListener;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.southchina.R;
import com.evvevik.util.common.PreferenceHelper;

/**
 * The disclaimer shown at the first login on this device. Agreeing remembers it (FIRST_LOGIN
 * false) and completes the registration; declining cancels it. Back does not close it.
 */
public final class FirstTimeDisclaimerDialog extends Dialog implements View.OnClickListener {

	private final ClientRegistrationListener listener;
	private View agreeButton = null;

	public FirstTimeDisclaimerDialog(Context context, ClientRegistrationListener listener) {
		super(context);
		this.listener = listener;
		// Not cancelable, so back and outside taps leave it open and only a button ends it.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.first_time_disclaimer_dialog);
		agreeButton = findViewById(R.id.first_time_agree_button);
		agreeButton.setOnClickListener(this);
		findViewById(R.id.first_time_decline_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Dismissed before the callback, so the listener acts with the dialog already gone.
		dismiss();
		// Any view other than the agree button counts as decline.
		if (view == agreeButton) {
			// Stored before the callback, so a listener reading FIRST_LOGIN already sees false.
			PreferenceHelper.putBoolean(getContext(), PrefFileNames.fileName, "FIRST_LOGIN", false);
			listener.onRegistrationCompleted();
		} else {
			listener.onRegistrationCancelled();
		}
	}
}
