/*
 * Starts the page's quote feeds and its data loading once a registration is taken, then finishes
 * the registration through the listener, either directly or through the disclaimer dialog.
 */
package com.evvevik.sc.freeapp.login;

import com.evvevik.client.listener.ClientRegistrationListener;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.market.manager.MarketFeedManager;
import com.evvevik.sc.freeapp.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.teletext.manager.TeletextStreamManager;
import com.evvevik.util.common.PreferenceHelper;

/**
 * The registration was taken: starts the account's streams and loaders, then completes the
 * registration at once, or after the user agrees to the first-time disclaimer.
 */
final class RegistrationCompletedTask implements Runnable {
	private final LoginPage page;
	private final ClientRegistrationListener listener;

	RegistrationCompletedTask(LoginPage page, ClientRegistrationListener listener) {
		this.page = page;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// The page is added as a listener before any stream starts, so it already hears the events
		// that the starts below produce.
		TeletextStreamManager.getInstance().addListener(page);
		MarketFeedManager.getInstance().addListener(page);
		// With MT_TELETEXT among the features, the teletext listener and stream start; without it,
		// only the market feed starts.
		if (AppConfig.getFeatures().contains("MT_TELETEXT")) {
			LoginPage.registerTeletextListener(page);
			LoginPage.startStreaming(page);
		} else {
			LoginPage.startMarketFeed(page);
		}
		LoginPage.startLoadingData(page);

		// FIRST_LOGIN defaults to true, so with no stored value the disclaimer shows; the dialog
		// gets the listener, and completing the registration is left to it.
		if (PreferenceHelper.getBoolean(page.activity, PrefFileNames.fileName, "FIRST_LOGIN", true)) {
			page.registerDialog = new FirstTimeDisclaimerDialog(page.activity, listener);
			page.registerDialog.show();
		} else {
			listener.onRegistrationCompleted();
		}
	}
}
