/*
 * Hosts the A-share news web page. The constructor configures its WebView with JavaScript on and
 * caching off. load shows a progress dialog and loads a news URL built from server settings and
 * the account's market types other than MT_A_SHARE. reset blanks the page and drops the dialog.
 * Unlike the index and quote pages, this page adds no script interface.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.mtrader.gui.ashare.activity.AShareQuoteMainActivity;
import com.evvevik.southchina.R;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.web.bridge.CopyPriceListener;
import com.evvevik.web.url.UrlBuilder;

import java.util.ArrayList;

/**
 * the A-share news page shown in a web view
 */
public final class AShareNewsPage {
	private AShareQuoteMainActivity activity = null;
	private LinearLayout container = null;
	private WebView webView = null;
	ProgressDialog progressDialog = null;
	/**
	 * Account market types minus MT_A_SHARE, fixed at construction, so load does not see market
	 * changes made later.
	 */
	private ArrayList<String> markets = null;
	private CopyPriceListener bridge = null;
	
	public AShareNewsPage(AShareQuoteMainActivity parentActivity, LinearLayout layout, CopyPriceListener listener) {
		bridge = listener;
		
		activity = parentActivity;
		container = layout;
		
		// get a list of markets excluding MT_A_SHARE
		markets = new ArrayList<String>();
		for (String market : AccountInfo.getInstance().getMarketTypes()) {
			if (!"MT_A_SHARE".equals(market)) this.markets.add(market);
		}
		
		// set Webview setting
		webView = (WebView) container.findViewById(R.id.wv_ashare_news_page);
		WebSettings webViewSetting = webView.getSettings();
		webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);		// do not use the cache
		webViewSetting.setJavaScriptEnabled(true);								// enable javascript
		webViewSetting.setPluginState(WebSettings.PluginState.ON);				// enable plugins
		webViewSetting.setLightTouchEnabled(true);
		webView.setBackgroundColor(Color.parseColor("#FF161E2D"));
		webView.setWebChromeClient(new NewsChromeClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// set webview client
		webView.setWebViewClient(new NewsPageWebViewClient(this));
	}

	
	private final class NewsChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Returning false hands the alert to the WebView's default handling.
			return false;
		}
	}

	/**
	 * load an initial url into the webview
	 */
	public void load() {
		try {
			// Here the dialog is shown inside the try, and either caught exception still dismisses
			// it and clears the field.
			progressDialog = DensityUtils.showProgressDialog(activity, activity.getString(R.string.general_loading_dialog_label));
			String url = UrlBuilder.buildNewsUrl(AppConfig.getInstance().getServerAddress(), AppConfig.getInstance().getServerPort(), "/SCTHK".equals(AppConfig.servicePath), AppConfig.languageCode, markets);
			
			// A successful load leaves the dialog up; nothing in this method dismisses it.
			webView.loadUrl(url);
		} catch (IllegalArgumentException e) {
			DensityUtils.dismissDialog(progressDialog);
			progressDialog = null;
		} catch (ParseException e) {
			DensityUtils.dismissDialog(progressDialog);
			progressDialog = null;
		}
	}
	
	public void reset() {
		if (webView != null) {
			// Loading about:blank empties the page while keeping the WebView usable for a later
			// load.
			webView.loadUrl("about:blank");
		}
		DensityUtils.dismissDialog(progressDialog);
		progressDialog = null;
	}
	
}
