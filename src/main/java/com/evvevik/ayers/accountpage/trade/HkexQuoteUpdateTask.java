/*
 * Applies an HKEX quote batch to AccountTradeTab. It renders the HKEX view first, then walks every
 * price in the batch. Each price whose symbol, with ".HK" removed, is in selectedCodes and whose
 * code is non-empty and numeric gets its price and name written to the page and is stored in
 * hkPriceInfos under its integer code. The batch becomes page.tradeData, and the update time is
 * shown, only when at least one price matched. The loading dialog is dismissed in every case.
 */
package com.evvevik.ayers.accountpage.trade;

import android.widget.TextView;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.util.ui.DensityUtils;

import java.util.Iterator;

final class HkexQuoteUpdateTask implements Runnable
{
    final AccountTradeTab page;
    private final TradeData quotes;

    HkexQuoteUpdateTask(AccountTradeTab page, TradeData quotes)
    {
        this.page = page;
        this.quotes = quotes;
    }

    public final void run()
    {
        boolean hasNew = false;

        Iterator<PriceInfo> iter = quotes.getPrices().iterator();

        page.renderQuotes("HKEX");

        while (iter.hasNext())
        {
            PriceInfo priceInfo = iter.next();
            // For example, symbol "00700.HK" is looked up as "00700". The numeric check on the
            // code guards the parseInt below from a NumberFormatException.
            if (page.selectedCodes.contains(priceInfo.getSymbol().replace(".HK", "")) && priceInfo.getCode() != null && priceInfo.getCode().length() > 0 && DensityUtils.isNumeric(priceInfo.getCode()))
            {
                String stockCode = priceInfo.getSymbol().replace(".HK", "");
                int key = Integer.parseInt(priceInfo.getCode());

                page.updatePrice(stockCode, priceInfo.getPrice(), "HKEX");
                page.setName(stockCode, priceInfo.getName(), "HKEX");

                // A later price with the same integer code replaces the earlier entry.
                page.hkPriceInfos.put(key, priceInfo);

                hasNew = true;
            }
        }

        // A batch with no matching prices leaves the previous tradeData and update time in place.
        if (hasNew)
        {
            page.tradeData = quotes;

            ((TextView) page.tabView.findViewById(ViewIds.updateTimeText)).setText(page.activity.getText(StringIds.lastUpdate) + quotes.getUpdateTime());
        }
        DensityUtils.dismissDialog(TabTags.loadingDialog);
    }
}
