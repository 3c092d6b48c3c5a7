/*
 * Runnable that copies daily and remaining quota from a QuoteSummary into the activity's quota
 * labels, one market at a time.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import com.evvevik.quote.data.response.QuoteSummary;
import com.evvevik.core.account.AccountInfo;

/**
 * Posted to the UI thread. Each market's fields are written only when its module code is held,
 * matching the views created in onCreate; otherwise those TextViews are null.
 */
final class QuotaDisplayTask implements Runnable {
    final AShareQuoteMainActivity activity;
    private final QuoteSummary summary;

    QuotaDisplayTask(AShareQuoteMainActivity activity, QuoteSummary summary) {
        this.activity = activity;
        this.summary = summary;
    }

    public final void run() {

        if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
            // The flag pair (true, false) selects the values shown in the SH labels.
            activity.shDailyQuotaText.setText(this.summary.getDailyQuota(true, false));
            activity.shRemainingQuotaText.setText(this.summary.getRemainingQuota(true, false));
        }

        if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
            // The pair (false, true) fills the SZ labels; an account holding both codes gets both
            // pairs written.
            activity.szDailyQuotaText.setText(this.summary.getDailyQuota(false, true));
            activity.szRemainingQuotaText.setText(this.summary.getRemainingQuota(false, true));
        }

    }
}
