/*
 * On dismissal sets the page's sessionDialog field back to null; the dialog passed in is ignored,
 * and only that field is reset.
 */
package com.evvevik.sc.freeapp.login;

import android.content.DialogInterface;

/**
 * Forgets the duplicate-login dialog once it is gone, so a later one can show.
 */
final class SessionDialogDismissListener implements DialogInterface.OnDismissListener {
	private final LoginPage page;

	SessionDialogDismissListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		page.sessionDialog = null;
	}
}
