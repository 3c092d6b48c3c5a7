/*
 * A Runnable over a LoginPage; run hides the progress dialog, shows the failure text and logs out
 * through the ayers ConnectionManager, not the quote one.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.southchina.R;
import com.evvevik.util.ui.DensityUtils;

/**
 * The account information could not be had: the login ends with a message.
 */
final class AccountInfoFailedTask implements Runnable {
	private final LoginPage page;

	AccountInfoFailedTask(LoginPage page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.hideProgressDialog();
		DensityUtils.showMessage(page.activity, page.activity.getString(R.string.account_info_failed_message));
		ConnectionManager.getInstance().logout();
	}
}
