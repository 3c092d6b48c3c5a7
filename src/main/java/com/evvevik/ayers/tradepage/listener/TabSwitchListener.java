/*
 * A single callback carrying the tag of the tab to switch to.
 */
package com.evvevik.ayers.tradepage.listener;

/**
 * A page with tabs that another screen can switch to by tag. The trade pages take "LOCAL_TRADE"
 * (with the code stored under HK_STOCK_CODE) and "ASHARE_TRADE" (ASHARE_STOCK_CODE).
 */
public interface TabSwitchListener {
	public void onTabSwitched(String tabId);
}
