/*
 * Ties the index page's WebView to its AShareIndexPage so that the page's progressDialog field is
 * released when loading ends.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvevik.util.ui.DensityUtils;

/**
 * Closes the index page's loading dialog once the page has loaded or failed to.
 */
final class IndexPageWebViewClient extends WebViewClient {
	private final AShareIndexPage page;

	IndexPageWebViewClient(AShareIndexPage page) {
		this.page = page;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// The field is cleared after dismissing, so the page keeps no reference to the closed
		// dialog.
		DensityUtils.dismissDialog(page.progressDialog);
		page.progressDialog = null;
	}
}
