/*
 * Applies one quote snapshot to the page: the first key decides whether the SHA or SZA table is
 * rebuilt, then each watched entry is stored in shaDetails or szaDetails and its nominal price is
 * written into the table. When at least one entry passed the filter, the snapshot is kept on the
 * page and the total label shows its update time. The loading dialog in TabTags is dismissed on
 * every normal exit, including an empty snapshot.
 */
package com.evvevik.ayers.accountpage.trade;

import android.widget.TextView;

import java.util.Iterator;

import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;

final class OrderBatchTask implements Runnable {
   private final QuoteSnapshot orders;
   final AccountPage page;

   OrderBatchTask(AccountPage parent, QuoteSnapshot message) {
      this.page = parent;
      this.orders = message;
   }

   public final void run() {
      boolean valid = false;
      boolean start = false;
      boolean sza = false;
      boolean sha = false;
      Iterator keys = this.orders.getQuotes().keySet().iterator();

      // The inner do-while pulls keys until one passes the filter; the branch at its top ends the
      // whole method once the keys run out.
      while(true) {
         String key;
         QuoteDetail detail;
         do {
            if (!keys.hasNext()) {
               if (valid) {
                  if (sha) {
                     // Only one of the two fields is written per batch, chosen by the first key,
                     // even when later entries fall in the other market.
                     this.page.snapshot = this.orders;
                  } else if (sza) {
                     this.page.altSnapshot = this.orders;
                  }

                  ((TextView)this.page.root.findViewById(ViewIds.TOTAL_TEXT)).setText(this.page.activity.getText(StringIds.TOTAL_LABEL) + this.orders.getUpdateTime());
               }

               DensityUtils.dismissDialog(TabTags.loadingDialog);
               return;
            }

            key = (String)keys.next();
            // the first key decides which market gets loaded
            if (!start) {
               if (StockCodeValidator.isSixDigitCode(key)) {
                  this.page.populateTable("SHA");
                  sha = true;
               } else {
                  this.page.populateTable("SZA");
                  sza = true;
               }

               start = true;
            }

            // An entry passes when its code is non-empty and numeric and either shaCodes holds it
            // unchanged or szaCodes holds it after the parsed number is formatted with
            // CODE_FORMAT.
            detail = (QuoteDetail)this.orders.getQuotes().get(key);
            // skip entries that have no numeric code or are not watched
         } while(detail == null || detail.getCode() == null || detail.getCode().length() <= 0 || !DensityUtils.isNumeric(detail.getCode()) || !this.page.shaCodes.contains(detail.getCode()) && !this.page.szaCodes.contains(String.format(this.page.activity.getString(StringIds.CODE_FORMAT), Integer.valueOf(detail.getCode()))));

         Integer code = Integer.valueOf(detail.getCode());
         // codes of 600000 and above go to the SHA list
         if (code 
          >= 600000) {
            this.page.shaDetails.put(code, detail);
            // The row is addressed by the map key parsed as an int, while the detail maps use the
            // parsed code, so a code of "000001" is stored under 1 and, being below 600000, lands
            // in szaDetails.
            this.page.updatePrice(Integer.valueOf(key).intValue(), detail.getNominalPrice(), false, "SHA");
         } else {
            this.page.szaDetails.put(code, detail);
            this.page.updatePrice(Integer.valueOf(key).intValue(), detail.getNominalPrice(), false, "SZA");
         }

         valid = true;
      }
   }
}
