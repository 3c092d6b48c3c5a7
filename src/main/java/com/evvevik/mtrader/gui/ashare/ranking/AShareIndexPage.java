/*
 * Hosts the A-share index web page. The constructor configures the WebView and exposes this object
 * to page script as Android. load shows a progress dialog and loads an index URL built from server
 * settings and the account's market types, and reset blanks the page. Script calls to
 * showDisclaimer run on a WebView thread, so they are forwarded through a Handler to
 * DisclaimerTask.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.evvevik.util.listener.JavaScriptListener;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.web.bridge.CopyPriceListener;
import com.evvevik.web.url.UrlBuilder;

import java.util.ArrayList;

/**
 * the A-share index page shown in a web view
 */
public final class AShareIndexPage implements JavaScriptListener {
	private AShareQuoteMainActivity activity = null;
	private LinearLayout container = null;
	private WebView webView = null;
	ProgressDialog progressDialog = null;
	/**
	 * Every account market type except MT_A_SHARE, gathered once at construction and passed to the
	 * URL builder by load.
	 */
	private ArrayList<String> markets = null;
	private CopyPriceListener bridge = null;
	
	public AShareIndexPage(AShareQuoteMainActivity parentActivity, LinearLayout layout, CopyPriceListener listener) {
		bridge = listener;
		activity = parentActivity;
		container = layout;
		
		// get a list of markets excluding MT_A_SHARE
		markets = new ArrayList<String>();
		for (String market : AccountInfo.getInstance().getMarketTypes()) {
			if (!"MT_A_SHARE".equals(market)) this.markets.add(market);
		}
		
		// A Handler made with no looper argument binds to the constructing thread, so tasks that
		// script calls post here run on that thread.
		handler = new Handler();
		
		// set Webview setting
		webView = (WebView) container.findViewById(R.id.wv_ashare_index_page);
		WebSettings webViewSetting = webView.getSettings();
		webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);		// do not use the cache
		webViewSetting.setJavaScriptEnabled(true);								// enable javascript
		webViewSetting.setPluginState(WebSettings.PluginState.ON);				// enable plugins
		webViewSetting.setLightTouchEnabled(true);
		// Script can call the methods of this object that are marked @JavascriptInterface.
		webView.addJavascriptInterface(this, "Android");							// expose this object to javascript as "Android"
		webView.setWebChromeClient(new IndexChromeClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.parseColor("#FF161E2D"));
		// set webview client
		webView.setWebViewClient(new IndexPageWebViewClient(this));
	}

	private Handler handler;

	private final class IndexChromeClient extends WebChromeClient {

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Returning false leaves the alert to the WebView's default handling.
			return false;
		}
	}

	/**
	 * load an initial url into the webview
	 */
	public void load() {
		progressDialog = DensityUtils.showProgressDialog(activity, activity.getString(R.string.general_loading_dialog_label));
		
		try {
			String markets = null;
			// This local string shadows the markets field. Having both MT_CCOG and MT_CCOG_SZ
			// gives ALL, only MT_CCOG gives SH, only MT_CCOG_SZ gives SZ, and having neither
			// leaves it null. The field's list is passed alongside it.
			if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) markets = "ALL"; 
			else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) markets = "SH"; 
			else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) markets = "SZ";
			String url = UrlBuilder.buildIndexUrl(AppConfig.getInstance().getServerAddress(), AppConfig.getInstance().getServerPort(), "/SCTHK".equals(AppConfig.servicePath), AppConfig.languageCode, this.markets, markets);
			
			// On success the progress dialog stays showing; this method does not dismiss it.
			webView.loadUrl(url);
		} catch (IllegalArgumentException e) {
			// When the URL cannot be built, the dialog is dismissed and the field cleared, the
			// same cleanup reset performs.
			DensityUtils.dismissDialog(progressDialog);
			progressDialog = null;
		} catch (ParseException e) {
			DensityUtils.dismissDialog(progressDialog);
			progressDialog = null;
		}
	}
	
	public void reset() {
		if (webView != null) {
			webView.loadUrl("about:blank");
		}
		DensityUtils.dismissDialog(progressDialog);
		progressDialog = null;
	}
	
	@Override
	public void playVideo(String url) {
		
	}

	@Override
	public void relogin() {

	}

	@Override
	@JavascriptInterface
	public void setStockCodeFromWeb(String stockCode) {
		
	}

	@Override
	@JavascriptInterface
	public void showDisclaimer() {
		// Script calls arrive on a WebView thread, so the dialog work is posted to the handler
		// rather than run here.
		handler.post(new DisclaimerTask(this));
	}
	
}
