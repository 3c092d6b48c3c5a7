/*
 * Shows an account's stock holdings as a tab page, split into Hong Kong (HKEX), Shanghai (SHA),
 * Shenzhen (SZA) and other markets, and keeps each row's price and market value up to date. reset
 * drops subscriptions, empties the caches and requests the portfolio; onHoldings sorts the items
 * by market, maps each code to its row position and prepares only the selected radio tab,
 * subscribing HKEX codes through QuoteSubscriber or requesting SH/SZ quotes through PushRequester.
 * Quote and push callbacks fill ConcurrentHashMap caches and post load or order tasks to a
 * Handler, while populateTable and updatePrice build and rewrite rows using the same row
 * positions. Row clicks copy a holding into SharedDataStore and open the trade shortcut; register
 * and unregister file and remove the listeners under one source id.
 */
package com.evvevik.ayers.accountpage.trade;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.login.response.QuoteBatch;
import com.evvevik.ayers.tradepage.activity.res.DrawableIds;
import com.evvevik.ayers.tradepage.activity.res.LayoutIds;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.callback.QuoteCallback;
import com.evvevik.push.callback.SnapshotCallback;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.effect.FlashAnimator;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.helper.TableHelper;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.quote.error.ServiceException;
import com.evvevik.quote.listener.NameListener;
import com.evvevik.quote.listener.PriceListener;
import com.evvevik.quote.listener.QueueListener;
import com.evvevik.quote.listener.VolumeListener;
import com.evvevik.quote.service.QuoteRegistry;
import com.evvevik.quote.service.QuoteSubscriber;
import com.evvevik.quote.message.response.NameMapResponse;
import com.evvevik.quote.message.response.PriceResponse;
import com.evvevik.quote.message.response.QueueResponse;
import com.evvevik.quote.message.response.VolumeResponse;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.SharedDataStore;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One object acts as click listener, tab content factory and receiver of account, push and quote
 * callbacks. Whichever radio's tag equals TabTags.selected decides which market is loaded, drawn
 * and answered on click.
 */
