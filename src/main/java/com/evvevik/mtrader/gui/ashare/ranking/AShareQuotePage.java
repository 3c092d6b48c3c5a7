/*
 * Lets the user type an A-share stock symbol and shows that symbol's quote page in a WebView.
 * Touching the symbol field clears it and opens the app's virtual keyboard. The keyboard's submit
 * cell or the quote button then runs onClick, which validates the symbol, shows a progress dialog
 * and loads a quote URL. That URL is built from server settings, the numeric symbol and the market
 * types other than MT_A_SHARE. The CopyPriceListener passed in, not this page, answers page
 * script, and clear resets both the page and the input.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.view.keyboard.listener.KeyboardListener;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.mtrader.gui.ashare.activity.AShareQuoteMainActivity;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.southchina.R;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.web.bridge.CopyPriceListener;
import com.evvevik.web.url.UrlBuilder;

import java.util.ArrayList;

/**
 * the A-share quote page shown in a web view
 */
public final class AShareQuotePage implements View.OnClickListener, View.OnTouchListener, KeyboardListener {
	private AShareQuoteMainActivity activity = null;
	private LinearLayout container = null;
	private WebView webView = null;
	ProgressDialog progressDialog = null;
	private TextView symbolLabel = null;
	private Button quoteButton = null;
	private EditText symbolInput = null;

	private ArrayList<String> markets = null;
	private CopyPriceListener bridge = null;
	
	public AShareQuotePage(AShareQuoteMainActivity parentActivity, LinearLayout layout, CopyPriceListener listener) {
		activity = parentActivity;
		container = layout;
		bridge = listener;
		
		handler = new Handler();
		markets = new ArrayList<String>();
		for (String market : AccountInfo.getInstance().getMarketTypes()) {
			if (!"MT_A_SHARE".equals(market)) this.markets.add(market);
		}
		
		// set Webview setting
		webView = (WebView) container.findViewById(R.id.wv_ashare_quote_page);
		WebSettings webViewSetting = webView.getSettings();
		webViewSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);		// do not use the cache
		webViewSetting.setJavaScriptEnabled(true);								// enable javascript
		webViewSetting.setPluginState(WebSettings.PluginState.ON);				// enable plugins
		webViewSetting.setLightTouchEnabled(true);
		webViewSetting.setUseWideViewPort(true);
		webView.setBackgroundColor(Color.parseColor("#FF161E2D"));
		// With the wide viewport enabled, an initial scale of 1 percent makes the page open zoomed
		// out to its full width.
		webView.setInitialScale(1);
		
		webView.setWebChromeClient(new QuoteChromeClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// set webview client
		webView.setWebViewClient(new QuotePageWebViewClient(this));
		// Page script sees the supplied bridge as Android, so the bridge's annotated methods
		// answer script calls, not this page's methods.
		webView.addJavascriptInterface(bridge, "Android");
		
		symbolLabel = (TextView) container.findViewById(R.id.tv_symbol_input_label);
		
		quoteButton = (Button) container.findViewById(R.id.btn_quote);
		quoteButton.setOnClickListener(this);
		
		symbolInput = (EditText) container.findViewById(R.id.et_stock_symbol_input);
		symbolInput.setOnTouchListener(this);
	}

	private final class QuoteChromeClient extends WebChromeClient {
		/** {@inheritDoc} */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return false;
		}
	}
	
	/**
	 * clear up the quote page
	 */
	public void clear() {
		// Blanks the page, empties the input and drops any progress dialog, leaving the page ready
		// for a fresh symbol.
		if (webView != null) {
			webView.loadUrl("about:blank");
		}
		if (symbolInput != null) {
			symbolInput.setText("");
		}
		DensityUtils.dismissDialog(progressDialog);
		progressDialog = null;
	}
	
	public void updateLabels() {
		// Labels are read from resources on each call, so calling this again picks up the current
		// string resources.
		symbolLabel.setText(activity.getString(R.string.quote_bar_ashare_symbol_input_label));
		quoteButton.setText(activity.getString(R.string.quote_bar_ashare_quote_button_label));
	}

	@Override
	public void onClick(View v) {
		if (v.equals(quoteButton)) {
			// An empty input does nothing at all; the keyboard is hidden only when there is text
			// to look up.
			if (symbolInput != null && !"".equals(symbolInput.getText().toString())) {
				VirtualKeyboardManager.getInstance().hide();
				
				final boolean validStockSymbol = StockCodeValidator.isValid(symbolInput.getText().toString());
				if (validStockSymbol) {
					progressDialog = DensityUtils.showProgressDialog(activity, activity.getString(R.string.general_loading_dialog_label));
					String stockSymbol = symbolInput.getText().toString();
					try {
						// Integer.valueOf drops leading zeros, so an input of 00700 puts 700 into
						// the URL; a parse failure, like a builder failure, is only printed.
						String url = UrlBuilder.buildQuoteUrl(AppConfig.getInstance().getServerAddress(), AppConfig.getInstance().getServerPort(), "/SCTHK".equals(AppConfig.servicePath), AppConfig.languageCode, Integer.valueOf(stockSymbol).intValue(), markets);
						webView.loadUrl(url);
						
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					// An invalid symbol blanks the page so an earlier quote is not left beside the
					// error message.
					webView.loadUrl("about:blank");
					DensityUtils.showMessage(activity, activity.getText(R.string.invalid_stock_symbol_message).toString());
				}
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.equals(symbolInput)) {
			// Only finger-up acts. Returning true consumes the event, so the EditText's own touch
			// handling does not run, while other actions return false and pass through.
			if (MotionEvent.ACTION_UP == event.getAction()) {
				symbolInput.setText("");
				VirtualKeyboardManager.getInstance().show(activity, this, symbolInput, (short) 2);
				return true;
			}
		}
		return false;
	}
	
	private Handler handler;
	
	@Override
	public void onKeyboardAction(View view, byte cellID) {
		// key cell 15 on the symbol input submits the quote
		if (view.equals(symbolInput)) {
			if (cellID == 15) {
				// A programmatic click sends the submit through onClick, so it gets the same empty
				// check and validation as a tap.
				quoteButton.performClick();
			}
		}
	}
	
}
