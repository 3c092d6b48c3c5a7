/*
 * Runnable that hands a stock code and bid price to the A-share trade tab through the shared
 * store, then opens that tab and hides the number pad.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.util.common.SharedDataStore;

/**
 * Same as CopyAskPriceTask except that slot 1 carries true.
 */
final class CopyBidPriceTask implements Runnable {
	private final String stockCode;
	private final String price;
	
	CopyBidPriceTask(AShareQuoteMainActivity activity, String stockCode, String price) {
		this.activity = activity;
		this.stockCode = stockCode;
		this.price = price;
	}

	final AShareQuoteMainActivity activity;

	@Override
	public final void run() {
		try {
			// A null or empty code or price makes the task do nothing; a code without a dot passes
			// through the split unchanged.
			if (stockCode!=null&&stockCode.length()>0&&price!=null&&price.length()>0) {
				// Hands the stock code and price over to the A-share trade tab
				final Object[] objs = new Object[5];
				// The market part is cut off, e.g. "600000.SH" becomes "600000".
				objs[0] = stockCode.split("\\.")[0];
				objs[1] = true;
				objs[2] = price;
				SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB", objs);
	            // Runs after the store entry is written, so the trade tab can find it once it
	            // opens.
	            activity.parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short) 11)).performClick();
	            VirtualKeyboardManager.getInstance().hide();
			}
		}catch(Exception e) {
			// Any failure, such as a missing tab bar child, is only printed, and the remaining
			// steps are skipped.
			e.printStackTrace();
		}		
	}
}
