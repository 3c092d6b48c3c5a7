/*
 * Applies a push quote snapshot to the order panel's stock. A missing or invalid entry ends
 * loading, clears the copied-price flag and shows a toast chosen by the account's market types;
 * for MT_CCOG or MT_CCOG_SZ accounts it also stops refresh. A valid entry seeds the board type,
 * lot ladder and price ladder once. Then, on every update, it sets the nominal, buy and sell
 * prices and a coloured change text, notifies the page host, and keeps the entry as currentQuote
 * for the next comparison.
 */
package com.evvevik.ayers.tradepage.order;

import android.graphics.Color;
import android.widget.Toast;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.ayers.tradepage.activity.resource.StringIds;
import com.evvevik.gui.effect.FlashAnimator;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.push.model.QuoteUsage;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.StockCodeValidator;

final class UpdateQuoteTask implements Runnable
{
	UpdateQuoteTask( OrderPanel owner, final QuoteSnapshot quote )
	{
		this.owner = owner;
		this.quote = quote;
	}

	final OrderPanel owner;
	private final QuoteSnapshot quote;

	@Override
	public final void run()
	{
		QuoteDetail oneQuote =  quote.getQuotes().get( String.format( owner.activity.getString( StringIds.stockCodeFormat ), owner.stockCode ) );
		QuoteUsage pushDataType = quote.getQuoteUsage();
		
		if( oneQuote == null || oneQuote.getCode() == null || oneQuote.getCode().length() <= 0 || !StockCodeValidator.isValid( oneQuote.getCode() ) )
		{
			owner.resultCallback.dismissLoading();
			owner.fromCopiedPrice.set(false);
			
			// The case with both CCOG types is tested first because either type alone would match
			// a later branch; a duration of 1 is Toast.LENGTH_LONG.
			if( AccountInfo.getInstance().getMarketTypes().contains( "MT_CCOG" ) && AccountInfo.getInstance().getMarketTypes().contains( "MT_CCOG_SZ" ) )
			{
				Toast.makeText( owner.activity, owner.activity.getText( StringIds.invalidStockCcogAll ), 1 ).show();
			}
			else if( AccountInfo.getInstance().getMarketTypes().contains( "MT_CCOG" ) )
			{
				Toast.makeText( owner.activity, owner.activity.getText( StringIds.invalidStockCcog ), 1 ).show();
			}
			else if( AccountInfo.getInstance().getMarketTypes().contains( "MT_CCOG_SZ" ) )
			{
				Toast.makeText( owner.activity, owner.activity.getText( StringIds.invalidStockCcogSz ), 1 ).show();
			}
			else
			{
				Toast.makeText( owner.activity, owner.activity.getText( StringIds.stockNotFound ), 1 ).show();
			}
			
			if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
			{	
				owner.stopRefresh();
			}
		}
		else
		{
			// compareAndSet runs before the copied-price test, so an update that arrives while
			// fromCopiedPrice is true still sets queryInProgress and skips the one-time seeding.
			if( owner.queryInProgress.compareAndSet( false, true ) && ! owner.fromCopiedPrice.get() )
			{
				owner.boardType = Byte.valueOf( oneQuote.getBoardType() );
				owner.lotSize = oneQuote.getLotSize();
				owner.fillLotLadder( owner.lotSize );

				// If neither side is checked, no price ladder is filled, but loading still ends
				// below.
				if( owner.buyRadio.isChecked() )
				{
					// Only a price above zero is used: a buy price of 0 with a nominal price of
					// 10.5 seeds the ladder at 10.5, and if both are 0 the ladder stays unfilled.
					if( oneQuote.getBuyPrice() > 0 )
					{
						owner.fillPriceLadder( oneQuote.getBuyPrice() );
					}
					else if( oneQuote.getNominalPrice() > 0 )
					{
						owner.fillPriceLadder( oneQuote.getNominalPrice() );
					}
				}
				else if( owner.sellRadio.isChecked() )
				{
					if( oneQuote.getSellPrice() > 0 )
					{
						owner.fillPriceLadder( oneQuote.getSellPrice() );
					}
					else if( oneQuote.getNominalPrice() > 0 )
					{
						owner.fillPriceLadder( oneQuote.getNominalPrice() );
					}
				}
				
				owner.resultCallback.dismissLoading();
			}
			
			// The copied-price flag lasts for one valid update: this line clears it and ends the
			// loading that the seeding block skipped.
			if(owner.fromCopiedPrice.compareAndSet(true, false))
				owner.resultCallback.dismissLoading();
			
			owner.updateNominalPrice( oneQuote.getNominalPrice() );
			owner.updateBuyPrice( oneQuote.getBuyPrice() );
			owner.updateSellPrice( oneQuote.getSellPrice() );

			String priceChange = OrderPanel.formatPrice( oneQuote.getChange() );
			String priceChangePer = OrderPanel.formatPrice( oneQuote.getChangePercent() );

			if( priceChange == null || priceChangePer == null || "".equals( priceChange ) || "".equals( priceChangePer ) )
			{
				owner.changeView.setText( "" );
				owner.changeView.setTextColor( Color.parseColor( PriceColors.unchangedColor ) );
			}
			else
			{
				owner.changeView.setText( priceChange + "(" + priceChangePer + "%)" );
				if( oneQuote.getChange() > 0 )
				{
					owner.changeView.setTextColor( Color.parseColor( PriceColors.upColor ) );
				}
				else if( oneQuote.getChange() < 0 )
				{
					owner.changeView.setTextColor( Color.parseColor( PriceColors.downColor ) );
				}
				else
				{
					owner.changeView.setTextColor( Color.parseColor( PriceColors.unchangedColor ) );
				}
				// currentQuote still holds the previous entry here, so the change view flashes
				// only when the change differs from the last update, and the first quote never
				// flashes.
				if (owner.currentQuote != null && (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST")) && oneQuote.getChange() != owner.currentQuote.getChange())
				{
					FlashAnimator.getInstance().flash(owner.activity, owner.changeView, 0, false);
				}
			}
			// checkAmendOrder is passed as true here, with the balance taken from the snapshot's
			// quote usage.
			owner.pageHost.onUpdate( true, quote.isCheckMarkedOrder(), pushDataType.getQuoteBalance(), quote.getUserMarkedCode() );
			owner.currentQuote = oneQuote;
		}
	}
}
