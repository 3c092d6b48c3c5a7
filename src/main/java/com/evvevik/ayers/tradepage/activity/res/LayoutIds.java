/*
 * Layout ids for the account page's holdings, trade, orders and amend tabs, each pointing at its
 * own account layout.
 */
package com.evvevik.ayers.tradepage.activity.res;

import com.evvevik.southchina.R;

/**
 * Layouts of the account page's tabs.
 */
public final class LayoutIds
{
	public static final int portfolioPage = R.layout.account_holdings;
	public static final int accountTradeTab = R.layout.account_trade_tab;
	public static final int ORDER_TAB = R.layout.account_orders;
	public static final int orderAmend = R.layout.account_amend;
}
