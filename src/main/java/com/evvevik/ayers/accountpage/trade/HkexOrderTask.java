package com.evvevik.ayers.accountpage.trade;

import com.evvevik.quote.message.response.PriceResponse;

final class HkexOrderTask implements Runnable {
   private final PriceResponse order;
   final AccountPage page;

   HkexOrderTask(AccountPage parent, PriceResponse message) {
      this.page = parent;
      this.order = message;
   }

   /**
    * Writes the HKEX price tick into the stock's row, flashing the row when the price moved.
    */
   public final void run() {
      this.page.updatePrice(this.order.getCode(), this.order.getPrice(), true, "HKEX");
   }
}
