/*
 * Renders the page in SHA mode. It then calls refreshNow when the account's market types include
 * either of the two listed entries, and startRefresh otherwise.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.core.account.AccountInfo;

final class ShaRefreshTask implements Runnable
{
    final AccountTradeTab page;

    ShaRefreshTask(AccountTradeTab page)
    {
        this.page = page;
    }

    public final void run()
    {
    		page.renderQuotes("SHA");

        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_SS") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_DL"))
        {
            page.refreshNow();
        }
        else
        {
            page.startRefresh();
        }
    }
}
