/*
 * Ties the three tab views to the account replies. onResume registers this page with
 * EventBroadcaster and AccountManager and registers the holdings; onHookPause undoes that in
 * reverse. Replies arrive off the UI thread, so every reply that touches views posts through
 * handler. Orders reach the list via onOrderList, a row tap goes through selectOrder to the amend
 * tab, and onTabSwitched routes navigation requests by tag.
 */
package com.evvevik.ayers.accountpage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TabHost;
import android.widget.TableLayout;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.accountpage.navigation.AccountNavigator;
import com.evvevik.ayers.accountpage.trade.AccountPage;
import com.evvevik.ayers.accountpage.trade.OrderAmendTab;
import com.evvevik.ayers.accountpage.trade.OrderTabView;
import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.login.response.TradeInfo;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.OrderDetailDialog;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.southchina.R;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

import java.util.ArrayList;

/**
 * Page 303, the account page under either main screen: the holdings (AccountPage), the account's
 * orders (OrderTabView, 1304) and the amend form (OrderAmendTab) as tabs. Tapping an order opens
 * it in the amend form and makes it the one the detail button shows (1303).
 */
public final class AyersAccountPage extends MTActivity implements AccountNavigator, AccountListener, TabHost.OnTabChangeListener
{
	/** Key of the page's account listener; the holdings tab has 95. */
	private static final byte LISTENER_KEY = 96;

	/**
	 * Taken from the intent's "parent_tab" extra and handed to the holdings view.
	 */
	private ParentTabInfo parentTab;
	private Handler handler;
	private TabHost tabHost;
	private AccountPage holdings;
	private OrderTabView orderTab;
	OrderAmendTab amendTab;
	private OrderRecord selectedOrder;

	public AyersAccountPage()
	{
		super((short) 303);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.account_page);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void readIntentExtras()
	{
		parentTab = (ParentTabInfo) getIntent().getSerializableExtra("parent_tab");
	}

	@Override
	protected void initViews()
	{
		// Created here, so posted work runs on the thread that ran initViews, where the views
		// live.
		handler = new Handler();
		holdings = new AccountPage(this, parentTab);
		orderTab = new OrderTabView(this, this);
		amendTab = new OrderAmendTab(this, this);
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found by id needs setup() before addTab.
		tabHost.setup();
		// These tags must match the ones compared in onResume, onTabChanged, onTabSwitched and
		// selectOrder.
		tabHost.addTab(tabHost.newTabSpec("HOLDINGS").setIndicator(getText(R.string.account_holdings)).setContent(holdings));
		tabHost.addTab(tabHost.newTabSpec("ORDER_HISTORY").setIndicator(getText(R.string.account_orders)).setContent(orderTab));
		tabHost.addTab(tabHost.newTabSpec("AMEND_ORDER").setIndicator(getText(R.string.account_amend_order)).setContent(amendTab));
		tabHost.setOnTabChangedListener(this);
	}

	@Override
	protected void refreshLabels()
	{
		// Uses the saved "LANG" preference, or 0 when none is stored.
		holdings.setLanguage((short) PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0));
		orderTab.setButtonLabel();
		amendTab.applyLabels();
	}

	/** In front: listens for the account's replies and asks the holdings again. */
	@Override
	public void onResume()
	{
		super.onResume();
		// Listeners go in before holdings.reset asks again, so its reply cannot arrive unheard.
		EventBroadcaster.getInstance().register(pageId, this);
		AccountManager.getInstance().addListener(LISTENER_KEY, this);
		holdings.register();
		holdings.reset();
		// The tab change listener does not fire on resume, so an open order tab asks here.
		if ("ORDER_HISTORY".equals(tabHost.getCurrentTabTag()))
			AccountUtils.requestOrderHistory();
	}

	@Override
	protected void onHookPause()
	{
		// Reverses onResume, so a paused page neither receives replies nor keeps subscriptions.
		holdings.unregister();
		holdings.unsubscribeAndClear();
		AccountManager.getInstance().removeListener(LISTENER_KEY);
		EventBroadcaster.getInstance().unregister(pageId);
	}

	/** The order list is asked each time its tab opens. */
	@Override
	public void onTabChanged(String tag)
	{
		if ("ORDER_HISTORY".equals(tag))
			AccountUtils.requestOrderHistory();
	}

	/** "SINGLE_ORDER_DETAIL" asks the chosen order's detail; any other id opens that tab. */
	@Override
	public void onTabSwitched(String pageId)
	{
		// With no order chosen no request goes out, so the loading dialog is closed here instead.
		if (!"SINGLE_ORDER_DETAIL".equals(pageId))
			tabHost.setCurrentTabByTag(pageId);
		else if (selectedOrder != null)
			AccountUtils.requestOrderDetail(selectedOrder.getOrderId());
		else
			DensityUtils.dismissDialog(TabTags.loadingDialog);
	}

	@Override
	public void onOrderList(final ArrayList<OrderRecord> orders)
	{
		orderTab.setRecords(orders);
		// Posted after the table's rebuild, so the rows exist.
		handler.post(new Runnable()
		{
			public void run()
			{
				// Rows are looked up again on each reply and paired with orders by position,
				// bounded by the shorter count.
				TableLayout table = (TableLayout) orderTab.createTabContent(null).findViewById(ViewIds.TABLE);
				for (int i = 0; i < table.getChildCount() && i < orders.size(); i++)
				{
					// Each row gets its own final copy, so each click listener keeps its own
					// order.
					final OrderRecord order = orders.get(i);
					table.getChildAt(i).setOnClickListener(v -> selectOrder(order));
				}
			}
		});
	}

	/** Makes the order the chosen one and opens it in the amend form. */
	private void selectOrder(OrderRecord order)
	{
		selectedOrder = order;
		// The store and mode are set before loadOrder and fillFields run, and the tab opens last,
		// so it shows the filled form.
		SharedDataStore.getInstance().put("ORDER_BOOK_ORDER", order);
		// Mode 1 for the SHA or SZA market codes, 2 for any other.
		amendTab.setMode("SHA".equals(order.getMarketCode()) || "SZA".equals(order.getMarketCode()) ? (byte) 1 : (byte) 2);
		amendTab.loadOrder();
		amendTab.fillFields();
		tabHost.setCurrentTabByTag("AMEND_ORDER");
	}

	@Override
	public void onOrderDetail(final OrderRecord order)
	{
		// Posted because the callback comes on the worker thread; the loading dialog is closed
		// before the detail opens.
		handler.post(new Runnable()
		{
			public void run()
			{
				DensityUtils.dismissDialog(TabTags.loadingDialog);
				new OrderDetailDialog(AyersAccountPage.this, order).show();
			}
		});
	}

	/** The answer to an amendment; the order list follows. */
	@Override
	public void onPlaceOrderResponse(final TradeInfo tradeInfo)
	{
		// The list is asked again so that it shows the amended order.
		showMessage(tradeInfo.getTitle() + ": " + tradeInfo.getMessage());
		AccountUtils.requestOrderHistory();
	}

	@Override
	public void onError(ErrorInfo error)
	{
		showMessage(error.getMessage());
	}

	private void showMessage(final String message)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				DensityUtils.dismissDialog(TabTags.loadingDialog);
				DensityUtils.showMessage(AyersAccountPage.this, message);
			}
		});
	}
}
