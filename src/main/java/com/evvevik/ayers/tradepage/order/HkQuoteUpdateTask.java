/*
 * Applies HK trade data to the HK order panel. An invalid matching entry clears the panel, ends
 * loading and shows stock not found. A valid entry sets the quote type, subscription type, lot
 * size and a price ladder seeded from the reference price. It then updates the nominal price and
 * the coloured change text, rebuilds the hotkeys, notifies the update listener, and stores the
 * quote balance under CURRENT_QUOTE_BALANCE.
 */
package com.evvevik.ayers.tradepage.order;

import android.content.Context;
import android.graphics.Color;
import com.evvevik.ayers.tradepage.activity.resource.StringIds;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.StockCodeValidator;

final class HkQuoteUpdateTask implements Runnable
{
	HkQuoteUpdateTask( HkOrderPanel owner, final TradeData quotes )
	{
		this.owner = owner;
		this.quotes = quotes;
	}

	final HkOrderPanel owner;
	private final TradeData quotes;

	@Override
	public final void run()
	{
		// The loop does not stop at a match, so if several entries carry the symbol, each one is
		// applied and the last one wins.
		for( PriceInfo oneQuote : quotes.getPrices() )
		{
			// The symbol is the plain integer followed by ".HK", so stockCode 700 matches "700.HK"
			// but not a zero-padded "0700.HK".
			if( oneQuote.getSymbol().equals( Integer.toString( owner.stockCode ) + ".HK" ) )
			{
				if( oneQuote.getCode() == null || oneQuote.getCode().length() <= 0 || !StockCodeValidator.isValid( oneQuote.getCode() ) )
				{
					owner.resetFields();
					owner.resultCallback.dismissLoading();
					DensityUtils.showMessage((Context) owner.activity, owner.activity.getText(StringIds.stockNotFound).toString());
				}
				else
				{
					owner.setProductName( oneQuote.getName() );
					owner.quoteType = oneQuote.getQuoteType();
					owner.subscriptionType = oneQuote.getSubscriptionType();
					owner.lotSize = oneQuote.getLotSize();
					owner.setLotSizeView( oneQuote.getLotSize() );
					owner.fillPriceLadder( oneQuote.getReferencePrice() );

					owner.updateNominalPrice( oneQuote.getPrice() );

					String priceChange = NumberFormatter.getInstance().format( 3, oneQuote.getChange() );
					String priceChangePer = NumberFormatter.getInstance().format( 4, oneQuote.getChangePercent() );
					// A null or empty formatted value blanks the change text in the unchanged
					// colour; otherwise the sign of the raw change picks the colour.
					if( priceChange == null || priceChangePer == null || "".equals( priceChange ) || "".equals( priceChangePer ) )
					{
						owner.changeText.setText( "" );
						owner.changeText.setTextColor( Color.parseColor( PriceColors.unchangedColor ) );
					}
					else
					{
						owner.changeText.setText( priceChange + "(" + priceChangePer + "%)" );
						if( oneQuote.getChange() > 0 )
						{
							owner.changeText.setTextColor( Color.parseColor( PriceColors.upColor ) );
						}
						else if( oneQuote.getChange() < 0 )
						{
							owner.changeText.setTextColor( Color.parseColor( PriceColors.downColor ) );
						}
						else
						{
							owner.changeText.setTextColor( Color.parseColor( PriceColors.unchangedColor ) );
						}
					}

					owner.populateHotkey( owner.subscriptionType );
					// checkAmendOrder is always false here, and the quote balance goes both to the
					// listener and to the shared store.
					owner.updateListener.onUpdate( false, quotes.isCheckMarkedOrder(), quotes.getQuoteBalance(), quotes.getUserMarkedCode() );
					SharedDataStore.getInstance().put( "CURRENT_QUOTE_BALANCE", Integer.valueOf( quotes.getQuoteBalance() ) );
				}
			}
		}
	}
}
