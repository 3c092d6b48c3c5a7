/*
 * Rebuilds the page's SHA table, then calls startRefresh, or refreshOnce when the account's market
 * types contain MT_CIIS_6_SS or MT_CIIS_6_DL.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.core.account.AccountInfo;

final class ShaLoadTask implements Runnable {

   final AccountPage page;

   ShaLoadTask(AccountPage p) {
      this.page = p;
   }

   public final void run() {
      this.page.populateTable("SHA");
      if (!AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_SS") && !AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_DL")) {
         this.page.startRefresh();
      } else {
         this.page.refreshOnce();
      }

   }
}
