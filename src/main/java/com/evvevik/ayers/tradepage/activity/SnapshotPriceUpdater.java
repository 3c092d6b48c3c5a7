/*
 * Fills three text views of an AyersSnapshotTradePage (statusText, detailText, headerText) from a
 * value, an amount and two flags fixed at construction. When hasData is true, the labels also
 * depend on the market types of the AccountInfo singleton. When it is false, the labels are shown
 * without that check. A null value blanks all three views whatever the flags say.
 */
package com.evvevik.ayers.tradepage.activity;

import com.evvevik.core.account.AccountInfo;

/**
 * Runnable class to update price info in the snapshot trade page
 * 
 * 
 */
final class SnapshotPriceUpdater implements Runnable {
	
	final AyersSnapshotTradePage page;

	/** value to set */
	private final String value;
	
	/** whether the labels depend on the account's market types */
	private final boolean hasData;
	
	/** whether the price label is shown */
	private final boolean showPriceLabel;
	
	/** value to set */
	private final long amount;
	
	
	//	Default Constructor
	/* package */ SnapshotPriceUpdater(AyersSnapshotTradePage page, boolean hasData, String value, boolean showPriceLabel, long amount) {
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
		// Only this branch consults the account's market types; the else branch writes every label
		// unconditionally.
		if (hasData) {
			if (value != null) {
				if (showPriceLabel) {
					// MT_CCOG and MT_CCOG_SZ accounts get a blank status instead of the price
					// label.
					if ( AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") ||
							 AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ) {
						
						page.statusText.setText("");								
					}
					else{
						page.statusText.setText(page.getResources().getText(TradeIds.StringIds.priceLabel));
					}

					// For MT_CCOG, MT_CCOG_SZ or MT_CIIS_6_ST accounts detailText is not written
					// here at all, so it keeps whatever text it showed before.
					if (     AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") ||
							 AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ||
							 AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST") ) {
					}
					else{
						// The long is appended as is; amount 1500 shows the prefix followed by
						// "1500".
						page.detailText.setText(page.getText(TradeIds.StringIds.amountPrefix).toString() + amount);
					}			
				}
				else {
					
									
					if (    AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") ||
							AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") ) {
						
						page.statusText.setText("");						
					}else{
						page.statusText.setText(page.getResources().getText(TradeIds.StringIds.noPriceLabel));
					}

					page.detailText.setText("");
				}
				
				// With a non-null value the header always shows valuePrefix plus value, in every
				// flag combination.
				page.headerText.setText(page.getText(TradeIds.StringIds.valuePrefix) + value);
			}
			else {
				// A null value clears all three views so no stale price text stays on screen.
				page.statusText.setText("");
				page.detailText.setText("");
				page.headerText.setText("");
			}
		}
		else {
			if (value != null) {
				if (showPriceLabel) {
					page.statusText.setText(page.getResources().getText(TradeIds.StringIds.priceLabel));
					page.detailText.setText(page.getText(TradeIds.StringIds.amountPrefix).toString() + amount);
				}
				else {
					page.statusText.setText(page.getResources().getText(TradeIds.StringIds.snapshotNoPriceLabel));
					// A non-positive amount is shown as " 0"; amount -5 shows the prefix plus "
					// 0", while amount 200 shows the prefix plus "200".
					page.detailText.setText(page.getText(TradeIds.StringIds.amountPrefix).toString() + (amount > 0 ? String.valueOf(amount) : " 0"));
				}
				
				page.headerText.setText(page.getText(TradeIds.StringIds.valuePrefix) + value);
			}
			else {
				page.statusText.setText("");
				page.detailText.setText("");
				page.headerText.setText("");
			}
		}
	}

}