public final class AccountPage
  implements View.OnClickListener, TabHost.TabContentFactory, AccountListener, QuoteCallback, SnapshotCallback, PriceListener, NameListener, QueueListener, VolumeListener
{
  /**
   * Language-derived mode, 2 until setLanguage runs; it is passed to subscribeQuotes,
   * unsubscribeQuotes and TradeTypes.fromLanguageId, so subscriptions and the SH/SZ quote request
   * use the value current at call time.
   */
  byte mode = 2;
  private Handler handler = null;
  private ArrayList<QuoteBatch.QuoteItem> rawItems = null;
  private ArrayList<QuoteBatch.QuoteItem> hkexItems = null;
  private ArrayList<QuoteBatch.QuoteItem> otherItems = null;
  private ArrayList<QuoteBatch.QuoteItem> shaItems = null;
  private ArrayList<QuoteBatch.QuoteItem> szaItems = null;
  /**
   * Last known quantity per HKEX or other-market code, written by updatePrice; onClick treats a
   * negative value as the flag sent with a copied HKEX holding. shaQuantities and szaQuantities
   * play the same part for the A-share tabs.
   */
  private ConcurrentHashMap<Integer, Integer> quantities = null;
  /**
   * Latest price per HKEX code from onPrice; onClick sends -1 for a code with no price yet.
   */
  private ConcurrentHashMap<Integer, Float> lastPrices = null;
  private ConcurrentHashMap<Integer, Integer> szaQuantities = null;
  private ConcurrentHashMap<Integer, Integer> shaQuantities = null;
  /**
   * Key for every listener, callback and quote subscription this page makes; the constructor sets
   * it to 95 and no shown code assigns it again.
   */
  private byte sourceId = -1;
  /**
   * Handle of the periodic localTask run; null when nothing is scheduled. unregister cancels it,
   * and unsubscribeAndClear does so only for MT_CCOG or MT_CIIS_6_ST accounts.
   */
  private ScheduledFuture localFuture = null;
  /**
   * Thread for the periodic refresh only; refreshOnce uses the separate executor.
   */
  private ScheduledExecutorService localScheduler = Executors.newSingleThreadScheduledExecutor();
  /**
   * The ExchangeQueryTask built in the constructor, shared by startRefresh and refreshOnce.
   */
  private Runnable localTask = null;
  private ImageButton refreshButton = null;
  private Button confirmButton = null;
  Activity activity = null;
  private LayoutInflater inflater = null;
  View root = null;
  private TableLayout table = null;
  private RadioButton hkexRadio = null;
  RadioButton shaRadio = null;
  RadioButton szaRadio = null;
  private ImageView icon = null;
  /**
   * Gives access to the parent tab activity's tab bar, which row clicks use to open the trade
   * shortcut.
   */
  private ParentTabInfo tabInfo;

  /**
   * Maps the language code to mode, then sets the notice text and market icon for the selected tab
   * before relabelling the three radios. On the Shanghai tab MT_CCOG accounts get an empty notice
   * and hidden icon, on the Shenzhen tab MT_CCOG_SZ accounts; otherwise MT_CIIS_6_ST accounts see
   * the holding notice and all others the A-share notice.
   */
  public final void setLanguage(short paramShort)
  {
    this.mode = LanguageCodes.fromLanguage(paramShort);
    // Shown first so the HKEX path keeps it visible; the A-share branches below may hide it again.
    this.icon.setVisibility(0);

    ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
    boolean bool = TabTags.selected.equals(this.hkexRadio.getTag());
    if (bool)
    {
      this.icon.setVisibility(0);
      ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
    }
    else if (TabTags.selected.equals(this.shaRadio.getTag()))
    {
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
      {
        ((TextView)this.root.findViewById(ViewIds.noticeText)).setText("");
        // Visibility 4 is INVISIBLE, so the icon keeps its place in the layout.
        this.icon.setVisibility(4);
      }
      else
      {
        this.icon.setVisibility(0);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
        else
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.ashareNotice));
      }
    }
    else if (TabTags.selected.equals(this.szaRadio.getTag()))
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
      {
        ((TextView)this.root.findViewById(ViewIds.noticeText)).setText("");
        this.icon.setVisibility(4);
      }
      else
      {
        this.icon.setVisibility(0);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
        else
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.ashareNotice));
      }
    this.hkexRadio.setText(StringIds.hkexTab);
    this.shaRadio.setText(StringIds.shaTab);
    this.szaRadio.setText(StringIds.szaTab);
  }

  /**
   * Files this page under sourceId with the account manager, the price, name, queue and volume
   * quote listeners and both push callback kinds.
   */
  public final void register()
  {
    AccountManager.getInstance().addListener(this.sourceId, this);
    QuoteRegistry.getInstance().addPriceListener(this.sourceId, this);
    QuoteRegistry.getInstance().addNameListener(this.sourceId, this);
    QuoteRegistry.getInstance().addQueueListener(this.sourceId, this);
    QuoteRegistry.getInstance().addVolumeListener(this.sourceId, this);
    PushManager.getInstance().addSnapshotCallback(Byte.valueOf(this.sourceId), this);
    PushManager.getInstance().addQuoteCallback(Byte.valueOf(this.sourceId), this);
  }

  /**
   * Removes the account and quote listeners and asks PushManager to unsubscribe sourceId,
   * mirroring register.
   */
  public final void unregister()
  {
    AccountManager.getInstance().removeListener(this.sourceId);
    QuoteRegistry.getInstance().removePriceListener(this.sourceId);
    QuoteRegistry.getInstance().removeNameListener(this.sourceId);
    QuoteRegistry.getInstance().removeQueueListener(this.sourceId);
    QuoteRegistry.getInstance().removeVolumeListener(this.sourceId);
    PushManager.getInstance().unsubscribe(Byte.valueOf(this.sourceId));
    // The periodic refresh stops with the listeners, whatever the account's market types; the SH
    // or SZ load task after the next reset starts it again.
    if (this.localFuture != null)
    {
      this.localFuture.cancel(true);
      this.localFuture = null;
    }
  }

  /**
   * Order matters: subscriptions are released while the old indexes still list their codes, the
   * rows go next, and only then is the portfolio requested with an empty argument, so holdings
   * that arrive afterwards through onHoldings start from emptied caches.
   */
  public final void reset()
  {
    unsubscribeAndClear();
    clearTable();
    AccountUtils.getInstance().requestPortfolio("");
  }

  /**
   * The same inflated root is returned for every tag.
   */
  @Override
  public final View createTabContent(String paramString)
  {
    return this.root;
  }

  /**
   * Rebuilds the table for one market: "HKEX", "SHA" and "SZA" pick that market's items and names,
   * any other value the other-market items with no names. A row's position in the table equals the
   * item's position in its list, the number indexItems stored, which is how updatePrice finds it.
   * Each row nests a code-and-name line above a two-row block of price, quantity and value labels
   * and cells. The price (id 21) and value (id 23) cells start empty until updatePrice fills them.
   */
  synchronized void populateTable(String paramString)
  {
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    // Cleared first so row positions restart at 0 and match the indexes.
    clearTable();
    ArrayList<QuoteBatch.QuoteItem> items;
    ConcurrentHashMap<Integer, String> localNames;
    if ("HKEX".equals(paramString))
    {
      items = this.hkexItems;
      localNames = this.hkexNames;
    }
    else if ("SHA".equals(paramString))
    {
      items = this.shaItems;
      localNames = this.shaNames;
    }
    else if ("SZA".equals(paramString))
    {
      items = this.szaItems;
      localNames = this.szaNames;
    }
    else
    {
      items = this.otherItems;
      localNames = null;
    }
    if ((items != null) && (items.size() > 0))
    {
      int i = 0;
      Iterator localIterator = items.iterator();
      while (localIterator.hasNext())
      {
        QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
        TableRow localTableRow = new TableRow(this.activity.getApplicationContext());
        localTableRow.setOnClickListener(this);
        int j = DensityUtils.dpToPx(this.activity, 60.0F);
        localTableRow.setMinimumHeight(j);
        // Even rows get one stripe colour and odd rows the other; updatePrice passes the same
        // colour for the same parity when it flashes a row.
        if ((i++ % 2 == 0))
          localTableRow.setBackgroundColor(Color.parseColor("#334053"));
        else {
          localTableRow.setBackgroundColor(Color.parseColor("#161E2D"));
        }
        RelativeLayout localRelativeLayout1 = new RelativeLayout(this.activity.getApplicationContext());
        // Full screen width in pixels; -2 is WRAP_CONTENT.
        RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(localDisplayMetrics.widthPixels, -2);
        localLayoutParams1.leftMargin = DensityUtils.dpToPx(this.activity, 5.0F);
        RelativeLayout localRelativeLayout2 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout2.setLayoutParams(localLayoutParams1);
        // Ids 1, 11 and 12 let the name sit right of the code and the detail block sit below this
        // line; onClick reads the code and name back through ids 11 and 12.
        localRelativeLayout2.setId(1);
        TextView localTextView1 = new TextView(this.activity.getApplicationContext());
        localTextView1.setTextColor(Color.parseColor("#FFFF00"));
        localTextView1.setTextSize(2, 20.0F);
        localTextView1.setId(11);
        localTextView1.setText(localQuoteItem.getCode());
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rule 1 is RIGHT_OF, so the name follows the code on the same line.
        localLayoutParams2.addRule(1, localTextView1.getId());
        TextView localTextView2 = new TextView(this.activity.getApplicationContext());
        localTextView2.setLayoutParams(localLayoutParams2);
        localTextView2.setTextColor(Color.parseColor("#FFFF00"));
        localTextView2.setTextSize(20.0F);
        localTextView2.setId(12);
        localTextView2.setPadding(DensityUtils.dpToPx(this.activity, 10.0F), 0, 0, 0);

        // Show the stock name for exchange holdings; anything else gets an empty name
        boolean nameShown = false;
        // Other-market items never reach the lookup, so their name cell is always empty.
        if (("HKEX".equals(localQuoteItem.getMarket())) || ("SHA".equals(localQuoteItem.getMarket())) || ("SZA".equals(localQuoteItem.getMarket())))
        {
          try
          {
            // Integer.valueOf drops leading zeros, so "00700" looks up key 700, the Integer form
            // handleNames and putName store; a code that does not parse throws before nameShown is
            // set and the name stays empty.
            localTextView2.setText(localNames.get(Integer.valueOf(localQuoteItem.getCode())));
            nameShown = true;
          }
          catch (Exception localException)
          {
          }
        }
        if (!nameShown)
          localTextView2.setText("");
        localRelativeLayout2.addView(localTextView1);
        localRelativeLayout2.addView(localTextView2);

        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 3 is BELOW, placing the price/quantity/value block under the code line.
        localLayoutParams3.addRule(3, localRelativeLayout2.getId());

        RelativeLayout localRelativeLayout3 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout3.setLayoutParams(localLayoutParams3);

        TableLayout localTableLayout = new TableLayout(this.activity.getApplicationContext());
        // With every column stretched, the three cells share the row width.
        localTableLayout.setStretchAllColumns(true);

        TableRow localTableRow1 = new TableRow(this.activity.getApplicationContext());
        TableRow localTableRow2 = new TableRow(this.activity.getApplicationContext());

        TableRow.LayoutParams localLayoutParams4 = new TableRow.LayoutParams(-1, -2);
        // Each cell starts at column 0, 2 or 4 and spans two, and gravity 119 is FILL.
        localLayoutParams4.column = 0;
        localLayoutParams4.span = 2;
        localLayoutParams4.gravity = 119;
        RelativeLayout localRelativeLayout4 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout4.setId(10001);
        localRelativeLayout4.setLayoutParams(localLayoutParams4);
        localRelativeLayout4.setGravity(119);
        RelativeLayout.LayoutParams localLayoutParams5 = new RelativeLayout.LayoutParams(-1, -2);
        // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL; RelativeLayout turns a
        // parent-alignment rule on for any non-zero subject, so passing the block id works. The
        // right-hand cells use 11, ALIGN_PARENT_RIGHT.
        localLayoutParams5.addRule(9, localRelativeLayout4.getId());
        localLayoutParams5.addRule(15, localRelativeLayout4.getId());
        localLayoutParams5.leftMargin = DensityUtils.dpToPx(this.activity, 5.0F);
        TextView localTextView3 = new TextView(this.activity.getApplicationContext());
        localTextView3.setLayoutParams(localLayoutParams5);
        localTextView3.setTextColor(Color.parseColor("#FFB614"));
        localTextView3.setTextSize(2, 15.0F);
        localTextView3.setText(this.activity.getText(StringIds.priceHeader).toString());
        localTextView3.setGravity(3);
        localRelativeLayout4.addView(localTextView3);

        TableRow.LayoutParams localLayoutParams6 = new TableRow.LayoutParams(-1, -2);
        localLayoutParams6.column = 2;
        localLayoutParams6.span = 2;
        localLayoutParams6.gravity = 119;
        RelativeLayout localRelativeLayout5 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout5.setId(10002);
        localRelativeLayout5.setLayoutParams(localLayoutParams6);
        localRelativeLayout5.setGravity(119);

        RelativeLayout.LayoutParams localLayoutParams7 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams7.addRule(11, localRelativeLayout5.getId());
        localLayoutParams7.addRule(15, localRelativeLayout5.getId());

        TextView localTextView4 = new TextView(this.activity.getApplicationContext());
        localTextView4.setLayoutParams(localLayoutParams7);
        localTextView4.setTextColor(Color.parseColor("#FFB614"));
        localTextView4.setTextSize(2, 15.0F);
        localTextView4.setText(this.activity.getText(StringIds.quantityHeader).toString());
        localTextView4.setGravity(5);
        localRelativeLayout5.addView(localTextView4);

        TableRow.LayoutParams localLayoutParams8 = new TableRow.LayoutParams(-1, -2);
        localLayoutParams8.column = 4;
        localLayoutParams8.span = 2;
        localLayoutParams8.gravity = 119;
        RelativeLayout localRelativeLayout6 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout6.setId(10003);
        localRelativeLayout6.setLayoutParams(localLayoutParams8);
        localRelativeLayout6.setGravity(119);

        RelativeLayout.LayoutParams localLayoutParams9 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams9.addRule(11, localRelativeLayout6.getId());
        localLayoutParams9.addRule(15, localRelativeLayout6.getId());
        localLayoutParams9.rightMargin = DensityUtils.dpToPx(this.activity, 5.0F);

        TextView localTextView5 = new TextView(this.activity.getApplicationContext());
        localTextView5.setLayoutParams(localLayoutParams9);
        localTextView5.setTextColor(Color.parseColor("#FFB614"));
        localTextView5.setTextSize(2, 15.0F);
        localTextView5.setText(this.activity.getText(StringIds.valueHeader).toString());
        localTextView5.setGravity(5);
        localRelativeLayout6.addView(localTextView5);

        localTableRow1.addView(localRelativeLayout4);
        localTableRow1.addView(localRelativeLayout5);
        localTableRow1.addView(localRelativeLayout6);

        TableRow.LayoutParams localLayoutParams10 = new TableRow.LayoutParams(-1, -2);
        localLayoutParams10.column = 0;
        localLayoutParams10.span = 2;
        localLayoutParams10.gravity = 119;
        RelativeLayout localRelativeLayout7 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout7.setId(31);
        localRelativeLayout7.setLayoutParams(localLayoutParams10);
        localRelativeLayout7.setGravity(119);
        RelativeLayout.LayoutParams localLayoutParams11 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams11.addRule(9, localRelativeLayout7.getId());
        localLayoutParams11.addRule(15, localRelativeLayout7.getId());
        localLayoutParams11.leftMargin = DensityUtils.dpToPx(this.activity, 5.0F);

        TextView localTextView6 = new TextView(this.activity.getApplicationContext());
        localTextView6.setLayoutParams(localLayoutParams11);
        localTextView6.setTextColor(Color.parseColor("#FFFFFF"));
        localTextView6.setTextSize(2, 15.0F);
        // Id 21 is the price cell updatePrice looks up; it stays empty until the first price.
        localTextView6.setId(21);
        localTextView6.setGravity(3);
        localRelativeLayout7.addView(localTextView6);

        TableRow.LayoutParams localLayoutParams12 = new TableRow.LayoutParams(-1, -2);
        localLayoutParams12.column = 2;
        localLayoutParams12.span = 2;
        localLayoutParams12.gravity = 119;
        RelativeLayout localRelativeLayout8 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout8.setId(10005);
        localRelativeLayout8.setLayoutParams(localLayoutParams12);
        localRelativeLayout8.setGravity(119);

        RelativeLayout.LayoutParams localLayoutParams13 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams13.addRule(11, localRelativeLayout8.getId());
        localLayoutParams13.addRule(15, localRelativeLayout8.getId());

        TextView localTextView7 = new TextView(this.activity.getApplicationContext());
        localTextView7.setLayoutParams(localLayoutParams13);
        localTextView7.setTextColor(Color.parseColor("#FFFFFF"));
        localTextView7.setTextSize(2, 15.0F);
        NumberFormatter.getInstance();
        // The quantity cell (id 22) is written once here from the holding; updatePrice does not
        // touch it.
        localTextView7.setText(NumberFormatter.format(15, Integer.valueOf(localQuoteItem.getQuantity())));
        localTextView7.setId(22);
        localTextView7.setGravity(5);
        localRelativeLayout8.addView(localTextView7);

        TableRow.LayoutParams localLayoutParams14 = new TableRow.LayoutParams(-1, -2);
        localLayoutParams14.column = 4;
        localLayoutParams14.span = 2;
        localLayoutParams14.gravity = 119;
        RelativeLayout localRelativeLayout9 = new RelativeLayout(this.activity.getApplicationContext());
        localRelativeLayout9.setId(32);
        localRelativeLayout9.setLayoutParams(localLayoutParams14);
        localRelativeLayout9.setGravity(119);

        RelativeLayout.LayoutParams localLayoutParams15 = new RelativeLayout.LayoutParams(-1, -2);
        localLayoutParams15.addRule(11, localRelativeLayout9.getId());
        localLayoutParams15.addRule(15, localRelativeLayout9.getId());
        localLayoutParams15.rightMargin = DensityUtils.dpToPx(this.activity, 5.0F);

        TextView localTextView8 = new TextView(this.activity.getApplicationContext());
        localTextView8.setLayoutParams(localLayoutParams15);
        localTextView8.setTextColor(Color.parseColor("#FFFFFF"));
        localTextView8.setTextSize(2, 15.0F);
        // Id 23 is the value cell, filled by updatePrice with price times quantity.
        localTextView8.setId(23);
        localTextView8.setGravity(5);
        localRelativeLayout9.addView(localTextView8);

        localTableRow2.addView(localRelativeLayout7);
        localTableRow2.addView(localRelativeLayout8);
        localTableRow2.addView(localRelativeLayout9);

        localTableLayout.addView(localTableRow1);
        localTableLayout.addView(localTableRow2);
        localRelativeLayout3.addView(localTableLayout);
        localRelativeLayout1.addView(localRelativeLayout2);
        localRelativeLayout1.addView(localRelativeLayout3);
        localTableRow.addView(localRelativeLayout1);
        this.table.addView(localTableRow);
      }
    }

    // Dismisses the loading dialog kept in TabTags, also when the list was empty.
    DensityUtils.dismissDialog(TabTags.loadingDialog);
  }

  /**
   * Formats with US separators, grouping and exactly two decimals, e.g. 1234.5f gives "1,234.50"
   * and 3f gives "3.00"; any exception falls back to the plain Float string.
   */
  private static String formatAmount(float paramFloat)
  {
    try
    {
      NumberFormat localNumberFormat = NumberFormat.getNumberInstance(Locale.US);
      localNumberFormat.setMinimumFractionDigits(2);
      localNumberFormat.setMaximumFractionDigits(2);
      localNumberFormat.setGroupingUsed(true);
      return localNumberFormat.format(paramFloat);
    }
    catch (Exception localException)
    {
    }
    return String.valueOf(paramFloat);
  }

  /**
   * Applies one price for code paramInt in market paramString: the market picks the item list and
   * code-to-row index, the row's price cell is rewritten, the holding's quantity is remembered per
   * market and the value cell becomes price times quantity. Negative prices and codes missing from
   * the index change nothing. With paramBoolean set, a price different from the one shown flashes
   * the row. Being synchronized, it cannot interleave with populateTable or indexItems on this
   * object.
   */
  final synchronized void updatePrice(int paramInt, float paramFloat, boolean paramBoolean, String paramString)
  {
    ConcurrentHashMap<String, Integer> localIndex;
    ArrayList<QuoteBatch.QuoteItem> localArrayList;
    if ("HKEX".equals(paramString))
    {
      localArrayList = this.hkexItems;
      localIndex = this.hkexIndex;
    }
    else if ("SHA".equals(paramString))
    {
      localArrayList = this.shaItems;
      localIndex = this.shaIndex;
    }
    else if ("SZA".equals(paramString))
    {
      localArrayList = this.szaItems;
      localIndex = this.szaIndex;
    }
    else
    {
      localArrayList = this.otherItems;
      localIndex = this.otherIndex;
    }
    if ((localIndex != null) && (localIndex.size() > 0))
    {
      // HKEX, SHA and SZA keys are codes without leading zeros (see indexItems), so code 700 finds
      // the row of holding "00700".
      Integer localInteger = localIndex.get(String.valueOf(paramInt));
      if (localInteger != null)
      {
        int i = localInteger.intValue();
        // A tick that comes while the table is being rebuilt finds no row yet.
        if ((paramFloat >= 0.0F) && (i < this.table.getChildCount()))
        {
          TextView localTextView1 = (TextView)this.table.getChildAt(i).findViewById(21);
          if (paramBoolean)
          {
            // When the shown text does not parse as a float, for example while the cell is still
            // empty, the old price counts as -1 and any new non-negative price flashes.
            float f2 = -1.0F;
            try
            {
              f2 = Float.valueOf(localTextView1.getText().toString()).floatValue();
            }
            catch (Exception localException)
            {
            }
            if (paramFloat != f2)
            {
              // Parity gives the row's own stripe colour as set in populateTable.
              if ((i % 2 == 0))
                FlashAnimator.getInstance().flash(this.activity, this.table.getChildAt(i), Color.parseColor("#334053"), false);
              else
                FlashAnimator.getInstance().flash(this.activity, this.table.getChildAt(i), Color.parseColor("#161E2D"), false);
            }
          }
          // A-share prices use formatAmount's grouped two-decimal text; HKEX and other markets use
          // NumberFormatter.formatDecimal.
          if (("SHA".equals(paramString)) || ("SZA".equals(paramString)))
          {
            localTextView1.setText(formatAmount(paramFloat));
          }
          else
          {
            NumberFormatter.getInstance();
            localTextView1.setText(NumberFormatter.formatDecimal(2, paramFloat));
          }
          // Row i is also item i of the same list, since populateTable and indexItems both count
          // that list from 0.
          QuoteBatch.QuoteItem localQuoteItem = localArrayList.get(i);
          if ("SHA".equals(paramString))
          {
            this.shaQuantities.put(Integer.valueOf(paramInt), Integer.valueOf(localQuoteItem.getQuantity()));
          }
          else if ("SZA".equals(paramString))
          {
            this.szaQuantities.put(Integer.valueOf(paramInt), Integer.valueOf(localQuoteItem.getQuantity()));
          }
          else
          {
            this.quantities.put(Integer.valueOf(paramInt), Integer.valueOf(localQuoteItem.getQuantity()));
          }
          // For example price 12.5 and quantity 400 give 5000.0.
          float f3 = paramFloat * Integer.valueOf(localQuoteItem.getQuantity()).intValue();
          TextView localTextView2 = (TextView)this.table.getChildAt(i).findViewById(23);
          DisplayMetrics localDisplayMetrics = new DisplayMetrics();
          this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
          // Screens 480 px wide or narrower get value text of 11 sp.
          if (localDisplayMetrics.widthPixels <= 480)
            localTextView2.setTextSize(2, 11.0F);
          NumberFormatter.getInstance();
          localTextView2.setText(NumberFormatter.format(1, f3));
        }
      }
    }
  }

  /**
   * Dispatches by view: the info button opens a LogoutDialog, refresh shows the loading dialog and
   * calls reset, a holding row copies that holding for trading, and each radio switches market.
   * The loading dialog stored in TabTags is dismissed at the end of populateTable.
   */
  @Override
  public final void onClick(View paramView)
  {
    if (paramView.equals(this.confirmButton))
    {
      LogoutDialog localConfirmDialog = new LogoutDialog(this.activity);
      localConfirmDialog.show();
    }
    else if (paramView.equals(this.refreshButton))
    {
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.loadingMessage).toString());
      reset();
    }
    else if (paramView.getParent().equals(this.table))
    {
      // Rows are direct children of the table, which the parent test above relies on; ids 11 and
      // 12 are the code and name texts from populateTable.
      TextView localTextView1 = (TextView)paramView.findViewById(11);
      TextView localTextView2 = (TextView)paramView.findViewById(12);

      // -1 marks a code text that does not parse, and the checks below then return without
      // copying.
      Integer localInteger = Integer.valueOf(-1);
      String str = localTextView1.getText().toString();
      try
      {
        localInteger = Integer.valueOf(localTextView1.getText().toString());
      }
      catch (Exception localException)
      {
      }
      if (this.hkexRadio.getTag().equals(TabTags.selected))
      {
        // An HKEX code is copied only when positive and exactly five characters long: "00700"
        // passes, "700" does not even though it parses.
        if ((localInteger.intValue() <= 0) || ("".equals(str)) || (str.length() != 5))
          return;
        Float localFloat = this.lastPrices.get(localInteger) != null ? this.lastPrices.get(localInteger) : Float.valueOf(-1.0F);
        // True only when the remembered quantity is negative; a code with no quantity yet gives
        // false.
        boolean bool = this.quantities.get(localInteger) != null ? this.quantities.get(localInteger).intValue() < 0 : false;

        // Payload order is code, negative-quantity flag, last price, then trading status. The
        // status comes from onVolume; until it arrives it is 0, as for a stock not suspended.
        Byte localByte = this.statuses.get(localInteger) != null ? this.statuses.get(localInteger) : Byte.valueOf((byte)0);
        SharedDataStore.getInstance().put("TRADE_COPY_PRICE_OBJ", new Object[] { localInteger, Boolean.valueOf(bool), localFloat, localByte });

        // Clicks the tab-bar child that ShortcutOrder.indexOfPrimary gives for shortcut 11; the
        // payload waits in SharedDataStore under the key above.
        this.tabInfo.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short)11)).performClick();
      }
      else {
        // A-share rows need a positive code and a non-empty name; the code is looked up among the
        // Shanghai details first, then Shenzhen.
        if ((localInteger.intValue() <= 0) || ("".equals(localTextView2.getText().toString())))
          return;
        if (this.shaDetails.containsKey(localInteger))
        {
          boolean bool = (this.shaQuantities.get(localInteger) != null) && (this.shaQuantities.get(localInteger).intValue() < 0);

          // Payload order is code string, name, negative-quantity flag, then the cached
          // QuoteDetail.
          SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ", new Object[] { localInteger.toString(), this.shaNames.get(localInteger), Boolean.valueOf(bool), this.shaDetails.get(localInteger) });

          this.tabInfo.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short)11)).performClick();
        }
        else {
          if (!this.szaDetails.containsKey(localInteger))
            return;
          // Shenzhen rows also need a six-character code text such as "000001"; the Shanghai
          // branch has no length check.
          if (str.length() == 6)
          {
            boolean bool = (this.szaQuantities.get(localInteger) != null) && (this.szaQuantities.get(localInteger).intValue() < 0);

            SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ", new Object[] { localInteger.toString(), this.szaNames.get(localInteger), Boolean.valueOf(bool), this.szaDetails.get(localInteger) });

            this.tabInfo.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short)11)).performClick();
          }
        }
      }
    }
    else if (paramView.equals(this.hkexRadio))
    {
      // Subscriptions are dropped before the tab changes; reset below calls the same method again,
      // which then finds the indexes already empty.
      unsubscribeAndClear();
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.loadingMessage).toString());
      // The tag must change before reset, so holdings that come back are indexed and subscribed
      // for the newly chosen market.
      selectTab(this.hkexRadio);
      reset();
      ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
      ((TextView)this.root.findViewById(ViewIds.remarkText)).setText("");
      // The HKEX tab always shows the info button and icon.
      this.confirmButton.setVisibility(0);
      this.icon.setVisibility(0);
    }
    else if (paramView.equals(this.shaRadio))
    {
      unsubscribeAndClear();
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.loadingMessage).toString());
      selectTab(this.shaRadio);
      reset();
      // MT_CCOG accounts get no notice and an invisible info button and icon on the Shanghai tab;
      // others see both, with the notice chosen by MT_CIIS_6_ST as in setLanguage.
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
      {
        ((TextView)this.root.findViewById(ViewIds.noticeText)).setText("");
        this.confirmButton.setVisibility(4);
        this.icon.setVisibility(4);
      }
      else
      {
        this.icon.setVisibility(0);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
        else
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.ashareNotice));
        this.confirmButton.setVisibility(0);
      }
    }
    else if (paramView.equals(this.szaRadio))
    {
      unsubscribeAndClear();
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.loadingMessage).toString());
      selectTab(this.szaRadio);
      reset();
      // Same rule for Shenzhen, keyed on MT_CCOG_SZ.
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
      {
        ((TextView)this.root.findViewById(ViewIds.noticeText)).setText("");
        this.confirmButton.setVisibility(4);
        this.icon.setVisibility(4);
      }
      else
      {
        this.icon.setVisibility(0);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.holdingNotice));
        else
          ((TextView)this.root.findViewById(ViewIds.noticeText)).setText(this.activity.getText(StringIds.ashareNotice));
        this.confirmButton.setVisibility(0);
      }
    }
  }

  /**
   * Makes the given radio the selected one: its tag becomes TabTags.selected with the selected
   * drawable, the other two get the unselected tag and drawable. Nothing changes when that radio
   * is already selected or is none of the three. Tags are cast to Integer, so they must hold
   * Integer values, as the constructor sets them.
   */
  private void selectTab(RadioButton paramRadioButton)
  {
    if (paramRadioButton.equals(this.hkexRadio))
    {
      if (((Integer)this.hkexRadio.getTag()).equals(TabTags.unselected))
      {
        this.hkexRadio.setTag(TabTags.selected);
        this.hkexRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioSelected));

        this.shaRadio.setTag(TabTags.unselected);
        this.shaRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnselected));

        this.szaRadio.setTag(TabTags.unselected);
        this.szaRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnselected));
      }
    }
    else if (paramRadioButton.equals(this.shaRadio))
    {
      if (((Integer)this.shaRadio.getTag()).equals(TabTags.unselected))
      {
        this.shaRadio.setTag(TabTags.selected);
        this.shaRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioSelected));

        this.hkexRadio.setTag(TabTags.unselected);
        this.hkexRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnselected));

        this.szaRadio.setTag(TabTags.unselected);
        this.szaRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnselected));
      }
    }
    else if ((paramRadioButton.equals(this.szaRadio)) && 
      (((Integer)this.szaRadio.getTag()).equals(TabTags.unselected)))
    {
      this.szaRadio.setTag(TabTags.selected);
      this.szaRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioSelected));

      this.hkexRadio.setTag(TabTags.unselected);
      this.hkexRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnselected));

      this.shaRadio.setTag(TabTags.unselected);
      this.shaRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnselected));
    }
  }

  /**
   * For each code in the name map, stores its name in hkexNames, then subscribes details, price
   * and both queue sides (true and false) for that code. A ServiceException on one call is printed
   * and the remaining calls still run. One HkexLoadTask is posted after the loop, so it runs once
   * per name response.
   */
  private synchronized void handleNames(NameMapResponse paramNameMapResponse)
  {
    HashMap localHashMap = paramNameMapResponse.getNames();
    Iterator localIterator = localHashMap.keySet().iterator();
    ArrayList localArrayList = new ArrayList();
    while (localIterator.hasNext())
    {
      Integer localInteger = (Integer)localIterator.next();
      this.hkexNames.put(localInteger, (String)localHashMap.get(localInteger));
      localArrayList.add(localInteger);
      try
      {
        ArrayList<Integer> localArrayList1 = new ArrayList<Integer>();
        localArrayList1.add(localInteger);
        // Details are requested through a one-element list, while price and queue calls take the
        // code itself.
        QuoteSubscriber.getInstance().subscribeDetails(this.sourceId, localArrayList1, false, false);
      }
      catch (ServiceException localServiceException1)
      {
        localServiceException1.printStackTrace();
      }
      int i = localInteger.intValue();
      try
      {
        QuoteSubscriber.getInstance().subscribePrice(this.sourceId, i);
      }
      catch (ServiceException localServiceException2)
      {
        localServiceException2.printStackTrace();
      }
      try
      {
        QuoteSubscriber.getInstance().subscribeQueue(this.sourceId, true, i, (byte)0);
      }
      catch (ServiceException localServiceException3)
      {
        localServiceException3.printStackTrace();
      }
      try
      {
        QuoteSubscriber.getInstance().subscribeQueue(this.sourceId, false, i, (byte)0);
      }
      catch (ServiceException localServiceException4)
      {
        localServiceException4.printStackTrace();
      }
    }
    this.handler.post(new HkexLoadTask(this));
  }

  /**
   * Stores a name under the integer form of the code for SHA or SZA and ignores other tags;
   * "600000" becomes key 600000 and "000001" key 1, the key form onClick and populateTable use. A
   * code that is not a number throws NumberFormatException to the caller.
   */
  private synchronized void putName(String paramString1, String paramString2, String paramString3)
  {
    if ("SHA".equals(paramString3))
      this.shaNames.put(Integer.parseInt(paramString1), paramString2);
    else if ("SZA".equals(paramString3))
      this.szaNames.put(Integer.parseInt(paramString1), paramString2);
  }

  /**
   * Rebuilds the four market lists from the new batch, keeps the batch's list as rawItems, then
   * prepares only the selected tab. HKEX codes are indexed and subscribed at once; SH and SZ codes
   * are indexed and requested from the push service, with onQuoteUpdate posting the load task when
   * quotes come back.
   */
  @Override
  public final void onHoldings(QuoteBatch paramQuoteBatch)
  {
    // Only the lists are cleared here; the indexes rely on reset's unsubscribeAndClear having
    // emptied them before the portfolio was requested.
    this.hkexItems.clear();
    this.otherItems.clear();
    this.shaItems.clear();
    this.szaItems.clear();
    this.rawItems = paramQuoteBatch.getItems();
    Iterator localIterator = this.rawItems.iterator();
    while (localIterator.hasNext())
    {
      QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
      // Any market other than HKEX, SHA or SZA goes to otherItems.
      if ("HKEX".equals(localQuoteItem.getMarket()))
        this.hkexItems.add(localQuoteItem);
      else if ("SHA".equals(localQuoteItem.getMarket()))
        this.shaItems.add(localQuoteItem);
      else if ("SZA".equals(localQuoteItem.getMarket()))
        this.szaItems.add(localQuoteItem);
      else
        this.otherItems.add(localQuoteItem);
    }
    if (this.hkexRadio.getTag().equals(TabTags.selected))
    {
      // Indexed before subscribing, so incoming prices already have row positions.
      indexItems("HKEX");
      subscribeHkex();
    }
    else if (this.shaRadio.getTag().equals(TabTags.selected))
    {
      indexItems("SHA");
      ArrayList<String> localArrayList = new ArrayList<String>();
      // Keys are the zero-stripped codes from indexItems, e.g. "600000".
      Iterator localIterator1 = this.shaIndex.keySet().iterator();
      while (localIterator1.hasNext())
        localArrayList.add((String)localIterator1.next());
      requestSubscription(localArrayList, "SH");
      // With no Shanghai codes the answer holds none, so the load task is posted directly.
      if (localArrayList.isEmpty())
        this.handler.post(new ShaLoadTask(this));
    }
    else if (this.szaRadio.getTag().equals(TabTags.selected))
    {
      indexItems("SZA");
      ArrayList<String> localArrayList = new ArrayList<String>();
      Iterator localIterator2 = this.szaIndex.keySet().iterator();
      while (localIterator2.hasNext())
      {
        String str = (String)localIterator2.next();
        // Each key is turned back into a number and formatted with the szCodeFormat string
        // resource before being requested with market tag "SZ".
        localArrayList.add(String.format(this.activity.getString(StringIds.szCodeFormat), new Object[] { Integer.valueOf(str) }));
      }
      requestSubscription(localArrayList, "SZ");
      if (localArrayList.isEmpty())
        this.handler.post(new SzaLoadTask(this));
    }
  }

  /**
   * Maps each code of the chosen market to its position in that market's list, the row number
   * populateTable gives it. HKEX, SHA and SZA keys pass through Integer.valueOf, so "00700"
   * becomes "700" and codes must be numeric; other markets use "market|code" as is. A duplicate
   * code keeps the position of its last occurrence.
   */
  private synchronized void indexItems(String paramString)
  {
    int i;
    Iterator localIterator;
    if ("HKEX".equals(paramString))
    {
      i = 0;
      localIterator = this.hkexItems.iterator();
      while (localIterator.hasNext())
      {
        QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
        int j = i;
        i++;
        this.hkexIndex.put(String.valueOf(Integer.valueOf(localQuoteItem.getCode())), Integer.valueOf(j));
      }
    }
    else if ("SHA".equals(paramString))
    {
      i = 0;
      localIterator = this.shaItems.iterator();
      while (localIterator.hasNext())
      {
        QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
        int j = i;
        i++;
        this.shaIndex.put(String.valueOf(Integer.valueOf(localQuoteItem.getCode())), Integer.valueOf(j));
      }
    }
    else if ("SZA".equals(paramString))
    {
      i = 0;
      localIterator = this.szaItems.iterator();
      while (localIterator.hasNext())
      {

        QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
        int j = i;
        i++;
        this.szaIndex.put(String.valueOf(Integer.valueOf(localQuoteItem.getCode())), Integer.valueOf(j));
      }
    }
    else
    {
      i = 0;
      localIterator = this.otherItems.iterator();
      while (localIterator.hasNext())
      {
        QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
        int j = i;
        i++;
        this.otherIndex.put(localQuoteItem.getMarket() + "|" + localQuoteItem.getCode(), Integer.valueOf(j));
      }
    }
  }

  /**
   * Empties the table through TableHelper, then asks the VM for a garbage collection.
   */
  public final void clearTable()
  {
    TableHelper.clear(this.table);
    System.gc();
  }

  /**
   * Cancels the periodic refresh for MT_CCOG or MT_CIIS_6_ST accounts, releases the HKEX price,
   * queue, quote and detail subscriptions, then empties the index, name, price, volume, status,
   * detail and code caches and the SHA, SZA and other item lists.
   */
  public final void unsubscribeAndClear()
  {
    if (((AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) || (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))) && (this.localFuture != null))
    {
      this.localFuture.cancel(true);
      this.localFuture = null;
    }

    // Subscriptions are read from hkexIndex, so this has to run before the clears below; with the
    // index already empty no code would be released.
    if ((this.hkexIndex != null) && (this.hkexIndex.size() > 0))
    {
      ArrayList<Integer> localArrayList = new ArrayList<Integer>();
      Iterator localIterator1 = this.hkexIndex.keySet().iterator();
      while (localIterator1.hasNext())
      {
        String str = (String)localIterator1.next();
        // Only numeric keys are released, and each price or queue call fails on its own without
        // stopping the others.
        if (DensityUtils.isNumeric(str))
        {
          try
          {
            int i1 = Integer.valueOf(str).intValue();
            QuoteSubscriber.getInstance().unsubscribePrice(this.sourceId, i1);
          }
          catch (NumberFormatException localNumberFormatException1)
          {
          }
          catch (ServiceException localServiceException1)
          {
          }
          try
          {
            QuoteSubscriber.getInstance().unsubscribeQueue(this.sourceId, true, Integer.valueOf(str).intValue());
          }
          catch (NumberFormatException localNumberFormatException2)
          {
          }
          catch (ServiceException localServiceException2)
          {
          }
          try
          {
            QuoteSubscriber.getInstance().unsubscribeQueue(this.sourceId, false, Integer.valueOf(str).intValue());
          }
          catch (NumberFormatException localNumberFormatException3)
          {
          }
          catch (ServiceException localServiceException3)
          {
          }
          localArrayList.add(Integer.valueOf(str));
        }
      }
      try
      {
        // Quotes and details for all collected codes go in one call each, using the current mode.
        QuoteSubscriber.getInstance().unsubscribeQuotes(this.sourceId, localArrayList, this.mode);
        QuoteSubscriber.getInstance().unsubscribeDetails(this.sourceId, localArrayList);
      }
      catch (ServiceException localServiceException4)
      {
      }
    }
    this.rawItems = null;
    this.hkexIndex.clear();
    this.volumes.clear();
    this.bidPrices.clear();
    this.askPrices.clear();
    this.hkexNames.clear();
    this.statuses.clear();
    this.lastPrices.clear();
    this.hkexCodes.clear();
    this.otherItems.clear();
    this.otherIndex.clear();
    this.shaItems.clear();
    this.shaIndex.clear();
    this.shaNames.clear();
    this.shaDetails.clear();
    this.shaCodes.clear();
    this.szaItems.clear();
    this.szaIndex.clear();
    this.szaNames.clear();
    this.szaDetails.clear();
    this.szaCodes.clear();
  }

  /**
   * The first run is immediate, then one every 5000 ms on the single scheduler thread. The handle
   * is kept so unsubscribeAndClear and unregister can cancel it.
   */
  public final void startRefresh()
  {
    this.localFuture = this.localScheduler.scheduleAtFixedRate(this.localTask, 0L, 5000L, TimeUnit.MILLISECONDS);
  }

  /**
   * Runs localTask once on executor's own thread, apart from the scheduler thread startRefresh
   * uses.
   */
  public final void refreshOnce()
  {
    this.executor.execute(this.localTask);
  }

  /**
   * Asks the push service for quotes of the given codes, passing the stored user id, session token
   * and login id, the trade type derived from mode and the market tag ("SH" or "SZ" from
   * onHoldings). An IllegalArgumentException or ParseException is printed and the request dropped.
   * It is also called with an empty list.
   */
  private void requestSubscription(ArrayList<String> paramArrayList, String paramString)
  {
    try
    {
      PushRequester.getInstance().requestQuote(AppConfig.getInstance().getUserId(), AppConfig.getInstance().getSessionToken(), AppConfig.getInstance().getLoginId(), TradeTypes.fromLanguageId(this.mode), paramArrayList, paramString);
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (ParseException localParseException)
    {
      localParseException.printStackTrace();
    }
  }

  /**
   * Hands the snapshot to an OrderBatchTask on the handler, whose thread is the one that built the
   * page.
   */
  @Override
  public final void onQuoteSnapshot(QuoteSnapshot paramQuoteSnapshot)
  {
    this.handler.post(new OrderBatchTask(this, paramQuoteSnapshot));
  }

  /**
   * Records the codes and names of one push quote list. Entries with a null detail or an empty or
   * non-numeric detail code are skipped. If the first valid key passes
   * StockCodeValidator.isSixDigitCode the list is treated as Shanghai, else if it passes
   * isValidCode as Shenzhen, and that market's code list is cleared and refilled. When the first
   * key passes neither, nothing is recorded and no task is posted; at most one load task follows
   * each update.
   */
  @Override
  public final void onQuoteUpdate(QuoteSnapshot paramQuoteSnapshot) {
    boolean isShenzhen = false;
    boolean isShanghai = false;
    int i = 0;
    Iterator localIterator = paramQuoteSnapshot.getQuotes().keySet().iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      QuoteDetail localQuoteDetail = (QuoteDetail)paramQuoteSnapshot.getQuotes().get(str);
      if ((localQuoteDetail == null) || (localQuoteDetail.getCode() == null) || (localQuoteDetail.getCode().length() <= 0) || 
        (!DensityUtils.isNumeric(localQuoteDetail.getCode())))
        continue;
      // The first valid code decides whether this list belongs to Shanghai or Shenzhen
      if (i == 0)
      {
        if (StockCodeValidator.isSixDigitCode(str))
        {
          this.shaCodes.clear();
          isShanghai = true;
        }
        else if (StockCodeValidator.isValidCode(str))
        {
          this.szaCodes.clear();
          isShenzhen = true;
        }
        // Set even when neither test matched, so later entries cannot change the decision.
        i = 1;
      }
      if (isShanghai)
      {
        this.shaCodes.add(str);
        putName(str, localQuoteDetail.getName(), "SHA");
      }
      else if (isShenzhen)
      {
        this.szaCodes.add(str);
        putName(str, localQuoteDetail.getName(), "SZA");
      } }
    if (isShanghai) {
      this.handler.post(new ShaLoadTask(this));
    }
    else if (isShenzhen)
      this.handler.post(new SzaLoadTask(this));
  }

  /**
   * Collects numeric HKEX codes from rawItems into hkexCodes and subscribes their quotes. The
   * group count rounds up: 12 codes give 12/5 + 1 = 3 groups of 5, 5 and 2, while 5 or fewer go
   * out in one call. A failing group is skipped and the rest still go. hkexCodes is only appended
   * to here, so it depends on unsubscribeAndClear having emptied it. With no codes no subscription
   * is made and HkexRefreshTask is posted directly.
   */
  private synchronized void subscribeHkex()
  {
    Iterator localIterator = this.rawItems.iterator();
    while (localIterator.hasNext())
    {
      QuoteBatch.QuoteItem localQuoteItem = (QuoteBatch.QuoteItem)localIterator.next();
      if ((DensityUtils.isNumeric(localQuoteItem.getCode())) && ("HKEX".equals(localQuoteItem.getMarket()))) {
        this.hkexCodes.add(Integer.valueOf(localQuoteItem.getCode()));
      }
    }
    int i = this.hkexCodes.size();
    int j = 5;
    // Subscribe in batches of five codes
    if (i > j)
    {
      int k = i / j + (i % j > 0 ? 1 : 0);
      for (int m = 0; m < k; m++) {
        ArrayList<Integer> localArrayList = new ArrayList<Integer>();
        for (int n = 0; n < j; n++)
          if (m * j + n < i)
            localArrayList.add(this.hkexCodes.get(m * j + n));
        try
        {
          QuoteSubscriber.getInstance().subscribeQuotes(this.sourceId, localArrayList, this.mode);
        }
        catch (ServiceException localServiceException1)
        {
        }
      }
    }
    else
    {
      try
      {
        QuoteSubscriber.getInstance().subscribeQuotes(this.sourceId, this.hkexCodes, this.mode);
      }
      catch (ServiceException localServiceException2)
      {
      }
    }
    if (this.hkexCodes.size() == 0)
      this.handler.post(new HkexRefreshTask(this));
  }

  /**
   * Caches the price for row clicks, then posts an HkexOrderTask with the response to the handler
   * thread.
   */
  @Override
  public final void onPrice(PriceResponse paramPriceResponse)
  {
    this.lastPrices.put(paramPriceResponse.getCode(), paramPriceResponse.getPrice());
    this.handler.post(new HkexOrderTask(this, paramPriceResponse));
  }

  @Override
  public final void onNames(NameMapResponse paramNameMapResponse)
  {
    handleNames(paramNameMapResponse);
  }

  /**
   * One cache per side; only the latest price per code is kept.
   */
  @Override
  public final void onQueue(QueueResponse paramQueueResponse)
  {
    if (paramQueueResponse.isBid())
      this.bidPrices.put(paramQueueResponse.getCode(), paramQueueResponse.getPrice());
    else
      this.askPrices.put(paramQueueResponse.getCode(), paramQueueResponse.getPrice());
  }

  /**
   * The cached status travels in the HKEX copy payload that onClick builds.
   */
  @Override
  public final void onVolume(VolumeResponse paramVolumeResponse)
  {
    this.volumes.put(paramVolumeResponse.getCode(), paramVolumeResponse.getVolume());
    this.statuses.put(paramVolumeResponse.getCode(), paramVolumeResponse.getStatus());
  }

  QuoteSnapshot snapshot;
  QuoteSnapshot altSnapshot;
  /**
   * Single thread used only by refreshOnce.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  /**
   * Numeric HKEX codes subscribed by subscribeHkex; unsubscribeAndClear empties it.
   */
  private ArrayList<Integer> hkexCodes = null;
  ArrayList<String> szaCodes = null;
  ArrayList<String> shaCodes = null;
  /**
   * Code-to-row maps filled by indexItems, keyed by zero-stripped code strings.
   */
  private ConcurrentHashMap<String, Integer> shaIndex = null;
  private ConcurrentHashMap<String, Integer> szaIndex = null;
  private ConcurrentHashMap<Integer, String> shaNames = null;
  private ConcurrentHashMap<Integer, String> szaNames = null;
  /**
   * A-share QuoteDetail per integer code; onClick copies an A-share row only when its code is
   * present here or in szaDetails.
   */
  ConcurrentHashMap<Integer, QuoteDetail> shaDetails = null;
  ConcurrentHashMap<Integer, QuoteDetail> szaDetails = null;
  /**
   * HKEX code string to row position; updatePrice finds rows through it and unsubscribeAndClear
   * releases its codes.
   */
  private  ConcurrentHashMap<String, Integer> hkexIndex = null;
  ArrayList<String> fixedCodes = null;
  private ConcurrentHashMap<Integer, Integer> volumes = null;
  private ConcurrentHashMap<Integer, Float> bidPrices = null;
  private ConcurrentHashMap<Integer, Float> askPrices = null;
  private ConcurrentHashMap<Integer, String> hkexNames = null;
  ArrayList<String> markets = null;
  /**
   * Keys have the form "market|code".
   */
  private  ConcurrentHashMap<String, Integer> otherIndex = null;
  /**
   * Trading status per HKEX code from onVolume.
   */
  private ConcurrentHashMap<Integer, Byte> statuses = null;

  /**
   * Creates every cache empty, fixes sourceId at 95, builds the ExchangeQueryTask and a Handler on
   * the calling thread, then inflates the portfolio layout and wires the buttons and radios to
   * this listener. The calling thread needs a Looper, since new Handler() requires one. markets
   * keeps the account's market types except MT_A_SHARE, and HKEX starts as the selected tab.
   */
  public AccountPage(Activity paramActivity, ParentTabInfo paramParentTabInfo) {
    this.activity = paramActivity;
    this.tabInfo = paramParentTabInfo;
    this.sourceId = 95;
    this.hkexCodes = new ArrayList();
    this.hkexItems = new ArrayList();
    this.hkexIndex = new ConcurrentHashMap();
    this.volumes = new ConcurrentHashMap();
    this.bidPrices = new ConcurrentHashMap();
    this.askPrices = new ConcurrentHashMap();
    this.lastPrices = new ConcurrentHashMap();
    this.hkexNames = new ConcurrentHashMap();
    this.statuses = new ConcurrentHashMap();
    this.quantities = new ConcurrentHashMap();
    this.otherItems = new ArrayList();
    this.otherIndex = new ConcurrentHashMap();
    this.shaItems = new ArrayList();
    this.shaIndex = new ConcurrentHashMap();
    this.shaNames = new ConcurrentHashMap();
    this.shaDetails = new ConcurrentHashMap();
    this.shaQuantities = new ConcurrentHashMap();
    this.shaCodes = new ArrayList();
    this.szaItems = new ArrayList();
    this.szaIndex = new ConcurrentHashMap();
    this.szaNames = new ConcurrentHashMap();
    this.szaDetails = new ConcurrentHashMap();
    this.szaQuantities = new ConcurrentHashMap();
    this.szaCodes = new ArrayList();
    this.fixedCodes = new ArrayList();
    this.fixedCodes.add("A8");
    this.fixedCodes.add("A3");
    this.fixedCodes.add("Q3");
    this.fixedCodes.add("Q4");
    this.fixedCodes.add("Q11");
    this.fixedCodes.add("Q12");
    this.markets = new ArrayList();
    Iterator localIterator = AccountInfo.getInstance().getMarketTypes().iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      if (!"MT_A_SHARE".equals(str))
        this.markets.add(str);
    }
    this.localTask = new ExchangeQueryTask(this);
    this.handler = new Handler();
    // The system service named "layout_inflater" supplies the inflater.
    this.inflater = ((LayoutInflater)paramActivity.getSystemService("layout_inflater"));
    this.root = this.inflater.inflate(LayoutIds.portfolioPage, null);
    if (this.icon == null)
      this.icon = ((ImageView)this.root.findViewById(ViewIds.marketIcon));
    if (this.confirmButton == null)
    {
      this.confirmButton = ((Button)this.root.findViewById(ViewIds.infoButton));
      this.confirmButton.setOnClickListener(this);
    }
    if (this.refreshButton == null)
    {
      this.refreshButton = ((ImageButton)this.root.findViewById(ViewIds.refreshButton));
      this.refreshButton.setOnClickListener(this);
    }
    this.table = ((TableLayout)this.root.findViewById(ViewIds.holdingTable));
    this.hkexRadio = ((RadioButton)this.root.findViewById(ViewIds.hkexRadio));
    this.hkexRadio.setOnClickListener(this);
    this.shaRadio = ((RadioButton)this.root.findViewById(ViewIds.shaRadio));
    this.shaRadio.setOnClickListener(this);
    this.szaRadio = ((RadioButton)this.root.findViewById(ViewIds.szaRadio));
    this.szaRadio.setOnClickListener(this);

    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    paramActivity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    int i = localDisplayMetrics.widthPixels;
    // Screens at most 480 px wide give each radio 20 dp of left padding (unit 1 is DIP).
    if (i <= 480)
    {
      int j = (int)TypedValue.applyDimension(1, 20.0F, this.activity.getResources().getDisplayMetrics());
      this.hkexRadio.setPadding(j, 0, 0, 0);
      this.shaRadio.setPadding(j, 0, 0, 0);
      this.szaRadio.setPadding(j, 0, 0, 0);
    }
    // Initial Integer tags that selectTab, onHoldings and onClick compare against; HKEX starts
    // selected.
    this.hkexRadio.setTag(TabTags.selected);
    this.hkexRadio.setButtonDrawable(paramActivity.getResources().getDrawable(DrawableIds.radioSelected));

    this.shaRadio.setTag(TabTags.unselected);
    this.shaRadio.setButtonDrawable(paramActivity.getResources().getDrawable(DrawableIds.radioUnselected));

    this.szaRadio.setTag(TabTags.unselected);
    this.szaRadio.setButtonDrawable(paramActivity.getResources().getDrawable(DrawableIds.radioUnselected));
  }
}
