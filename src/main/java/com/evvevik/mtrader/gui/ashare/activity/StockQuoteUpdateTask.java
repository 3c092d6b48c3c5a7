/*
 * Fills the native quote screen from the snapshot entry for the activity's current stock code:
 * prices, volume, turnover, year range, lot size, currency, spread, bid and ask with queue size,
 * quote bar, suspension mark and update time. It writes straight into the activity's view fields
 * and its quoteData, and closes the loading dialog after a fill or a rejection. For a rejected
 * code it picks a toast by the account's market types, may cancel further tasks, and clears the
 * stored code.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.southchina.R;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.StockCodeValidator;

/**
 * Applies one snapshot. A valid entry fills the quote fields. An entry with an invalid code shows
 * an out-of-list toast. No entry changes nothing.
 */
final class StockQuoteUpdateTask implements Runnable {
    final AShareNativeQuoteActivity activity;
    private final QuoteSnapshot snapshot;
    private final Context context;

    StockQuoteUpdateTask(AShareNativeQuoteActivity activity, QuoteSnapshot snapshot, Context context) {
        this.activity = activity;
        this.snapshot = snapshot;
        // The context is used only to show the toasts below.
        this.context = context;
    }

    public final void run() {
        // Looked up under the activity's current code; the entry must exist and carry a code that
        // passes the validator.
        QuoteDetail quoteData = this.snapshot.getQuotes().get(this.activity.stockCode);
        if(quoteData != null && quoteData.getCode() != null && quoteData.getCode().length() > 0 && StockCodeValidator.isValid(quoteData.getCode())) {
            // quoteData is stored before the suspension check further down, which reads it back
            // from the activity.
            this.activity.startBoardTask();
            this.activity.quoteData = quoteData;
            this.activity.openPrice.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getOpen()));
            this.activity.prevClosePrice.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getPrevClose()));
            this.activity.dayHighPrice.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getDayHigh()));
            this.activity.dayLowPrice.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getDayLow()));
            this.activity.volume.setText(NumberFormatter.getInstance().format(6, quoteData.getVolume()));
            // Turnover is turned into a Double and truncated toward zero before formatting, so
            // 1234.9 becomes 1234.
            this.activity.turnover.setText(NumberFormatter.getInstance().format(5, Double.valueOf(quoteData.getTurnover()).longValue()));
            this.activity.yearHighPrice.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getYearHigh()));
            this.activity.yearLowPrice.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getYearLow()));
            // Lot size is narrowed from long to int before formatting; the first argument picks
            // the NumberFormatter format.
            this.activity.lotSize.setText(NumberFormatter.getInstance().format(15, Long.valueOf(quoteData.getLotSize()).intValue()));
            this.activity.currency.setText(quoteData.getCurrency());
            this.activity.spread.setText(AShareNativeQuoteActivity.formatPrice(quoteData.getSpread()));

            try {
                // Shows the price followed by the top-of-queue size in parentheses. The size is
                // left off when the queue is empty or the size empty or "0". Any exception here
                // blanks only this field instead of stopping the whole update.
                String bidText = AShareNativeQuoteActivity.formatPrice(quoteData.getBuyPrice());
                if(quoteData.getBidQueue() != null && !quoteData.getBidQueue().isEmpty() && quoteData.getBidQueue().get(0) != null) {
                    String bidSize = AShareNativeQuoteActivity.formatVolume(quoteData.getBidQueue().get(0).getQuantity());
                    if(bidSize != null && !"".equalsIgnoreCase(bidSize) && !"0".equalsIgnoreCase(bidSize)) {
                        // A formatted price P with a queue size of 200 gives "P(200)", while a
                        // size of "0" leaves just P.
                        bidText = bidText + "(" + bidSize + ")";
                    }
                }

                this.activity.bidPriceWithShares.setText(bidText);
            } catch (Exception ex) {
                this.activity.bidPriceWithShares.setText("");
            }

            try {
                // Same rule as the bid field, using the sell price and the first ask queue entry.
                String askText = AShareNativeQuoteActivity.formatPrice(quoteData.getSellPrice());
                if(quoteData.getAskQueue() != null && !quoteData.getAskQueue().isEmpty() && quoteData.getAskQueue().get(0) != null) {
                    String askSize = AShareNativeQuoteActivity.formatVolume(quoteData.getAskQueue().get(0).getQuantity());
                    if(askSize != null && !"".equalsIgnoreCase(askSize) && !"0".equalsIgnoreCase(askSize)) {
                        askText = askText + "(" + askSize + ")";
                    }
                }

                this.activity.askPriceWithShares.setText(askText);
            } catch (Exception ex) {
                this.activity.askPriceWithShares.setText("");
            }

            this.activity.updateQuoteBar(quoteData.getNominalPrice(), quoteData.getChange(), quoteData.getChangePercent());
            // A trading stock hides the suspension image here; a suspended one shows it below,
            // after the update time is set.
            if(!quoteData.isSuspended()) {
                this.activity.suspensionImage.setVisibility(View.GONE);
            }

            if(this.activity.lastUpdateText != null) {
                this.activity.lastUpdateText.setText(this.snapshot.getUpdateTime());
            }

            if(this.activity.quoteData.isSuspended() && this.activity.suspensionImage != null) {
                this.activity.suspensionImage.setVisibility(View.VISIBLE);
            }

            // Dismissed last, so the dialog stays up until every field has been written.
            AShareNativeQuoteActivity.dismissLoadingDialog();
        } else if(quoteData != null) {
            AShareNativeQuoteActivity.dismissLoadingDialog();
            // Both SH and SZ give the combined message, SZ alone gives the SZ message, and SH
            // alone or neither gives the SH message.
            if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
                Toast.makeText(this.context, R.string.out_of_sh_sz_stock_list, Toast.LENGTH_LONG).show();
            } else if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
                Toast.makeText(this.context, R.string.out_of_sz_stock_list, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this.context, R.string.out_of_sh_stock_list, Toast.LENGTH_LONG).show();
            }

            // Further tasks are cancelled only for accounts holding one of these modules.
            // clearStockCode runs in either case.
            if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST")) {
                this.activity.cancelTasks();
            }

            this.activity.clearStockCode();
        }

    }
}
