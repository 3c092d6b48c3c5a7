/*
 * Drives a ranking screen where two horizontally scrolling rows of radio buttons choose which
 * server-built ranking page a WebView shows. One row holds sectors and the other holds ranking
 * categories. The constructor wires the listeners and the WebView, and updateSectors then fills
 * the sector row from a QuoteItem. A call to selectDefaultRanking or a user tap reaches
 * onCheckedChanged, which records the checked button's tag and calls loadRanking once both a
 * sector and a category are known. Arrow buttons nudge each row on touch, onScrollChanged shows or
 * hides those arrows by scroll position, and clearRanking returns the screen to a blank page.
 */
package com.evvevik.mtrader.gui.ashare.ranking;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.quote.data.response.QuoteItem;
import com.evvevik.quote.text.LocalizedName;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.helper.ShortcutPresets;
import com.evvevik.gui.listeners.ScrollListener;
import com.evvevik.gui.view.CustomHorizontalScrollView;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.web.bridge.CopyPriceListener;
import com.evvevik.web.url.UrlBuilder;
import com.evvevik.mtrader.gui.ashare.activity.AShareQuoteMainActivity;
import com.evvevik.southchina.R;
import com.evvevik.util.ui.DensityUtils;

import java.util.ArrayList;

public final class AShareRankingView implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener, ScrollListener {
	/**
	 * Tags of the last checked sector and category buttons; both stay null until their group has
	 * had a check, and no page loads before both are set.
	 */
	private String selectedSector = null;
	private String selectedCategory = null;	
	private AShareQuoteMainActivity activity = null;
	
	private LinearLayout rootView = null;
	
	private RadioGroup sectorGroup = null;
	private RadioGroup categoryGroup = null;
	
	private RadioButton sectorButton = null;
	private RadioButton gainButton = null;
	private RadioButton lossButton = null;
	private RadioButton gainPctButton = null;
	private RadioButton lossPctButton = null;
	private RadioButton volumeButton = null;
	private RadioButton turnoverButton = null;
	
	private WebView webView = null;
	/**
	 * Progress dialog opened by onCheckedChanged and left package-visible; within this class only
	 * clearRanking dismisses it and nulls it, so the next selection opens a fresh one.
	 */
	ProgressDialog loadingDialog = null;
	    
	private CustomHorizontalScrollView sectorScrollView = null;
	private Button sectorLeftButton = null;
	private Button sectorRightButton = null;
	
	private CustomHorizontalScrollView categoryScrollView = null;
	private Button categoryLeftButton = null;
	private Button categoryRightButton = null;
	
	/**
	 * Market types other than MT_A_SHARE, copied from the account once at construction and sent
	 * with every ranking URL.
	 */
	private ArrayList<String> sectorCodes = null;
	private CopyPriceListener jsInterface = null;

