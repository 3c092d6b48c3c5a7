/*
 * Checks a quote snapshot for the owner panel's stock and decides how further quotes are fetched.
 * The stock is looked up by the owner's code, formatted with the stockCodeFormat string resource.
 * If the entry is absent or invalid, loading ends and a stock-not-found message is shown.
 * Otherwise the product name is shown, and the account's market types choose between continuous
 * refresh, a single refresh, or neither.
 */
package com.evvevik.ayers.tradepage.order;

import android.content.Context;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.ayers.tradepage.activity.resource.StringIds;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.util.ui.DensityUtils;

final class ApplyQuoteTask implements Runnable
{
	ApplyQuoteTask( OrderPanel owner, final QuoteSnapshot quote )
	{
		this.owner = owner;
		this.quote = quote;
	}

	final OrderPanel owner;
	private final QuoteSnapshot quote;

	@Override
	public final void run()
	{
		QuoteDetail oneQuote = quote.getQuotes().get(String.format( owner.activity.getString( StringIds.stockCodeFormat ), owner.stockCode ) );
		
		// The checks short-circuit, so getCode only runs on a non-null entry; an empty code, or
		// one StockCodeValidator rejects, also counts as not found.
		if( oneQuote == null || oneQuote.getCode() == null || oneQuote.getCode().length() <= 0 || !StockCodeValidator.isValid( oneQuote.getCode() ) )
		{
			owner.resultCallback.dismissLoading();
			DensityUtils.showMessage((Context) owner.activity, owner.activity.getText(StringIds.stockNotFound).toString());
		}
		else
		{
			owner.setProductName( oneQuote.getName() );
			// The branches are tried in order, so an account holding both MT_CCOG and MT_CIIS_6_SS
			// gets startRefresh for a six-digit code and refreshOnce otherwise.
			if((AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && StockCodeValidator.isSixDigitCode(String.format( owner.activity.getString( StringIds.stockCodeFormat ), owner.stockCode )))
				|| (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") && StockCodeValidator.isValidCode(String.format( owner.activity.getString( StringIds.stockCodeFormat ), owner.stockCode )))
				|| (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST") && StockCodeValidator.isSixDigitCode(String.format( owner.activity.getString( StringIds.stockCodeFormat ), owner.stockCode ))))
			{	
				// dismissLoading is not called here on either refresh path.
				owner.startRefresh();
			}
			else if(AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_SS") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_DL"))
			{
				owner.refreshOnce();
			}
			else
			{
				owner.resultCallback.dismissLoading();
			}
		}
	}
}
