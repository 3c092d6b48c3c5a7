/*
 * Shows a title-less confirmation dialog with left and right buttons whose labels, title and
 * message come from plain strings. The constructor hooks both buttons to this dialog's onClick.
 * That method reports the dialog's type byte to a TfaEventListener and then dismisses the dialog.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.southchina.R;
import com.evvevik.tfa.callback.TfaEventListener;

/**
 * Two actions as a confirmation dialog, and a callback listener for asynchronous notification.
 */
public final class TwoButtonDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Caller-chosen tag echoed back in both callbacks, so a listener can tell which dialog
	 * answered.
	 */
	private byte type = -1;
	private TextView titleView = null, messageView = null;
	private Button leftButton = null, rightButton = null;
	private TfaEventListener listener = null;
	
	public TwoButtonDialog(Context context, byte type, TfaEventListener listener,
			String title, String message, String cancel, String confirm) {
		super(context);
		this.type = type;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_two_button);
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_message);
		leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setOnClickListener(this);
		
		// show title?
		if (title != null && title.length() > 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// show message?
		if (message != null && message.length() > 0) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.INVISIBLE);
		}
		
		// button texts
		if (cancel != null) leftButton.setText(cancel);
		if (confirm != null) rightButton.setText(confirm);
	}

	@Override
	public final void onClick(View v) {
		// Left reports via onLeftButtonClick, right via onDialogResult, both with this dialog's type;
		// every click dismisses.
		if (v == leftButton) {
			if (listener != null) listener.onLeftButtonClick(type);
		} else if (v == rightButton) {
			if (listener != null) listener.onDialogResult(type);
		}
		dismiss();
	}

}
