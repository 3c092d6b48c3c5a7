/*
 * Acts only after each edit: afterTextChanged sets the clear button's visibility from the field's
 * length and may clear the remember check, while the other two callbacks do nothing.
 */
package com.evvevik.sc.freeapp.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

/**
 * Follows the login name field: its clear button shows only while there is a name, and an
 * emptied name unchecks "remember login name", which needs a name to be checked.
 */
public final class LoginNameWatcher implements TextWatcher {
	private final ImageButton clearButton;
	private final CheckedTextView rememberCheck;

	public LoginNameWatcher(ImageButton clearButton, CheckedTextView rememberCheck) {
		this.clearButton = clearButton;
		this.rememberCheck = rememberCheck;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// GONE, not INVISIBLE, so the button gives up its space in the layout; deleting the last
		// character, for example, hides it.
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		// This only unchecks: typing a name again leaves the box unchecked until the user sets it.
		if (s.length() == 0) {
			rememberCheck.setChecked(false);
		}
	}
}
