/*
 * Runnable posted by OrderTabView.setRecords that rebuilds that view's table from its stored
 * records.
 */
package com.evvevik.ayers.accountpage.trade;

final class RefreshTableTask implements Runnable {

   final OrderTabView page;

   RefreshTableTask(OrderTabView p) {
      this.page = p;
   }

   public final void run() {
      this.page.populateTable();
   }
}
