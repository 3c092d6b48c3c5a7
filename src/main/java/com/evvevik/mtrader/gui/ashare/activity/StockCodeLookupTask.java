/*
 * Checks the entry for the activity's current stock code in one quote snapshot. A valid entry puts
 * the stock name in the sub-menu, shows the quote table and starts the quote task. Otherwise it
 * dismisses the loading dialog, hides the table, shows the invalid-code message and clears the
 * stored code.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.view.View;

import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.southchina.R;
import com.evvevik.util.StockCodeValidator;

final class StockCodeLookupTask implements Runnable {
    final AShareNativeQuoteActivity activity;
    private final QuoteSnapshot snapshot;

    StockCodeLookupTask(AShareNativeQuoteActivity activity, QuoteSnapshot snapshot) {
        this.activity = activity;
        this.snapshot = snapshot;
    }

    public final void run() {

        // Keyed by the code held on the activity, so the snapshot must carry an entry under
        // exactly that code to reach the valid branch.
        QuoteDetail detail = this.snapshot.getQuotes().get(this.activity.stockCode);
        // A missing map entry, a null or empty code, or one rejected by StockCodeValidator.isValid all
        // count as invalid.
        if(detail != null && detail.getCode() != null && detail.getCode().length() > 0 && StockCodeValidator.isValid(detail.getCode())) {
            if(this.activity.subMenuText != null) {
                this.activity.subMenuText.setText(detail.getName());
            }

            this.activity.basicQuoteTable.setVisibility(View.VISIBLE);
            this.activity.startQuoteTask();
        } else {
            // Only the failure branch closes the loading dialog here; on success the dialog is
            // left for the quote task started above.
            AShareNativeQuoteActivity.dismissLoadingDialog();
            this.activity.basicQuoteTable.setVisibility(View.GONE);
            this.activity.subMenuText.setText(R.string.invalid_stock_code_message);
            this.activity.clearStockCode();
        }
    }
}
