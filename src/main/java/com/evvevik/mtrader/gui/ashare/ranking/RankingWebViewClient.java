/*
 * Ties the ranking view's WebView to its AShareRankingView so that the view's loadingDialog field
 * is released when loading ends.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvevik.util.ui.DensityUtils;

/**
 * Closes the ranking page's loading dialog once the page has loaded or failed to.
 */
final class RankingWebViewClient extends WebViewClient {
	private final AShareRankingView page;

	RankingWebViewClient(AShareRankingView page) {
		this.page = page;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The field is cleared after dismissing, so the view keeps no reference to the closed
		// dialog.
		DensityUtils.dismissDialog(page.loadingDialog);
		page.loadingDialog = null;
	}
}
