/*
 * Applies the same decision logic as the snapshot updater to an AyersStreamingTradePage, but with
 * the views in other roles. Here headerText carries the price or no-price label, statusText the
 * amount and detailText the value. hasData turns on the market-type checks against the AccountInfo
 * singleton. A null value clears every view.
 */
package com.evvevik.ayers.tradepage.activity;

import com.evvevik.core.account.AccountInfo;

/**
 * Runnable class to update price info in the streaming trade page
 * 
 * 
 */
final class StreamingPriceUpdater implements Runnable {
	
	final AyersStreamingTradePage page;
	
	/** value to set */
	private final String value;
	
	/** whether the labels depend on the account's market types */
	private final boolean hasData;
	
	/** whether the price label is shown */
	private final boolean showPriceLabel;
	
	/** value to set */
	private final long amount;
	
	
	//	Default Constructor
	/* package */ StreamingPriceUpdater(AyersStreamingTradePage page, boolean hasData, String value, boolean showPriceLabel, long amount) {
		this.page = page;
		this.hasData = hasData;
		this.value = value;
		this.showPriceLabel = showPriceLabel;
		this.amount = amount;
	}
	
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// When true, the market types held by AccountInfo decide which labels are written.
		if (hasData) {
			if (value != null) {
				if (showPriceLabel) {
					if ( AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") ||
							 AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ) {
						
						page.headerText.setText("");								
					}
					else{
						page.headerText.setText(page.getResources().getText(TradeIds.StringIds.priceLabel));
					}
					
					// MT_CCOG, MT_CCOG_SZ and MT_CIIS_6_ST accounts skip the amount, so statusText
					// keeps its previous text in that case.
					if (     AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") ||
							 AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ||
							 AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST") ) {
												
					}
					else{
						// For example, amount 300 shows the amount prefix followed by "300".
						page.statusText.setText(page.getText(TradeIds.StringIds.amountPrefix).toString() + amount);
					}
				}
				else {
					if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") ||
							AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ) {
						
						page.headerText.setText("");
						
					}
					else{
						page.headerText.setText(page.getResources().getText(TradeIds.StringIds.noPriceLabel));
					}
					// Without a price label the amount line is emptied rather than showing an
					// amount.
					page.statusText.setText("");
				}
				
				// A non-null value is always shown as valuePrefix plus value in detailText.
				page.detailText.setText(page.getText(TradeIds.StringIds.valuePrefix) + value);
			}
			else {
				page.headerText.setText("");
				page.statusText.setText("");
				page.detailText.setText("");
			}
		}
		else {
			if (value != null) {
				if (showPriceLabel) {
					page.headerText.setText(page.getResources().getText(TradeIds.StringIds.priceLabel));
					page.statusText.setText(page.getText(TradeIds.StringIds.amountPrefix).toString() + amount);
				}
				else {
					page.headerText.setText(page.getResources().getText(TradeIds.StringIds.noPriceLabel));
					// Unlike the snapshot page, this no-price case shows no amount at all, not
					// even " 0".
					page.statusText.setText("");
				}
				
				page.detailText.setText(page.getText(TradeIds.StringIds.valuePrefix) + value);
			}
			else {
				// A null value blanks header, status and detail together.
				page.headerText.setText("");
				page.statusText.setText("");
				page.detailText.setText("");
			}
		}
	}
	
}
