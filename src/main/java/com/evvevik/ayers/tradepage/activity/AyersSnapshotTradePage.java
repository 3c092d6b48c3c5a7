/*
 * Hosts a two-tab trade screen: a local trade view and an A-share order panel, each given this
 * page as all of its callback arguments. onCreate builds the tab host and both views and creates
 * the UI Handler. onResume registers with the account and service managers, maps the language,
 * loads data and picks the starting tab; onPause undoes the registrations and deactivates both
 * views. Order responses, price updates, refresh requests and market-data readiness are not
 * handled inline but posted as runnables to that Handler. The shared loading dialog in TabTags and
 * string keys in SharedDataStore carry state between this page and others.
 */
package com.evvevik.ayers.tradepage.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.core.account.AccountInfo;
import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.accountpage.navigation.AccountNavigator;
import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.login.response.TradeInfo;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.TradeDataManager;
import com.evvevik.ayers.tradepage.callback.MessageCallback;
import com.evvevik.ayers.tradepage.common.TradeCodeLabels;
import com.evvevik.ayers.tradepage.market.MarketDataHolder;
import com.evvevik.ayers.tradepage.listener.Resettable;
import com.evvevik.ayers.tradepage.listener.TabSwitchListener;
import com.evvevik.ayers.tradepage.listener.TradeUpdateListener;
import com.evvevik.ayers.tradepage.order.LocalTradeView;
import com.evvevik.ayers.tradepage.order.OrderPanel;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.service.listener.ServiceListener;
import com.evvevik.service.manager.ServiceManager;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

