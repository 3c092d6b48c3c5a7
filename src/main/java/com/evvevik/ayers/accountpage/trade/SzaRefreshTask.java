/*
 * Renders the page in SZA mode. It then calls refreshNow when the account's market types include
 * either of the two listed entries, and startRefresh otherwise, the same as the SHA task.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.core.account.AccountInfo;

final class SzaRefreshTask implements Runnable
{
    final AccountTradeTab page;

    SzaRefreshTask(AccountTradeTab page)
    {
        this.page = page;
    }

    public final void run()
    {
        page.renderQuotes("SZA");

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
