/*
 * Runnable that shows a login response's message on the given activity through DensityUtils when
 * the handler runs it.
 */
package com.evvevik.sc.freeapp.activity;

import android.app.Activity;

import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.util.ui.DensityUtils;

final class FreeAppUpdater implements Runnable {
	private final LoginResponse event;
	private final Activity hostActivity;
	final FreeAppActivity owner;

	FreeAppUpdater(final FreeAppActivity owner, final Activity activity,
			final LoginResponse event) {
		this.owner = owner;
		this.hostActivity = activity;
		this.event = event;
	}

	@Override
	public final void run() {
		DensityUtils.showMessage(this.hostActivity, this.event.getMessage());
	}
}
