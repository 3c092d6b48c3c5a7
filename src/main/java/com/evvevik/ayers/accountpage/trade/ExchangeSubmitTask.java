/*
 * Sends quote requests through PushRequester for the SH and SZ code lists held by AccountTradeTab.
 * A request goes out for a market only when its radio is checked and its code list has at least
 * one entry. Both requests use the page's marketMode, fieldCodes and marketTypes, plus the user,
 * session and login values from AppConfig. They differ in the code list, the exchange tag and the
 * boolean flag, which is derived from the account's market types. A failure in the SH request is
 * printed and does not stop the SZ request.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;

final class ExchangeSubmitTask implements Runnable
{
    final AccountTradeTab page;

    ExchangeSubmitTask(AccountTradeTab page)
    {
        this.page = page;
    }

    public final void run()
    {
        if (page.shRadio.isChecked() && page.shCodes.size() > 0)
        {
            // The flag is true when the account's market types include either of these two
            // entries; it becomes the boolean argument of requestQuote.
            boolean needBondReq = AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST");

            try
            {
                PushRequester.getInstance().requestQuote(AppConfig.getInstance().getUserId(), AppConfig.getInstance().getSessionToken(), AppConfig.getInstance().getLoginId(), TradeTypes.fromLanguageId(page.marketMode), page.shCodes, page.fieldCodes, needBondReq,
                        page.marketTypes, "SH");
            }
            catch (IllegalArgumentException e)
            {
                // Errors are only printed, so control falls through to the SZ block below.
                e.printStackTrace();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }

        if (page.szRadio.isChecked() && page.szCodes.size() > 0)
        {
            // The SZ request checks a single market type of its own for the same flag.
            boolean needSzCcogReq = AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ");

            try
            {
                PushRequester.getInstance().requestQuote(AppConfig.getInstance().getUserId(), AppConfig.getInstance().getSessionToken(), AppConfig.getInstance().getLoginId(), TradeTypes.fromLanguageId(page.marketMode), page.szCodes, page.fieldCodes, needSzCcogReq,
                        page.marketTypes, "SZ");
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
    }
}
