/*
 * Builds a title-less progress dialog from the dialog_loading layout. It always hides the title
 * view and shows the message view only for a non-empty message.
 */
package com.evvevik.tfa.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.evvevik.southchina.R;

/**
 * A generic 'loading' screen for progress indication.
 */
public final class LoadingDialog extends Dialog {
	private TextView titleView = null, messageView = null;
	
	public LoadingDialog(Context context, String message) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		titleView = (TextView) findViewById(R.id.tv_title);
		messageView = (TextView) findViewById(R.id.tv_message);
		
		titleView.setVisibility(View.GONE);
		
		// A null or empty message removes the message view with GONE, so it takes no space.
		if (message != null && message.length() > 0) {
			messageView.setVisibility(View.VISIBLE);
			messageView.setText(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
	}

}
