/*
 * Asks the push service for a quote on the owner panel's single stock. The request uses the
 * formatted code, the session credentials from AppConfig, the trade type mapped from the owner's
 * language id, and the owner's order type codes and market types.
 */
package com.evvevik.ayers.tradepage.order;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.ayers.tradepage.activity.resource.StringIds;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.streamer.type.TradeTypes;
import java.util.ArrayList;

final class SubscribeTask implements Runnable
{
	SubscribeTask( OrderPanel owner ){ this.owner = owner; }
	final OrderPanel owner;

	@Override
	public final void run()
	{
		ArrayList<String> stockCodeList = new ArrayList<String>();
		stockCodeList.add( String.format( owner.activity.getString( StringIds.stockCodeFormat ), owner.stockCode ) );
		try
		{
			// The market follows the code: 600519 is at least 600000 and goes to "SH", while 1
			// goes to "SZ". Failures are only printed, and the request is not retried.
			PushRequester.getInstance().requestQuote( AppConfig.getInstance().getUserId(), 
					AppConfig.getInstance().getLoginId(), 
					AppConfig.getInstance().getSessionToken(), 
					TradeTypes.fromLanguageId( owner.tradeType ), 
					stockCodeList, 
					owner.orderTypeCodes,
					true,
					owner.marketTypes, owner.stockCode >= 600000 ? "SH" : "SZ");
		}
		catch( IllegalArgumentException e )
		{
			e.printStackTrace();
		}
		catch( ParseException e )
		{
			e.printStackTrace();
		}
	}
}
