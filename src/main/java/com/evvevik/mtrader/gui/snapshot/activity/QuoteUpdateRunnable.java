/*
 * Shows one streamed quote update in the snapshot index bar. The owning activity posts one
 * instance per update to its UI handler. run goes through the update's price list and fills price,
 * change and volume for the first index symbol, and price and change for the second, using the
 * owner's static formatting helpers.
 */
package com.evvevik.mtrader.gui.snapshot.activity;

import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.NumberFormatter;

import java.util.ArrayList;

/**
 * The runnable to update the views on the UI Thread. {@link #run run} is called
 * on UI Thread when {@link #quoteData quoteData} is available from Streamer.
 */
final class QuoteUpdateRunnable implements Runnable {

	private final TradeData quoteData;
	final SnapshotTabActivity owner;

	QuoteUpdateRunnable(SnapshotTabActivity owner, final TradeData quoteData) {
		this.owner = owner;
		this.quoteData = quoteData;
	}

	@Override
	public final void run() {
		// A null or empty list leaves every view unchanged.
		final ArrayList<PriceInfo> priceInfoList = quoteData.getPrices();

		if (priceInfoList != null && !priceInfoList.isEmpty()
				&& priceInfoList.size() > 0) {

			for (PriceInfo pi : priceInfoList) {

				// Matching ignores case and skips other symbols; a later entry for the same symbol
				// overwrites an earlier one.
				if (pi.getSymbol().equalsIgnoreCase(owner.hsiSymbol)) {

					if (owner.hsiPriceView != null) {
						SnapshotTabActivity.setPriceText(owner.hsiPriceView, pi.getPrice());
					}

					// set the Change label
					if (owner.hsiChangeView != null) {
						SnapshotTabActivity.setChangeText(owner.hsiChangeView, pi, true);
					}

					if (owner.hsiVolumeView != null) {
						try {
							// -1 marks a missing volume; it clears the view, and so does any
							// formatting exception.
							if (pi.getVolume() != -1L) {
								owner.hsiVolumeView.setText(NumberFormatter.getInstance()
										.format(47,
												pi.getVolume()));
							} else {
								owner.hsiVolumeView.setText("");
							}
						} catch (Exception ex) {
							owner.hsiVolumeView.setText("");
						}
					}

				} else if (pi.getSymbol().equalsIgnoreCase(owner.hsceiSymbol)) {

					if (owner.hsceiPriceView != null) {
						SnapshotTabActivity.setPriceText(owner.hsceiPriceView, pi.getPrice());
					}

					if (owner.hsceiChangeView != null) {
						SnapshotTabActivity.setChangeText(owner.hsceiChangeView, pi, false);
					}
				}

			}
		}
	}
}
