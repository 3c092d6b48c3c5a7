/*
 * Builds the China Connect A-share quote screen: a tab host with index, ranking and news tabs
 * switched by radio buttons in a sideways-scrolling sub-menu, plus a flipper showing daily and
 * remaining quota for each of the SH and SZ markets the account holds. Each onResume selects the
 * index tab, registers for push updates, subscribes to quota for a market code taken from the
 * account, and starts a repeating quota request every 5 seconds; onPause clears the pages and
 * cancels that request. Push and WebView bridge callbacks post small task objects through the
 * handler, so the view work runs on the thread that ran onCreate. initButtonBar builds the header
 * inside the parent tab that readIntentExtras reads from the intent.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.listeners.ScrollListener;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.gui.view.AutoResizeTextView;
import com.evvevik.gui.view.CustomHorizontalScrollView;
import com.evvevik.gui.view.CustomViewFlipper;
import com.evvevik.mtrader.gui.ashare.ranking.AShareIndexPage;
import com.evvevik.mtrader.gui.ashare.ranking.AShareNewsPage;
import com.evvevik.mtrader.gui.ashare.ranking.AShareQuotePage;
import com.evvevik.mtrader.gui.ashare.ranking.AShareRankingView;
import com.evvevik.quote.data.response.QuoteItem;
import com.evvevik.quote.data.response.QuoteSummary;
import com.evvevik.quote.listener.QuoteStatusListener;
import com.evvevik.quote.listener.QuoteUpdateListener;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.southchina.R;
import com.evvevik.util.listener.MessageListener;
import com.evvevik.web.bridge.CopyPriceListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Acts as its own listener for clicks, touches, scroll changes, push quote updates and the WebView
 * price bridge, so each callback below first checks which view or event arrived.
 */
public class AShareQuoteMainActivity extends MTActivity implements OnClickListener, OnTouchListener, QuoteUpdateListener, QuoteStatusListener, ScrollListener, CopyPriceListener, MessageListener {

	/**
	 * Created in onCreate, so it is bound to the main thread's looper; every push and bridge
	 * callback below posts its work here.
	 */
	private Handler handler = null;

	private CustomHorizontalScrollView subMenuScrollView = null;
	private Button leftScrollButton = null, rightScrollButton = null;

	private TabHost chinaConnectTabHost = null;
	private TabSpec tabSpec = null;

	private RadioGroup menuRadioGroup = null;
	private RadioButton rankingRadio = null, newsRadio = null, shIndexRadio = null;

	/**
	 * Stay null for a market the account does not hold, because onCreate sets them only under the
	 * matching market-type check.
	 */
	AutoResizeTextView shQuotaLabel, szQuotaLabel;
	TextView shDailyQuotaText, shRemainingQuotaText, szDailyQuotaText, szRemainingQuotaText;
	CustomViewFlipper quotaFlipper;

	/**
	 * Market passed to subscribeQuota: "ALL" when both SH and SZ are held, otherwise "SH" or "SZ";
	 * if neither is held it keeps its previous value, initially empty.
	 */
	private String marketCode = "";

	private AShareQuotePage quoteTab = null;
	AShareRankingView rankingTab = null;
	private AShareNewsPage newsTab = null;
	private AShareIndexPage indexTab = null;

	/**
	 * onResume stores the future of the repeating quota request in refreshFuture so that onPause
	 * can cancel it.
	 */
	private ScheduledExecutorService refreshScheduler = null;
	private Runnable refreshTask = null;
	private ScheduledFuture<?> refreshFuture = null;

	public AShareQuoteMainActivity() {
		super((short) 115);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_ashare);

		handler = new Handler();

		subMenuScrollView = (CustomHorizontalScrollView) findViewById(R.id.layout_main_menu_bar).findViewById(R.id.custom_sub_menu_horizontal_scrollview);
		subMenuScrollView.setScrollListener(this);

		leftScrollButton = (Button) findViewById(R.id.toLeftButton);
		leftScrollButton.setOnTouchListener(this);
		rightScrollButton = (Button) findViewById(R.id.toRightButton);
		rightScrollButton.setOnTouchListener(this);

		chinaConnectTabHost = (TabHost) findViewById(R.id.th_mian_menu_china_connect);
		chinaConnectTabHost.setup();

		// onResume and onClick switch tabs by these tags. The indicators are empty because the
		// radio buttons do the switching.
		tabSpec = chinaConnectTabHost.newTabSpec("SH_INDEXES").setContent(R.id.layout_tab_china_connect_index).setIndicator("");
		chinaConnectTabHost.addTab(tabSpec);

