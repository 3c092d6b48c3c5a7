/*
 * Dialog with one confirm button, shown for a duplicate login; confirming notifies the
 * SessionListener.
 */
package com.evvevik.sc.freeapp.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evvevik.gui.dialog.BaseDialog;
import com.evvevik.sc.freeapp.callback.SessionListener;
import com.evvevik.southchina.R;

public final class DuplicateLoginDialog extends BaseDialog implements
		View.OnClickListener {

	private Button confirmButton = null;
	private SessionListener callback = null;

	public DuplicateLoginDialog(Context context, SessionListener listener) {
		super(context);
		this.callback = listener;
		// The window feature is requested before setContentView, and the view is built in the
		// constructor rather than in onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.duplicate_login_detected_dialog_layout);

		this.confirmButton = (Button) findViewById(R.id.duplicate_logon_detected_confirm_button);
		this.confirmButton.setOnClickListener(this);
	}

	// ////////////////////////////
	// BaseDialog Implementations
	// ////////////////////////////

	@Override
	protected void refreshContent() {
	}

	// //////////////////////////////
	// OnClickListener Implementaion
	// //////////////////////////////
	@Override
	public void onClick(View v) {
		if (v.equals(this.confirmButton)) {
			// The dialog does not dismiss itself here; what happens next is left to the listener.
			this.callback.onSessionDismissed();
		}
	}

}
