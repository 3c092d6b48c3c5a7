package com.evvevik.ayers.tradepage.activity;

import com.evvevik.util.common.SharedDataStore;

/**
 * Runnable class to select the trade tab
 * 
 * 
 */
final class StreamingTabSelector implements Runnable {
	
	final AyersStreamingTradePage page;
	
	//	Default Constructor
	/* package */ StreamingTabSelector(AyersStreamingTradePage page) {
		this.page = page;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// Loading is dismissed first, whichever tab is chosen below.
		page.dismissLoading();
		
		// The app copy-price object wins over the web one when both are set; with neither, the
		// local trade tab opens.
		if (SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ") != null) {
			//	refresh the a-share trade view with the copied price
			page.ashareTradeView.applyCopiedPrice();
			// The price is loaded before switching, so the tab opens already filled.
			page.tabHost.setCurrentTabByTag("ASHARE_TRADE");
			
		}
		else if (SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB") != null) {
			page.ashareTradeView.applyCopiedPriceFromWeb();
			page.tabHost.setCurrentTabByTag("ASHARE_TRADE");

		}
		else {
			page.tabHost.setCurrentTabByTag("LOCAL_TRADE");
		}
	}
	
}
