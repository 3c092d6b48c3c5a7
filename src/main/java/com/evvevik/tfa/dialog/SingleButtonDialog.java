/*
 * Shows a title-less dialog with one confirm button, built either from string resource IDs or from
 * plain strings. Both constructors fill the same layout and make this dialog the button's click
 * listener. A click reports the dialog's type byte to the listener and then dismisses the dialog.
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
 * A Dialog type that shows only one button as its single action.
 */
public final class SingleButtonDialog extends Dialog implements android.view.View.OnClickListener {
	/**
	 * Caller-chosen tag passed back to the listener, so one listener can tell several dialogs
	 * apart.
	 */
	private byte type = -1;
	private TextView titleView = null, messageView = null;
	private Button confirmButton = null;
	private TfaEventListener listener = null;
	
	public SingleButtonDialog(Context context, byte type, TfaEventListener listener,
			int title, int message) {
		super(context);
		this.type = type;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_single_button);
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_message);
		confirmButton = (Button) findViewById(R.id.btn_left);
		confirmButton.setOnClickListener(this);
		
		// show title?
		if (title > 0) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// show message?
		if (message > 0) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.INVISIBLE);
		}
		
		// button text
		confirmButton.setText(R.string.tfa_btn_confirm);
	}
	
	public SingleButtonDialog(Context context, byte type, TfaEventListener listener,
			String title, String message, String confirm) {
		super(context);
		this.type = type;
		this.listener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_single_button);
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_message);
		confirmButton = (Button) findViewById(R.id.btn_left);
		confirmButton.setOnClickListener(this);
		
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
		
		// button text
		if (confirm != null) confirmButton.setText(confirm);
	}

	@Override
	public final void onClick(View v) {
		// The single button reports through onLeftButtonClick, not onDialogResult; the dialog is
		// dismissed even without a listener.
		if (v == confirmButton) {
			if (listener != null) listener.onLeftButtonClick(type);
		}
		dismiss();
	}
}
