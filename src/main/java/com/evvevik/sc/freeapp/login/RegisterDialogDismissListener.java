/*
 * Sets the page's tfaDialog field back to null on dismissal; the dismissed dialog passed in is
 * ignored, only that field is reset.
 */
package com.evvevik.sc.freeapp.login;

import android.content.DialogInterface;

/**
 * Forgets the registration-deadline dialog (118) once it is gone.
 */
final class RegisterDialogDismissListener implements DialogInterface.OnDismissListener {
	private final LoginPage page;

	RegisterDialogDismissListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		page.tfaDialog = null;
	}
}
