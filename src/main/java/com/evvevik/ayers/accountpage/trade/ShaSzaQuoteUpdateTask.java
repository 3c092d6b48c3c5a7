/*
 * Applies a QuoteSnapshot from the push service to AccountTradeTab. The market is decided once,
 * from the first key in the map: a key that passes isSixDigitCode renders SHA, and any other key
 * renders SZA. That choice also sets which snapshot field keeps the batch. Each quote whose
 * numeric code, formatted with stockCodeFormat, appears in shCodes or szCodes is stored in
 * shPriceInfos or szPriceInfos under its integer code, and its name is set on the page. The
 * snapshot and update time are stored only when at least one quote matched; the loading dialog is
 * dismissed in every case.
 */
package com.evvevik.ayers.accountpage.trade;

import android.widget.TextView;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.util.ui.DensityUtils;

final class ShaSzaQuoteUpdateTask implements Runnable
{
    final AccountTradeTab page;
    private final QuoteSnapshot quotes;

    ShaSzaQuoteUpdateTask(AccountTradeTab page, QuoteSnapshot quotes)
    {
        this.page = page;
        this.quotes = quotes;
    }

    public final void run()
    {
        boolean hasNew = false;
        // firstRun limits the market choice to the first key. An empty map renders nothing and
        // leaves hasNew false.
        boolean firstRun = true;
        boolean isSh = false;
        boolean isSz = false;

        for (String key : quotes.getQuotes().keySet())
        {
            if (firstRun)
            {
                if (StockCodeValidator.isSixDigitCode(key))
                {
                    page.renderQuotes("SHA");
                    isSh = true;
                }
                else
                {
                    page.renderQuotes("SZA");
                    isSz = true;
                }
                firstRun = false;
            }

            QuoteDetail priceInfo = (QuoteDetail) quotes.getQuotes().get(key);

            // Codes that are there and numeric are formatted with the stockCodeFormat string before
            // being looked up in the SH or SZ code lists; the others are skipped.
            if (priceInfo != null && priceInfo.getCode() != null && priceInfo.getCode().length() > 0 && DensityUtils.isNumeric(priceInfo.getCode()) && (page.shCodes.contains(String.format(page.activity.getString(StringIds.stockCodeFormat), Integer.valueOf(priceInfo.getCode()))) || page.szCodes.contains(String.format(page.activity.getString(StringIds.stockCodeFormat), Integer.valueOf(priceInfo.getCode())))))
            {
                // Routes the quote by its code. A six-digit code goes to the SH map, and its name
                // is set under the raw key. Otherwise a code that passes isValidCode goes to the
                // SZ map, with the key parsed as an integer so leading zeros drop, for example
                // "0123" becomes "123".
                Integer tempKey = Integer.valueOf(priceInfo.getCode());
                if (StockCodeValidator.isSixDigitCode(priceInfo.getCode()))
                {
                    page.shPriceInfos.put(tempKey, priceInfo);
                    page.setName(key, priceInfo.getName(), "SHA");
                }
                else if (StockCodeValidator.isValidCode(priceInfo.getCode()))
                {
                    page.szPriceInfos.put(tempKey, priceInfo);
                    page.setName(String.valueOf(Integer.valueOf(key)), priceInfo.getName(), "SZA");
                }
                // Set whenever the code matched a list, even if it passed neither validator and
                // was stored nowhere.
                hasNew = true;
            }
        }

        if (hasNew)
        {
            // Only one snapshot field is replaced, chosen by the first key rather than by each
            // quote.
            if (isSh)
            {
                page.shSnapshot = quotes;
            }
            else if (isSz)
            {
                page.szSnapshot = quotes;
            }

            ((TextView) page.tabView.findViewById(ViewIds.updateTimeText)).setText(page.activity.getText(StringIds.lastUpdate) + quotes.getUpdateTime());
        }

        DensityUtils.dismissDialog(TabTags.loadingDialog);
    }
}
