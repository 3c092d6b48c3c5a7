/*
 * Dismisses the loading dialog, then re-renders the page in HKEX mode, without reading or storing
 * any quote data.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.util.ui.DensityUtils;

final class HkexStatusTask implements Runnable
{
    final AccountTradeTab page;

    HkexStatusTask(AccountTradeTab page)
    {
        this.page = page;
    }

    public final void run()
    {
        DensityUtils.dismissDialog(TabTags.loadingDialog);
        page.renderQuotes("HKEX");
    }
}
