package com.evvevik.ayers.accountpage.trade;

import com.evvevik.trading.order.hkex.HkexOrder;

final class HkexOrderTask implements Runnable {
   private final HkexOrder order;
   final AccountPage page;

   HkexOrderTask(AccountPage parent, HkexOrder message) {
      this.page = parent;
      this.order = message;
   }

   /**
    * Adds one HKEX order built from the message's order number, stock code and quantity.
    */
   public final void run() {
      this.page.addOrder(this.order.getOrderNo(), this.order.getStockCode(), this.order.getQuantity(), "HKEX");
   }
}
