/*
 * Sends push quote requests for the page's SH and SZ code lists through PushRequester, one call
 * per exchange. A list is requested only when it is non-empty and its radio button is checked, so
 * both, either or neither call can happen in one run. Both calls share the credentials from
 * AppConfig, the trade type derived from page.mode, fixedCodes and markets; only the code list,
 * the boolean flag and the exchange string differ.
 */
package com.evvevik.ayers.accountpage.trade;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;

final class ExchangeQueryTask implements Runnable {

   final AccountPage page;

   ExchangeQueryTask(AccountPage p) {
      this.page = p;
   }

   public final void run() {
      try {
         if (this.page.shaCodes.size() > 0 && this.page.shaRadio.isChecked()) {
            // True when the account's market types include MT_CCOG or MT_CIIS_6_ST; the SZ block
            // below checks MT_CCOG_SZ in place of MT_CCOG.
            boolean ccog = AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST");
            PushRequester.getInstance().requestQuote(
                AppConfig.getInstance().getUserId(), 
                AppConfig.getInstance().getSessionToken(), 
                AppConfig.getInstance().getLoginId(), 
                TradeTypes.fromLanguageId(this.page.mode), 
                this.page.shaCodes, 
                this.page.fixedCodes, 
                ccog, 
                this.page.markets, 
                "SH"
            );
         } 
      } catch (IllegalArgumentException e) {
         // Both exception types are printed and swallowed, so run never reports a failed request
         // to whoever scheduled it.
         e.printStackTrace();
      } catch (ParseException e) {
         e.printStackTrace();
      }

      // Runs whether or not the SH subscription failed.
      try {
         if (this.page.szaCodes.size() > 0 && this.page.szaRadio.isChecked()) {
            boolean ccog = AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST");
            PushRequester.getInstance().requestQuote(
                AppConfig.getInstance().getUserId(), 
                AppConfig.getInstance().getSessionToken(), 
                AppConfig.getInstance().getLoginId(), 
                TradeTypes.fromLanguageId(this.page.mode), 
                this.page.szaCodes, 
                this.page.fixedCodes, 
                ccog, 
                this.page.markets, 
                "SZ"
            );
         }
      } catch (IllegalArgumentException e) {
         e.printStackTrace();
      } catch (ParseException e) {
         e.printStackTrace();
      }

   }
}