	public AShareRankingView(AShareQuoteMainActivity activity, LinearLayout rootView, CopyPriceListener jsInterface) {
		
		this.jsInterface = jsInterface;
		this.activity = activity;
		this.rootView = rootView;
		
		sectorCodes = new ArrayList<String>();		
		
		for (String sectorCode : AccountInfo.getInstance().getMarketTypes()) {
			if (!"MT_A_SHARE".equals(sectorCode))
				sectorCodes.add(sectorCode);
		}
		
		// initialize radio group, radio button
		sectorGroup = (RadioGroup) this.rootView.findViewById(R.id.hsv_sub_menu_bar_ranking_sector).findViewById(R.id.custom_sub_menu_radio_group);
		// Both groups report to onCheckedChanged, which tells them apart by comparing the group
		// with each field.
		sectorGroup.setOnCheckedChangeListener(this);
		categoryGroup = (RadioGroup) this.rootView.findViewById(R.id.hsv_sub_menu_bar_ranking_category).findViewById(R.id.custom_sub_menu_radio_group);
		categoryGroup.setOnCheckedChangeListener(this);
		
		gainButton = (RadioButton) this.rootView.findViewById(R.id.rbtn_ranking_category_gain);
		// Each tag is the category value later passed to loadRanking; onCheckedChanged reads it
		// back from the checked button.
		gainButton.setTag("GAIN");
		lossButton = (RadioButton) this.rootView.findViewById(R.id.rbtn_ranking_category_loss);
		lossButton.setTag("LOSS");
		gainPctButton = (RadioButton) this.rootView.findViewById(R.id.rbtn_ranking_category_gain_pct);
		gainPctButton.setTag("PGAIN");
		lossPctButton = (RadioButton) this.rootView.findViewById(R.id.rbtn_ranking_category_loss_pct);
		lossPctButton.setTag("PLOSS");
		volumeButton = (RadioButton) this.rootView.findViewById(R.id.rbtn_ranking_category_volume);
		volumeButton.setTag("VOLUME");
		turnoverButton = (RadioButton) this.rootView.findViewById(R.id.rbtn_ranking_category_turnover);
		turnoverButton.setTag("TURNOVER");
		
		// web view
		webView = (WebView) this.rootView.findViewById(R.id.wv_ashare_ranking_page);
		WebSettings ws = webView.getSettings();
		// With no cache, every selection fetches the ranking page again from the server.
		ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
		ws.setJavaScriptEnabled(true);
		ws.setPluginState(WebSettings.PluginState.ON);
		ws.setLightTouchEnabled(true);
		webView.setWebChromeClient(new JsAlertChromeClient());
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.parseColor("#FF161E2D"));
		webView.setWebViewClient(new RankingWebViewClient(this));
		// Page scripts reach the given listener through the global name Android.
		webView.addJavascriptInterface(this.jsInterface, "Android");	
		
		// initialize scroll views and listen to their scroll changes
		sectorScrollView = (CustomHorizontalScrollView) this.rootView.findViewById(R.id.hsv_sub_menu_bar_ranking_sector); 
		// Scroll changes in either row go to onScrollChanged, which sets that row's arrow
		// visibility.
		sectorScrollView.setScrollListener(this);
		categoryScrollView = (CustomHorizontalScrollView) this.rootView.findViewById(R.id.hsv_sub_menu_bar_ranking_category);
		categoryScrollView.setScrollListener(this);
		
		// sector scroll view
		sectorLeftButton = (Button) this.rootView.findViewById(R.id.layout_sub_menu_bar_ranking_sector).findViewById(R.id.toLeftButton);
		// These are touch listeners rather than click listeners, so onTouch scrolls on every touch
		// event the arrow receives.
		sectorLeftButton.setOnTouchListener(this);
		sectorRightButton = (Button) this.rootView.findViewById(R.id.layout_sub_menu_bar_ranking_sector).findViewById(R.id.toRightButton);
		sectorRightButton.setOnTouchListener(this);
		
