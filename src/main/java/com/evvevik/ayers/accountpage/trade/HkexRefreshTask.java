/*
 * Dismisses the shared loading dialog held in TabTags, then rebuilds the page's HKEX table, so the
 * dialog is closed even if populating throws.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.util.ui.DensityUtils;

final class HkexRefreshTask implements Runnable {

   final AccountPage page;

   HkexRefreshTask(AccountPage p) {
      this.page = p;
   }

   public final void run() {
      DensityUtils.dismissDialog(TabTags.loadingDialog);
      this.page.populateTable("HKEX");
   }
}
