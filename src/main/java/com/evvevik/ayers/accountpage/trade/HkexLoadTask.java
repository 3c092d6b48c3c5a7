/*
 * Runnable that rebuilds the page's table for the HKEX market through populateTable.
 */
package com.evvevik.ayers.accountpage.trade;

final class HkexLoadTask implements Runnable {

   final AccountPage page;

   HkexLoadTask(AccountPage p) {
      this.page = p;
   }

   public final void run() {
      this.page.populateTable("HKEX");
   }
}