		tabSpec = chinaConnectTabHost.newTabSpec("CHINA_CONNECT_RANKING").setContent(R.id.layout_tab_china_connect_ranking).setIndicator("");
		chinaConnectTabHost.addTab(tabSpec);

		tabSpec = chinaConnectTabHost.newTabSpec("FINANICAL_NEWS").setContent(R.id.layout_tab_china_connect_news).setIndicator("");
		chinaConnectTabHost.addTab(tabSpec);

		menuRadioGroup = (RadioGroup) findViewById(R.id.layout_main_menu_bar).findViewById(R.id.custom_sub_menu_radio_group);
		rankingRadio = (RadioButton) findViewById(R.id.rbtn_china_connect_ranking);
		rankingRadio.setOnClickListener(this);
		newsRadio = (RadioButton) findViewById(R.id.rbtn_china_connect_news);
		newsRadio.setOnClickListener(this);
		shIndexRadio = (RadioButton) findViewById(R.id.rbtn_china_connect_sh_index);
		shIndexRadio.setOnClickListener(this);

		quotaFlipper = (CustomViewFlipper) findViewById(R.id.dqb_index);
		// The first quota view is shown without the slide-in animation.
		quotaFlipper.setAnimateFirstView(false);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The SH quota views exist only when MT_CCOG is held. refreshLabels and QuotaDisplayTask
		// test the same code before using them, so these checks must stay in step or those calls
		// hit null fields.
		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
			View shLayoutChinaConnectDQBLayout = inflater.inflate(R.layout.layout_china_connect_dqb, null);
			shQuotaLabel = (AutoResizeTextView) shLayoutChinaConnectDQBLayout.findViewById(R.id.tv_label_china_connect_quota);
			shQuotaLabel.setText(R.string.ashare_china_connect_sh_quota);
			shDailyQuotaText = (TextView) shLayoutChinaConnectDQBLayout.findViewById(R.id.tv_value_daily_available_quota);
			shRemainingQuotaText = (TextView) shLayoutChinaConnectDQBLayout.findViewById(R.id.tv_value_today_remaining_quota);
			quotaFlipper.addView(shLayoutChinaConnectDQBLayout);
		}

		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
			View szLayoutChinaConnectDQBLayout = inflater.inflate(R.layout.layout_china_connect_dqb, null);
			szQuotaLabel = (AutoResizeTextView) szLayoutChinaConnectDQBLayout.findViewById(R.id.tv_label_china_connect_quota);
			szQuotaLabel.setText(R.string.ashare_china_connect_sz_quota);
			szDailyQuotaText = (TextView) szLayoutChinaConnectDQBLayout.findViewById(R.id.tv_value_daily_available_quota);
			szRemainingQuotaText = (TextView) szLayoutChinaConnectDQBLayout.findViewById(R.id.tv_value_today_remaining_quota);
			quotaFlipper.addView(szLayoutChinaConnectDQBLayout);
		}
		quotaFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_in_bottom));
		quotaFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_slide_out_top));
		// Each quota view stays for 3 seconds, but onResume starts flipping only when both market
		// views were added.
		quotaFlipper.setFlipInterval(3000);

		quoteTab = new AShareQuotePage(this, (LinearLayout) chinaConnectTabHost.findViewById(R.id.layout_tab_china_connect_quote), this);
		rankingTab = new AShareRankingView(this, (LinearLayout) chinaConnectTabHost.findViewById(R.id.layout_tab_china_connect_ranking), this);
		newsTab = new AShareNewsPage(this, (LinearLayout) chinaConnectTabHost.findViewById(R.id.layout_tab_china_connect_news), this);
		indexTab = new AShareIndexPage(this, (LinearLayout) chinaConnectTabHost.findViewById(R.id.layout_tab_china_connect_index), this);

		// A single thread means quota requests never overlap. onPause cancels only the future, so
		// the same executor is reused on every resume; onDestroy shuts it down.
		refreshScheduler = Executors.newSingleThreadScheduledExecutor();
		refreshTask = new QuotaRequestTask(this);

	}

	@Override
	public void onResume() {
		super.onResume();

		// With one market there is a single child, so the flipper is left still.
		if (quotaFlipper.getChildCount() > 1) {
			quotaFlipper.startFlipping();
		}

		// onPause resets every page, so each resume returns to the index tab and loads it again.
		shIndexRadio.setChecked(true);
		chinaConnectTabHost.setCurrentTabByTag("SH_INDEXES");
		indexTab.load();

		refreshLabels();

		PushManager.getInstance().addUpdateListener((byte) 80, this);
		PushManager.getInstance().addStatusListener((byte) 80, this);
		// No initial delay, so one quota request goes out at once and then one every 5000 ms until
		// onPause cancels the future.
		refreshFuture = refreshScheduler.scheduleAtFixedRate(refreshTask, 0, 5000, TimeUnit.MILLISECONDS);

		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
			marketCode = "ALL";
		} else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
			marketCode = "SH";
		} else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
			marketCode = "SZ";
		}

		// A parse failure is only printed; the screen keeps running without the quota
		// subscription.
		try {
			PushRequester.getInstance().subscribeQuota(marketCode);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (quotaFlipper.getChildCount() > 1) {
			quotaFlipper.stopFlipping();
		}

		// Pages are emptied here so the next onResume starts from blank content before loading the
		// index tab.
		quoteTab.clear();
		rankingTab.clearRanking();
		newsTab.reset();
		indexTab.reset();

		if (refreshFuture != null && !refreshFuture.isCancelled()) {
			// cancel(true) may interrupt a quota request that is already running.
			refreshFuture.cancel(true);
		}

		PushManager.getInstance().unsubscribe((byte) 80);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Ends the scheduler thread; the executor is not created again after this.
		refreshScheduler.shutdownNow();
	}

	@Override
	public final void close() {
		finish();
	}

	/**
	 * Read from the intent's "parent_tab" extra. It stays null if that read throws, which
	 * refreshLabels checks for.
	 */
	ParentTabInfo parentTab;

	private TabHost tabHost;

	private Button backButton;

	private TextView titleText;

	@Override
	protected final void initViews() {
	}

	@Override
	protected final void initButtonBar() {
		// Reuses the parent tab's header view, removing its old children first so repeated builds
		// do not pile up views.
		View headerLayout = parentTab.getContentView();

		((RelativeLayout) headerLayout).removeAllViewsInLayout();

		View contentView = ButtonBarBuilder.getInstance().buildButtons(this, headerLayout, (short) 29, this);

		// 100 is the title and 102 the back button of the built header
		titleText = (TextView) contentView.findViewById(100);

		// A screen 854 pixels tall or less, such as 480x854, gets size 15; a 1280-pixel-tall
		// screen gets 20.
		if (getResources().getDisplayMetrics().heightPixels <= 854)
			titleText.setTextSize(15);
		else
			titleText.setTextSize(20);

		backButton = (Button) contentView.findViewById(102);
	}

	@Override
	protected final void readIntentExtras() {

		// Any exception is swallowed. If the extra is absent the cast yields null, the next line
		// throws, and tabHost stays unset.
		try {
			parentTab = (ParentTabInfo) getIntent().getSerializableExtra("parent_tab");

			tabHost = parentTab.getTabActivity().getTabHost();

			parentTab.getTeletextView().setVisibility(View.GONE);

			if (!AppConfig.getFeatures().contains("MT_TELETEXT"))
				parentTab.getTeletextView().setVisibility(View.GONE);
		}

		catch (Exception e) {
		}

	}

	@Override
	protected final void refreshLabels() {
		// backButton and titleText stay null until initButtonBar has run, hence the checks.
		if (backButton != null)
			backButton.setText(getText(R.string.header_module_back_button_label));
		if (titleText != null) {
			// The title shows SH and SZ together, SH alone or SZ alone; with neither held the
			// title is left unchanged.
			if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
				titleText.setText(getText(R.string.tab_bar_quote_a_share_sh_sz_button_label));
			} else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
				titleText.setText(getText(R.string.tab_bar_quote_a_share_sh_button_label));
			} else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
				titleText.setText(getText(R.string.tab_bar_quote_a_share_sz_button_label));
			}
		}

		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
			shQuotaLabel.setText(R.string.ashare_china_connect_sh_quota);
		}
		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
			szQuotaLabel.setText(R.string.ashare_china_connect_sz_quota);
		}

		rankingRadio.setText(getString(R.string.sub_menu_ashare_china_connect_ranking));
		newsRadio.setText(getString(R.string.sub_menu_ashare_china_connect_financial_news));
		shIndexRadio.setText(getString(R.string.sub_menu_ashare_china_connect_sh_index));

		// Passes the new labels on to the pages and, when present, to the parent tab activity.
		quoteTab.updateLabels();
		rankingTab.updateCategoryLabels();
		if (parentTab != null && parentTab.getTabActivity() != null) {
			parentTab.getTabActivity().onLanguageChanged();
		}
	}

	@Override
	public void onClick(View v) {

		// The back button moves to another entry of the parent tab bar only when
		// ShortcutOrder.isSecondary reports true for 9; otherwise the click does nothing.
		if (v.getId() == 102) {
			if (ShortcutOrder.isSecondary((short) 9)) {
				parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.threshold - 1).performClick();
			}
		}
		else if (v.equals(rankingRadio)) {
			// Each radio loads its page only when switching from another tab, and loads it before
			// the tab shows, so tapping the current tab reloads nothing.
			if (!chinaConnectTabHost.getCurrentTabTag().equals("CHINA_CONNECT_RANKING")) {
				rankingTab.selectDefaultRanking();
				chinaConnectTabHost.setCurrentTabByTag("CHINA_CONNECT_RANKING");
			}
		} else if (v.equals(newsRadio)) {
			if (!chinaConnectTabHost.getCurrentTabTag().equals("FINANICAL_NEWS")) {
				newsTab.load();
				chinaConnectTabHost.setCurrentTabByTag("FINANICAL_NEWS");
			}
		} else if (v.equals(shIndexRadio)) {
			if (!chinaConnectTabHost.getCurrentTabTag().equals("SH_INDEXES")) {
				indexTab.load();
				chinaConnectTabHost.setCurrentTabByTag("SH_INDEXES");
			}
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Each touch event (down, move or up) scrolls 15 pixels. Returning false leaves the event
		// to the button's normal handling.
		if (v.equals(leftScrollButton)) {
			if (subMenuScrollView != null) {
				if (subMenuScrollView.getScrollX() > 0) {
					subMenuScrollView.scrollTo(subMenuScrollView.getScrollX() - 15, subMenuScrollView.getScrollY());

				}
			}
		} else if (v.equals(rightScrollButton)) {
			if (subMenuScrollView != null) {
				// Scrolls right only while the radio group's right edge lies past the visible
				// window: a right edge of 450 with scrollX 100 and width 300 gives 450 > 400, so
				// the view moves to 115.
				if (menuRadioGroup.getRight() > subMenuScrollView.getScrollX() + subMenuScrollView.getMeasuredWidth()) {
					subMenuScrollView.scrollTo(subMenuScrollView.getScrollX() + 15, subMenuScrollView.getScrollY());
				}
			}
		}
		return false;
	}

	@Override
	public final void onScrollChanged(HorizontalScrollView scr) {
		// The last child is the scrolled content. At the left end the left arrow is hidden, at the
		// right end the right arrow, with the other arrow shown, and in between both are shown.
		View handle = scr.getChildAt(scr.getChildCount() - 1);
		// With the child at left 0 and scrollX 0, scrolledX is 0 and only the right arrow shows;
		// with scrollX 40 it is -40.
		int scrolledX = handle.getLeft() - scr.getScrollX();

		if (scrolledX == 0) {
			leftScrollButton.setVisibility(View.INVISIBLE);
			rightScrollButton.setVisibility(View.VISIBLE);
		} else {
			if (handle.getRight() == scr.getScrollX() + scr.getMeasuredWidth()) {
				rightScrollButton.setVisibility(View.INVISIBLE);
				leftScrollButton.setVisibility(View.VISIBLE);
			} else {
				leftScrollButton.setVisibility(View.VISIBLE);
				rightScrollButton.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	public final void onSummaryUpdate(final QuoteSummary quoteSummary) {
		// “每日额度”和“剩余额度”
		if (quoteSummary != null) {
			// Only non-null summaries reach QuotaDisplayTask, which then fills the quota views on
			// the main thread.
			handler.post(new QuotaDisplayTask(this, quoteSummary));
		}
	}

	@Override
	public final void onQuoteItemUpdate(QuoteItem quoteItem) {
		// Unlike the summary, the item is posted even when it is null.
		handler.post(new SectorUpdateTask(this, quoteItem));
	}

	@JavascriptInterface
	@Override
	public void copyAskFromWeb(String stockCode, String price, String edge) {
		// edge is not used.
		handler.post(new CopyAskPriceTask(this, stockCode, price));
	}

	@JavascriptInterface
	@Override
	public void copyBidFromWeb(String stockCode, String price, String edge) {
		handler.post(new CopyBidPriceTask(this, stockCode, price));
	}

	@JavascriptInterface
	@Override
	public void setStockCodeFromWeb(String stockCode) {
		// Same thread handoff as the copy methods; the task receives the code exactly as the page
		// sent it.
		handler.post(new WatchStockAndOpenQuoteTask(this, stockCode));
	}

}
