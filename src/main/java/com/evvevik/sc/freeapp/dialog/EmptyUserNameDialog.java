/*
 * Warning dialog for an empty user name. onCreate inflates the layout and hooks up the confirm
 * button, refreshContent fills in the title, message and button text from string resources, and a
 * click on that button dismisses the dialog.
 */
package com.evvevik.sc.freeapp.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.evvevik.gui.dialog.BaseDialog;
import com.evvevik.southchina.R;

/**
 * A dialog to warn user about empty user name string.
 * 
 */
public final class EmptyUserNameDialog extends BaseDialog implements
		View.OnClickListener {

	/**
	 * The confirm button.
	 */
	private Button confirmButton = null;

	/**
	 * 
	 * @param context
	 *            the activity context
	 */
	public EmptyUserNameDialog(final Context context) {
		super(context);
	}

	/**
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before the content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.empty_user_name_warning_dialog_layout);

		this.confirmButton = (Button) findViewById(R.id.empty_user_name_warning_dialog_confirm_button);
		this.confirmButton.setOnClickListener(this);
	}

	// /////////////////////////////
	// OnClickListener Implementation
	// /////////////////////////////
	@Override
	public void onClick(final View v) {
		// An identity check, so only this dialog's own confirm button dismisses it.
		if (v == confirmButton) {
			this.dismiss();
		}
	}

	// /////////////////////////////
	// BaseDialog Implementation
	// /////////////////////////////
	@Override
	protected void refreshContent() {
		((TextView) findViewById(R.id.empty_user_name_warning_dialog_title_textview))
				.setText(R.string.login_page_missing_login_name_dialog_title);
		((TextView) findViewById(R.id.empty_user_name_warning_dialog_message_textview))
				.setText(R.string.login_page_missing_login_name_dialog_message);
		// The button is only assigned in onCreate, so a refresh before the dialog has been created
		// skips the label instead of failing.
		if (this.confirmButton != null) {
			this.confirmButton.setText(R.string.yes_button_label);
		}
	}

}