		// category scroll view
		categoryLeftButton = (Button) this.rootView.findViewById(R.id.layout_sub_menu_bar_ranking_category).findViewById(R.id.toLeftButton);
		categoryLeftButton.setOnTouchListener(this);
		categoryRightButton = (Button) this.rootView.findViewById(R.id.layout_sub_menu_bar_ranking_category).findViewById(R.id.toRightButton);
		categoryRightButton.setOnTouchListener(this);
	}
	
	@SuppressLint("InflateParams")
	public final void updateSectors(QuoteItem quoteItem) {
		// Old sector buttons are removed first, so repeated calls replace the row instead of
		// appending to it.
		if (sectorGroup != null)
			sectorGroup.removeAllViews();
		
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.MATCH_PARENT);
		// Margins are 10 dp left and right and 1 dp top and bottom, converted to pixels with the
		// screen density; one params object is shared by every button.
		params.setMargins((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, activity.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, activity.getResources().getDisplayMetrics()),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, activity.getResources().getDisplayMetrics()));
		params.gravity = Gravity.CENTER_VERTICAL;
		
		// Ids count up from 0 in list order, so a sector button's id equals its position in the
		// row.
		int buttonId = 0;
		// users entitled to MT_CCOG or MT_CCOG_SZ get the extended sector list
		for (String sectorCode : !AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
				&& !AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ? quoteItem.getSectorCodes() : quoteItem.getExtendedSectorCodes()) {
			sectorButton = (RadioButton) activity.getLayoutInflater().inflate(R.layout.layout_sub_menu_radiobutton, null);
			sectorButton.setLayoutParams(params);
			sectorButton.setId(buttonId++);
			sectorButton.setTag(sectorCode);
			
			// The name is looked up by the same code stored as the tag. "tc" selects getTcName,
			// "sc" selects getScName, and any other language code, including null, selects
			// getEnName.
			LocalizedName sectorName = quoteItem.getSectorNames().get(sectorCode);
			String label;
			if ("tc".equals(AppConfig.languageCode))
				label = sectorName.getTcName();
			else if ("sc".equals(AppConfig.languageCode))
				label = sectorName.getScName();
			else
				label = sectorName.getEnName();
			sectorButton.setText(label);
			
			// Looks the group up again when it was null at the start, so the first add has a
			// target.
			if (sectorGroup == null)
				sectorGroup = (RadioGroup) rootView.findViewById(R.id.hsv_sub_menu_bar_ranking_sector).findViewById(R.id.custom_sub_menu_radio_group);
			sectorGroup.addView(sectorButton);
		}
	}
	
	/**
	 * Does nothing when the sector row is empty.
	 */
	public final void selectDefaultRanking() {
		// Auto select
		if (sectorGroup.getChildCount() > 0) {
			((RadioButton) sectorGroup.getChildAt(0)).setChecked(true);
			gainButton.setChecked(true);
			// Checking a button fires onCheckedChanged only if its state changes, so this explicit
			// call loads the first sector with GAIN even when both buttons were already checked.
			loadRanking(((RadioButton) sectorGroup.getChildAt(0)).getTag().toString(), "GAIN");
		}
	}
	
	public final void clearRanking() {
		// Reset to last market, loss percentage
		try {
			// With no sector buttons the index is -1 and getChildAt returns null. The resulting
			// exception lands in the catch below, so the category reset still runs.
			int marketRBCount = sectorGroup.getChildCount();
			((RadioButton) sectorGroup.getChildAt(marketRBCount-1)).setChecked(true);
		} 
		catch (Exception e) {
			// Missing market tabs
		} 
		
		// This check may fire onCheckedChanged, which can open the dialog and start a load; the
		// blank page and dialog dismissal come afterwards so they win.
		lossPctButton.setChecked(true);
		// Reset webView
		if (webView != null) 
			webView.loadUrl("about:blank");
			
		DensityUtils.dismissDialog(loadingDialog);
		loadingDialog = null;
		
		// Reset scrollView to start position
		sectorScrollView.scrollTo(0, 0);
		// Both rows return to their start; onScrollChanged then hides each left arrow.
		categoryScrollView.scrollTo(0, 0);	
	}

	private void loadRanking(String sector, String category) {
		try {
			// The flag says whether AppConfig.servicePath is exactly "/SCTHK"; the account's
			// non-A-share market list goes along as sectorCodes.
			String rankingURL = UrlBuilder.buildRankingUrl(AppConfig.getInstance().getServerAddress(), 
										AppConfig.getInstance().getServerPort(), 
										"/SCTHK".equals(AppConfig.servicePath), 
										AppConfig.languageCode,
										sector, 
										category,
										sectorCodes);
			
			webView.loadUrl(rankingURL);
		}
		catch (IllegalArgumentException e) {
			// On a bad argument or parse error no URL is loaded and the WebView keeps its current
			// page.
			e.printStackTrace();
		}
		catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rereads the strings from resources, so a call after a language change relabels the category
	 * row; the sector row is relabeled only through updateSectors.
	 */
	public final void updateCategoryLabels() {
		gainButton.setText(activity.getString(R.string.sub_menu_ashare_ranking_category_gain));
		lossButton.setText(activity.getString(R.string.sub_menu_ashare_ranking_category_loss));
		gainPctButton.setText(activity.getString(R.string.sub_menu_ashare_ranking_category_gain_pct));
		lossPctButton.setText(activity.getString(R.string.sub_menu_ashare_ranking_category_loss_pct));
		volumeButton.setText(activity.getString(R.string.sub_menu_ashare_ranking_category_vol));
		turnoverButton.setText(activity.getString(R.string.sub_menu_ashare_ranking_category_turnover));
	}
	
	@Override
	public final void onClick(View v) {}
	 
	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// The dialog opens on any check change, even before both selections exist. For example,
		// the first sector check with no category yet shows the dialog but loads nothing.
		if (loadingDialog == null)
			loadingDialog = DensityUtils.showProgressDialog(activity, activity.getString(R.string.general_loading_dialog_label));
		
		int selectedIndex = ShortcutPresets.findChildIndex(group, checkedId);
		if (group.equals(sectorGroup))
			selectedSector = ((RadioButton) group.getChildAt(selectedIndex)).getTag().toString();
		else if (group.equals(categoryGroup))
			selectedCategory = ((RadioButton) group.getChildAt(selectedIndex)).getTag().toString();
		
		if (selectedSector != null && selectedCategory != null)
			loadRanking(selectedSector, selectedCategory);
	}
	
	@Override
	public final void onScrollChanged(HorizontalScrollView view) {
		// The scroll view's last child is taken as its content, and its edges are compared with
		// the visible window to decide which arrows show.
		View rightView = view.getChildAt(view.getChildCount() -1);
		
		if (view.equals(sectorScrollView)) {
			// At either end, that end's arrow is hidden and the other shown (a reset or a fast
			// fling may jump from one end to the other). Between the ends both arrows are shown.
			if ((rightView.getLeft() - view.getScrollX()) == 0) { // scroll to most left side
				sectorLeftButton.setVisibility(View.INVISIBLE);
				sectorRightButton.setVisibility(View.VISIBLE);
			}
			else if (rightView.getRight() == (view.getScrollX() + view.getMeasuredWidth())) { // scroll to most right side
				sectorRightButton.setVisibility(View.INVISIBLE);
				sectorLeftButton.setVisibility(View.VISIBLE);
			}
			else {
				sectorLeftButton.setVisibility(View.VISIBLE);
				sectorRightButton.setVisibility(View.VISIBLE);
			}		
		}
		else if (view.equals(categoryScrollView)) {				
			// The category row follows the same three cases as the sector row.
			if ( (rightView.getLeft() - view.getScrollX()) == 0) {
				categoryLeftButton.setVisibility(View.INVISIBLE);
				categoryRightButton.setVisibility(View.VISIBLE);
			}
			else if (rightView.getRight() == (view.getScrollX() + view.getMeasuredWidth())) {
				categoryRightButton.setVisibility(View.INVISIBLE);						 
				categoryLeftButton.setVisibility(View.VISIBLE);
			}
			else {
				categoryLeftButton.setVisibility(View.VISIBLE);
				categoryRightButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Every touch event on an arrow (down, move or up) shifts the row by 15 px, so dragging a
		// finger on the arrow keeps scrolling.
		if (v.equals(sectorLeftButton)) {
			if (sectorScrollView != null) {
				if (sectorScrollView.getScrollX() > 0)
					sectorScrollView.scrollTo((sectorScrollView.getScrollX() - 15), sectorScrollView.getScrollY());
			}
		}
		else if (v.equals(sectorRightButton)) {
			if (sectorScrollView != null) {
				// The right arrow moves the row only while the radio group's right edge lies past
				// the visible right edge.
				if (sectorGroup.getRight() > (sectorScrollView.getScrollX() + sectorScrollView.getMeasuredWidth()))
					sectorScrollView.scrollTo((sectorScrollView.getScrollX() + 15), sectorScrollView.getScrollY());
			}
		}
		else if (v.equals(categoryLeftButton)) {	
			if (categoryScrollView != null) {
				if (categoryScrollView.getScrollX() > 0)
					categoryScrollView.scrollTo((categoryScrollView.getScrollX() - 15), categoryScrollView.getScrollY());
			}
		}
		else if (v.equals(categoryRightButton)) {
			if (categoryScrollView != null) {
				if (categoryGroup.getRight() > (categoryScrollView.getScrollX() + categoryScrollView.getMeasuredWidth()))
					categoryScrollView.scrollTo((categoryScrollView.getScrollX() + 15), categoryScrollView.getScrollY());
			}
		}		
		 
		// Returning false leaves the event unconsumed, so the button's own touch handling still
		// runs.
		return false;
	}
	
	/**
	 * Returning false from onJsAlert leaves page alerts to the WebView's default handling.
	 */
	private final class JsAlertChromeClient extends WebChromeClient {   
		@Override
		public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			return false;
		}
	}
}