public class AyersSnapshotTradePage extends MTActivity implements
		View.OnClickListener, TabHost.OnTabChangeListener, AccountNavigator, AccountListener,
		TabSwitchListener, TradeUpdateListener, Resettable,
		MarketDataHolder.ReadyListener, ServiceListener, MessageCallback
{
    /**
     * Created at the end of onCreate, so it is bound to the thread that runs onCreate; it is null
     * before then, and any callback that posts to it needs onCreate to have run.
     */
    private Handler uiHandler;

    private Button streamerButton;

    TabHost tabHost;
    LocalTradeView localTradeView;
    OrderPanel ashareTradeView;
    TextView headerText;
    TextView detailText;
    TextView statusText;

    /**
     * Starts true and is passed as needRefresh when refreshLabels posts an update.
     */
    private boolean firstLoad;

    private Button orderButton;

    /**
     * langIndex holds the stored LANG preference; langCode is the value derived from it in
     * onResume and handed to both views.
     */
    private int langIndex;
    private byte langCode;
    
    private String pendingMessage;
    private int pendingTimeout;


    public AyersSnapshotTradePage()
    {
	super((short) 302);

	uiHandler = null;

	tabHost = null;
	localTradeView = null;
	ashareTradeView = null;
	headerText = null;
	detailText = null;
	statusText = null;

	firstLoad = true;
	orderButton = null;
	streamerButton = null;

    }

    @Override
    protected final void readIntentExtras()
    {

    }

    @Override
    public void onCreate(Bundle icicle)
    {
	super.onCreate(icicle);

	setContentView(TradePageIds.LayoutIds.snapshot_trade_page);

	// The header views are looked up only when the header layout exists; without it the three text
	// fields and streamerButton stay null.
	RelativeLayout root = (RelativeLayout) findViewById(TradePageIds.ViewIds.snapshot_header_layout);

	if (root != null)
	{
	    statusText = (TextView) root.findViewById(TradePageIds.ViewIds.snapshot_status_text);
	    headerText = (TextView) root.findViewById(TradePageIds.ViewIds.snapshot_header_text);
	    detailText = (TextView) root.findViewById(TradePageIds.ViewIds.snapshot_detail_text);

	    statusText.setText("");
	    headerText.setText("");
	    detailText.setText("");

	    streamerButton = (Button) root.findViewById(TradePageIds.ViewIds.snapshot_streamer_button);
	    streamerButton.setOnClickListener(this);
	}

	tabHost = (TabHost) findViewById(TradePageIds.ViewIds.snapshot_tab_host);
	tabHost.setOnTabChangedListener(this);

	// Both views receive this page for every listener argument, so their callbacks come back to
	// the methods of this class.
	localTradeView = new LocalTradeView(this, this, this, this);
	localTradeView.init();

	ashareTradeView = new OrderPanel(this, this, this, this);

	orderButton = (Button) findViewById(TradePageIds.ViewIds.snapshot_streamer_button);

	// A TabHost taken from the layout, not from a TabActivity, must have setup() called before
	// addTab.
	tabHost.setup();
	// add tabs
	tabHost.addTab(tabHost.newTabSpec("LOCAL_TRADE").setIndicator(
		getText(TradePageIds.StringIds.local_trade))
		.setContent(localTradeView));
	tabHost.addTab(tabHost.newTabSpec("ASHARE_TRADE").setIndicator(
		getText(TradePageIds.StringIds.ashare_trade))
		.setContent(ashareTradeView));

	// The count is read after both addTab calls, so both indicators are restyled: the first loop
	// zeroes every height and the second sets the final height of 28 through DensityUtils.dpToPx.
	int tabWidgetCount = tabHost.getTabWidget().getChildCount();

	for (int i = 0; i < tabWidgetCount; ++i)
	{
	    tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = 0;
	}

	for (int i = 0; i < tabWidgetCount; ++i)
	{
	    tabHost.getTabWidget().getChildAt(i).getLayoutParams().height = DensityUtils
		    .dpToPx(this, 28f);

	    TextView title = (TextView) tabHost.getTabWidget().getChildAt(i)
		    .findViewById(android.R.id.title);

	    tabHost.getTabWidget().getChildAt(i)
		    .setBackgroundResource(TradePageIds.DrawableIds.tab_background);
	    title.setSingleLine(true);
	    title.setGravity(Gravity.CENTER);
	    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
	    title.setTextColor(Color.WHITE);
	}

	uiHandler = new Handler();
    }

    @Override
    public void onResume()
    {
	// Hides the parent's content and teletext views while this page is in front; onPause shows
	// them again.
	setParentTabVisibility(View.GONE);

	// Registered on every resume and dropped in onPause, so the managers reach this page only
	// between the two.
	AccountManager.getInstance().addListener(this);
	ServiceManager.getInstance().addListener(this);

	localTradeView.resume();
	ashareTradeView.resume();

	// LANG defaults to 0 when unset. Stored values 0 to 3 map to codes 1 to 4 and anything else
	// falls back to 1; for example 2 gives 3 and 9 gives 1.
	langIndex = PreferenceHelper.getInt(AyersSnapshotTradePage.this,
		PrefFileNames.fileName, "LANG", 0);
	switch (langIndex)
	{
	case 0:
	    langCode = 1;
	    break;

	case 1:
	    langCode = 2;
	    break;

	case 2:
	    langCode = 3;
	    break;

	case 3:
	    langCode = 4;
	    break;

	default:
	    langCode = 1;
	    break;
	}

	// Must follow the switch, because refreshLabels hands langCode to both views.
	refreshLabels();

	// Update order types
	TradeCodeLabels.orderTypes = TradeDataManager.getInstance().getOrderTypes();

	// The local view is filled only when the service data is ready; otherwise the loading dialog
	// opens and stays until dismissLoading is called.
	if (ServiceManager.getInstance().isReady())
	{
	    localTradeView.setData(ServiceManager.getInstance().getData());
	    localTradeView.loadData();
	}
	else
	{
	    showLoading(getText(TradePageIds.StringIds.loading).toString());
	}

	MarketDataHolder.getInstance();
	// When market data is not ready the page subscribes and waits for onBothReady; showLoading
	// does nothing here if the service branch already opened the dialog. When it is ready the tab
	// is chosen now: an in-app copied price beats one from the web, and with neither the local tab
	// is shown.
	if (!MarketDataHolder.getInstance().isReady())
	{
	    showLoading(getText(TradePageIds.StringIds.loading).toString());
	    MarketDataHolder.getInstance().setListener(this);
	    MarketDataHolder.getInstance().subscribe();
	}
	else
	{
	    if (SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ") != null)
	    {
		ashareTradeView.applyCopiedPrice();
		tabHost.setCurrentTabByTag("ASHARE_TRADE");
	    }
	    else if (SharedDataStore.getInstance().get(
		    "ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB") != null)
	    {
		ashareTradeView.applyCopiedPriceFromWeb();
		tabHost.setCurrentTabByTag("ASHARE_TRADE");
	    }
	    else
	    {
		tabHost.setCurrentTabByTag("LOCAL_TRADE");
	    }
	}

	super.onResume();
    }

    @Override
    public void onPause()
    {
	// Besides dropping the listeners, the A-share input is cleared on every pause, so a
	// half-entered order does not survive leaving the page.
	AccountManager.getInstance().clearListener();
	ServiceManager.getInstance().removeListener(this);
	localTradeView.pause();
	ashareTradeView.pause();
	ashareTradeView.clearInput();

	setParentTabVisibility(View.VISIBLE);
	
	localTradeView.deactivate();
	ashareTradeView.deactivate();
	
	super.onPause();
    }

    /**
     * The parent_tab extra is optional; without it nothing is hidden or shown.
     */
    private void setParentTabVisibility(int visibility)
    {
	ParentTabInfo parentTabInfo = (ParentTabInfo) getIntent()
		.getSerializableExtra("parent_tab");
	if (parentTabInfo != null)
	{
	    parentTabInfo.getContentView().setVisibility(visibility);
	    parentTabInfo.getTeletextView().setVisibility(visibility);
	}
    }

    @Override
    protected final void onHookPause()
    {

    }

    @Override
    protected final void onHookExit()
    {
	// A page that goes before the market data is ready no longer waits for it, and its A-share
	// panel's refresh threads end.
	MarketDataHolder.getInstance().clearListener(this);
	ashareTradeView.shutdown();
    }

    @Override
    public final void onPlaceOrderResponse(TradeInfo tradeInfo)
    {
	// The response is stored before the dialog is posted, so it is already in SharedDataStore when
	// the dialog runs.
	SharedDataStore.getInstance().put("PLACE_ORDER_RESPONSE", tradeInfo);

	uiHandler.post(new OrderDialogRunnable(this, this, tradeInfo, this));
    }

    @Override
    public final void showLoading(String loadingMessage)
    {
	// One dialog is shared through the static TabTags.loadingDialog; while it exists further calls
	// do nothing, so the first message stays on screen.
	if (TabTags.loadingDialog == null)
	{
	    TabTags.loadingDialog = DensityUtils
		    .showProgressDialog(this, loadingMessage);
	}
    }

    @Override
    public final void dismissLoading()
    {
	// Nulling the field lets the next showLoading open a new dialog; a call with no dialog shown
	// does nothing.
	if (TabTags.loadingDialog != null)
	{
	    DensityUtils.dismissDialog(TabTags.loadingDialog);
	    TabTags.loadingDialog = null;
	}
    }

    @Override
    public final void onUpdate(boolean connected, boolean needRefresh,
	    long timeout, String message)
    {
	// The updater takes the arguments in its own order: connected, message, needRefresh, then
	// timeout.
	uiHandler.post(new SnapshotPriceUpdater(this, connected,
		message, needRefresh, timeout));
    }

    @Override
    public final void refresh()
    {
	statusText.setText("");
	detailText.setText("");
	headerText.setText("");
    }

    @Override
    protected final void refreshLabels()
    {
	// Posts an update with connected false and needRefresh from firstLoad, then pushes langCode to
	// both views; tabHost must already exist, so this needs onCreate to have run.
	onUpdate(false, firstLoad, pendingTimeout, 
		pendingMessage);

	localTradeView.setLanguage(langCode);
	ashareTradeView.setLanguage(langCode);

	int tabWidgetCount = tabHost.getTabWidget().getChildCount();

	for (int i = 0; i < tabWidgetCount; ++i)
	{
	    TextView t = (TextView) tabHost.getTabWidget().getChildAt(i)
		    .findViewById(android.R.id.title);

	    // Titles are set by index, matching the addTab order in onCreate: 0 is the local tab and 1
	    // the A-share tab; any other child is left as it is.
	    switch (i)
	    {
	    case 0:
		t.setText(TradePageIds.StringIds.local_trade);
		break;

	    case 1:
		t.setText(TradePageIds.StringIds.ashare_trade);
		break;

	    }
	}
    }

    @Override
    public final void reset()
    {
	// Both inputs are cleared before the forms are reset.
	localTradeView.clearInput();
	ashareTradeView.clearInput();

	localTradeView.resetForm();
	ashareTradeView.resetForm();

	// As in setParentTabVisibility, the parent_tab extra is optional. Without it, no tab is
	// switched to.
	ParentTabInfo parentTabInfo = (ParentTabInfo) this
		.getIntent().getSerializableExtra("parent_tab");

	if (parentTabInfo != null)
	{
	    parentTabInfo
		    .getTabActivity()
		    .getTabBar()
		    .getChildAt(
			    ShortcutOrder
				    .indexOfPrimary((short) 13))
		    .performClick();
	}
    }

    @Override
    public void onClick(View view)
    {
	// Only streamerButton is handled. The logout dialog opens on the context stored under
	// STREAMER_TAB_ACTIVITY_CONTEXT, not on this activity, and nothing happens when none is
	// stored; any exception from showing it is printed and swallowed.
	if (view.equals(streamerButton))
	{
	    Context context = (Context) SharedDataStore.getInstance()
		    .get("STREAMER_TAB_ACTIVITY_CONTEXT");
	    if (context != null)
	    {
		VirtualKeyboardManager.getInstance().hide();
		try
		{
		    new LogoutDialog(context).show();
		}
		catch (Exception e)
		{
		    e.printStackTrace();
		}
	    }
	}
    }

    @Override
    public void onTabChanged(String tabId)
    {
	// Each switch deactivates the view being left; leaving the A-share tab also clears its input.
	if ("LOCAL_TRADE".equals(tabId))
	{
	    orderButton.setVisibility(View.VISIBLE);
	    ashareTradeView.deactivate();
	    ashareTradeView.clearInput();
	}
	else if ("ASHARE_TRADE".equals(tabId))
	{
	    // The order button is made invisible, keeping its layout space, when the account's market
	    // types include MT_CCOG or MT_CCOG_SZ; otherwise it stays visible.
	    if (AccountInfo
		    .getInstance().getMarketTypes()
		    .contains("MT_CCOG")
		    || AccountInfo
			    .getInstance()
			    .getMarketTypes()
			    .contains(
				    "MT_CCOG_SZ"))
	    {
		orderButton.setVisibility(View.INVISIBLE);
	    }
	    else
	    {
		orderButton.setVisibility(View.VISIBLE);
	    }
	    
	    // Header texts are emptied on entering the A-share tab.
	    statusText.setText("");
	    headerText.setText("");
	    detailText.setText("");
	    
	    localTradeView.deactivate();
	}
    }

	@Override
	public final void onRefreshRequest()
	{
		uiHandler.post(new SnapshotRefresher(this));
	}

	@Override
	public final void onBothReady()
	{
		// The listener is cleared before the tab choice is posted, so readiness is acted on once.
		MarketDataHolder.getInstance().clearListener();

		uiHandler.post(new SnapshotTabSelector(this));
	}

	@Override
	public final void onTabSwitched(String targetTabId)
	{
		// Stock codes in SharedDataStore are one-shot: each is removed before it is applied, so a
		// later switch does not reuse it. With no stored code nothing happens, not even a tab
		// change.
		if (targetTabId.equals("ASHARE_TRADE"))
		{
			String stockCode = (String) SharedDataStore.getInstance().get("ASHARE_STOCK_CODE");

			if (stockCode != null)
			{
				SharedDataStore.getInstance().remove("ASHARE_STOCK_CODE");

				tabHost.setCurrentTabByTag("ASHARE_TRADE");
				ashareTradeView.setStockCode(stockCode);
			}
		}
		else if (targetTabId.equals("LOCAL_TRADE"))
		{
			String stockCode = (String) SharedDataStore.getInstance().get("HK_STOCK_CODE");

			if (stockCode != null)
			{
				SharedDataStore.getInstance().remove("HK_STOCK_CODE");

				tabHost.setCurrentTabByTag("LOCAL_TRADE");
				localTradeView.setStockCode(stockCode);
				ashareTradeView.clearInput();
			}
		}
	}
}
