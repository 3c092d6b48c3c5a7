/*
 * Runnable that passes a stock code and ask price to the A-share trade tab. It stores a five-slot
 * array under a shared key, clicks the tab bar button of primary shortcut 11 and then hides the
 * number pad.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.util.common.SharedDataStore;

final class CopyAskPriceTask implements Runnable {
	private final String stockCode;
	private final String price;
	
	CopyAskPriceTask(AShareQuoteMainActivity activity, String stockCode, String price) {
		this.activity = activity;
		this.stockCode = stockCode;
		this.price = price;
	}

	/**
	 * The quote screen whose tab bar is clicked; it is declared after the constructor but assigned
	 * there.
	 */
	final AShareQuoteMainActivity activity;

	@Override
	public final void run() {
		try {
			// Nothing happens unless both the code and the price are non-empty. Any exception is
			// only printed, so the tab switch can be skipped without notice.
			if (stockCode!=null&&stockCode.length()>0&&price!=null&&price.length()>0) {
				// Hands the stock code and price over to the A-share trade tab
				final Object[] objs = new Object[5];
				// Cuts the market part off the code, e.g. "000001.SZ" becomes "000001".
				objs[0] = stockCode.split("\\.")[0];
				// False here is the only difference from CopyBidPriceTask. Slots 3 and 4 stay
				// null.
				objs[1] = false;
				objs[2] = price;
				// CopyBidPriceTask writes the same key, so whichever task runs last decides what
				// the trade tab reads.
				SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB", objs);
	            // The store entry is written before this click, so it is already in place when the
	            // trade tab opens.
	            activity.parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short) 11)).performClick();
	            // Hidden after the switch, so no pad stays open over the trade tab.
	            VirtualKeyboardManager.getInstance().hide();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}		
	}
}
