package com.evvevik.ayers.tradepage.activity;

import com.evvevik.feed.store.TradeDataStore;

/**
 * Runnable class to manage the refresh
 * 
 * 
 */
final class SnapshotRefresher implements Runnable {

	final AyersSnapshotTradePage page;
	
	//	Default Constructor
	/* package */ SnapshotRefresher(AyersSnapshotTradePage page) {
		this.page = page;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		//	re-initialise view states
		page.localTradeView.setData(TradeDataStore.getInstance().getCurrentData());
		// Load only after setData so the view draws the current store data, then loading is
		// dismissed.
		page.localTradeView.loadData();
		//	dismiss loading
		page.dismissLoading();
	}
	
}
