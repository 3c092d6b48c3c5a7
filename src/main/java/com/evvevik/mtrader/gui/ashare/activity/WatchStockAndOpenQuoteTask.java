/*
 * Stores the given stock code in the shared store under the key for the currently watched stock,
 * then switches the parent tab host to the native A-share quote tab.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import com.evvevik.util.common.SharedDataStore;

final class WatchStockAndOpenQuoteTask implements Runnable {
	private final String stockCode;
	
	WatchStockAndOpenQuoteTask(AShareQuoteMainActivity activity, String stockCode) {
		this.activity = activity;
		this.stockCode = stockCode;
	}

	final AShareQuoteMainActivity activity;

	@Override
	public final void run() {
		SharedDataStore.getInstance().put("GLOBAL_CURRENT_WATCHING_STOCK_CODE", stockCode);			
    	activity.parentTab.getTabActivity().getTabHost().setCurrentTabByTag("ashare_native_quote");
	}
}
