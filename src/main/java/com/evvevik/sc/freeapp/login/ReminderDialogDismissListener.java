/*
 * On dismissal sets the page's tfaDialog field to null, the same field
 * RegisterDialogDismissListener clears; the dialog passed in is ignored.
 */
package com.evvevik.sc.freeapp.login;

import android.content.DialogInterface;

/**
 * Forgets the registration reminder (117) once it is gone.
 */
final class ReminderDialogDismissListener implements DialogInterface.OnDismissListener {
	private final LoginPage page;

	ReminderDialogDismissListener(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		page.tfaDialog = null;
	}
}
