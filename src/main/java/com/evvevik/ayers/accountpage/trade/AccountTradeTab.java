/*
 * Shows the account's holdings in a tab with three market radio buttons (HKEX, SHA and SZA
 * holdings), one table row per holding, and fills in prices as quotes arrive. A refresh clears all
 * per-market state and the table, then requests the portfolio. onHoldings splits the returned
 * batch by market, indexes the selected market's rows by code, and asks for prices: from the trade
 * streamer for HKEX, from the push service for SH and SZ. Streamer and push callbacks hand their
 * data to tasks posted on the handler. updatePrice and setName find a row through the position
 * buildIndex recorded, so table order must match list order, and the selected radio's tag decides
 * which list every step uses.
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

import com.evvevik.push.callback.QuoteCallback;
import com.evvevik.push.callback.SnapshotCallback;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.accountpage.common.TabTags;
import com.evvevik.ayers.login.response.QuoteBatch;
import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.tradepage.activity.res.DrawableIds;
import com.evvevik.ayers.tradepage.activity.res.LayoutIds;
import com.evvevik.ayers.tradepage.activity.res.StringIds;
import com.evvevik.ayers.tradepage.activity.res.ViewIds;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.dialog.LogoutDialog;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.helper.TableHelper;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.streamer.data.PriceInfo;
import com.evvevik.streamer.data.TradeData;
import com.evvevik.streamer.listener.PriceListener;
import com.evvevik.streamer.manager.TradeManager;
import com.evvevik.streamer.manager.TradeRequester;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.StockCodeValidator;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Handles clicks, tab content, account holdings callbacks, streamer price callbacks and push quote
 * callbacks in one object. register hooks it into the managers under marketId, and unregister
 * detaches it by that key.
 */
public final class AccountTradeTab implements View.OnClickListener, TabHost.TabContentFactory, AccountListener, PriceListener, QuoteCallback, SnapshotCallback
{
  Activity activity = null;
  private LayoutInflater inflater = null;
  View tabView = null;
  private ParentTabInfo parentTab;
  private TableLayout quoteTable = null;
  private RadioButton hkRadio = null;
  RadioButton shRadio = null;
  RadioButton szRadio = null;

  /**
   * Set by setMarket from a language code and passed to TradeTypes.fromLanguageId by requestQuotes
   * and subscribeCodes; it stays -1 until setMarket runs.
   */
  byte marketMode = -1;
  private Handler handler = null;
  /**
   * Holds every item of the last holdings batch, of all markets; hkQuoteList holds only the HKEX
   * subset.
   */
  private ArrayList<QuoteBatch.QuoteItem> hkQuotes = null;
  private ArrayList<QuoteBatch.QuoteItem> hkQuoteList = null;
  /**
   * Maps a code in integer form (leading zeros dropped, so "00700" becomes "700") to its position
   * in hkQuoteList, which is also its row position in quoteTable.
   */
  private ConcurrentHashMap<String, Integer> hkIndexByCode = null;
  /**
   * Names keyed by integer code, the same form renderQuotes looks up with Integer.valueOf.
   */
  private ConcurrentHashMap<Integer, String> hkNames = null;
  /**
   * Price data per integer code; a row tap passes the entry on and does nothing when the code has
   * no entry.
   */
  ConcurrentHashMap<Integer, PriceInfo> hkPriceInfos = null;
  TradeData tradeData;
  /**
   * HKEX codes sent in the last streamer request; requestQuotes only appends to it, so clearState
   * must empty it between requests.
   */
  ArrayList<String> selectedCodes = null;
  /**
   * Quantity per integer code, recorded by updatePrice for HKEX and for every exchange other than
   * SHA or SZA; a negative value becomes the boolean passed on a row tap.
   */
  private ConcurrentHashMap<Integer, Integer> hkVolumes = null;
  private ArrayList<QuoteBatch.QuoteItem> otherQuotes = null;
  /**
   * Keyed by the market text and the raw code joined with a bar, because codes of different
   * markets can collide.
   */
  private ConcurrentHashMap<String, Integer> otherIndexByKey = null;
  private ArrayList<QuoteBatch.QuoteItem> shQuotes = null;
  private ConcurrentHashMap<String, Integer> shIndexByCode = null;
  private ConcurrentHashMap<Integer, String> shNames = null;
  ConcurrentHashMap<Integer, QuoteDetail> shPriceInfos = null;
  QuoteSnapshot shSnapshot;
  private ConcurrentHashMap<Integer, Integer> shVolumes = null;
  /**
   * Formatted Shanghai codes from the latest push update; onQuoteUpdate empties it when that
   * update's first key is six-digit.
   */
  ArrayList<String> shCodes = null;
  private ArrayList<QuoteBatch.QuoteItem> szQuotes = null;
  private ConcurrentHashMap<String, Integer> szIndexByCode = null;
  private ConcurrentHashMap<Integer, String> szNames = null;
  ConcurrentHashMap<Integer, QuoteDetail> szPriceInfos = null;
  QuoteSnapshot szSnapshot;
  private ConcurrentHashMap<Integer, Integer> szVolumes = null;
  ArrayList<String> szCodes = null;
  /**
   * Key under which register and unregister attach this object to AccountManager, TradeManager and
   * PushManager.
   */
  private byte marketId = -1;
  private Button submitButton = null;
  private ImageButton refreshButton = null;
  /**
   * Handle of the repeating refresh started by startRefresh; null when none is running.
   */
  private ScheduledFuture refreshTask = null;
  /**
   * The fixed-rate refresh and refreshNow run on two separate single threads, so a one-off run can
   * overlap a scheduled one.
   */
  private ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  private Runnable refreshRunnable = null;
  ArrayList<String> fieldCodes = null;
  ArrayList<String> marketTypes = null;
  private ImageView statusIcon = null;

  /**
   * Creates every map and list empty, copies the account's market types, inflates the tab layout
   * and selects the HKEX radio. The views must exist before setMarket or any callback runs, since
   * those use them directly.
   */
  public AccountTradeTab(Activity activity, ParentTabInfo parent)
  {
    this.activity = activity;
    this.parentTab = parent;
    this.marketId = 95;
    this.selectedCodes = new ArrayList<String>();
    this.hkQuoteList = new ArrayList<QuoteBatch.QuoteItem>();
    this.hkIndexByCode = new ConcurrentHashMap<String, Integer>();
    this.hkNames = new ConcurrentHashMap<Integer, String>();
    this.hkPriceInfos = new ConcurrentHashMap<Integer, PriceInfo>();
    this.hkVolumes = new ConcurrentHashMap<Integer, Integer>();
    this.otherQuotes = new ArrayList<QuoteBatch.QuoteItem>();
    this.otherIndexByKey = new ConcurrentHashMap<String, Integer>();
    this.shQuotes = new ArrayList<QuoteBatch.QuoteItem>();
    this.shIndexByCode = new ConcurrentHashMap<String, Integer>();
    this.shNames = new ConcurrentHashMap<Integer, String>();
    this.shPriceInfos = new ConcurrentHashMap<Integer, QuoteDetail>();
    this.shVolumes = new ConcurrentHashMap<Integer, Integer>();
    this.shCodes = new ArrayList<String>();
    this.szQuotes = new ArrayList<QuoteBatch.QuoteItem>();
    this.szIndexByCode = new ConcurrentHashMap<String, Integer>();
    this.szNames = new ConcurrentHashMap<Integer, String>();
    this.szPriceInfos = new ConcurrentHashMap<Integer, QuoteDetail>();
    this.szVolumes = new ConcurrentHashMap<Integer, Integer>();
    this.szCodes = new ArrayList<String>();
    this.handler = new Handler();
    this.fieldCodes = new ArrayList<String>();
    this.fieldCodes.add("A8");
    this.fieldCodes.add("A3");
    this.fieldCodes.add("Q3");
    this.fieldCodes.add("Q4");
    this.fieldCodes.add("Q11");
    this.fieldCodes.add("Q12");
    this.marketTypes = new ArrayList<String>();
    // Copies the account's market types, leaving out MT_A_SHARE.
    Iterator<String> iter = AccountInfo.getInstance().getMarketTypes().iterator();
    while (iter.hasNext())
    {
      String marketType = iter.next();
      if ("MT_A_SHARE".equals(marketType))
        continue;
      this.marketTypes.add(marketType);
    }
    this.refreshRunnable = new ExchangeSubmitTask(this);
    // The same service name as Context.LAYOUT_INFLATER_SERVICE.
    this.inflater = (LayoutInflater)this.activity.getSystemService("layout_inflater");
    this.tabView = this.inflater.inflate(LayoutIds.accountTradeTab, null);
    if (this.statusIcon == null)
    {
      this.statusIcon = ((ImageView)this.tabView.findViewById(ViewIds.statusIcon));
    }
    if (this.submitButton == null)
    {
      this.submitButton = ((Button)this.tabView.findViewById(ViewIds.submitButton));
      this.submitButton.setOnClickListener(this);
    }
    if (this.refreshButton == null)
    {
      this.refreshButton = ((ImageButton)this.tabView.findViewById(ViewIds.refreshButton));
      this.refreshButton.setOnClickListener(this);
    }
    this.quoteTable = ((TableLayout)this.tabView.findViewById(ViewIds.quoteTable));
    this.hkRadio = ((RadioButton)this.tabView.findViewById(ViewIds.hkRadio));
    this.hkRadio.setOnClickListener(this);
    this.shRadio = ((RadioButton)this.tabView.findViewById(ViewIds.shRadio));
    this.shRadio.setOnClickListener(this);
    this.szRadio = ((RadioButton)this.tabView.findViewById(ViewIds.szRadio));
    this.szRadio.setOnClickListener(this);
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    // On screens at most 480 px wide, each radio gets a 20 dp left padding. Unit 1 of
    // applyDimension is TypedValue.COMPLEX_UNIT_DIP, so at a density of 1.5 this gives 30 px.
    if (metrics.widthPixels <= 480)
    {
      int padding = (int)TypedValue.applyDimension(1, 20.0F, this.activity.getResources().getDisplayMetrics());
      this.hkRadio.setPadding(padding, 0, 0, 0);
      this.shRadio.setPadding(padding, 0, 0, 0);
      this.szRadio.setPadding(padding, 0, 0, 0);
    }
    // Exactly one radio carries TabTags.selected at a time. Every branch that picks a market reads
    // these tags, and selectRadio keeps the rule.
    this.hkRadio.setTag(TabTags.selected);
    this.hkRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioChecked));
    this.shRadio.setTag(TabTags.unselected);
    this.shRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
    this.szRadio.setTag(TabTags.unselected);
    this.szRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
  }

  /**
   * Converts the language code into marketMode, then resets the status line and radio labels for
   * the selected market. For SH, the status text and icon are hidden when the account has MT_CCOG;
   * for SZ, when it has MT_CCOG_SZ. Otherwise MT_CIIS_6_ST chooses the alternative notice.
   */
  public final void setMarket(short market)
  {
    this.marketMode = LanguageCodes.fromLanguage(market);
    // This default prompt is overwritten by one of the branches below, since one radio is always
    // tagged selected.
    this.statusIcon.setVisibility(View.VISIBLE);
    ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusPrompt));
    if (TabTags.selected.equals(this.hkRadio.getTag()))
    {
      this.statusIcon.setVisibility(View.VISIBLE);
      ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNotice));
    }
    else if (TabTags.selected.equals(this.shRadio.getTag()))
    {
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
      {
        ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText("");
        this.statusIcon.setVisibility(View.INVISIBLE);
      }
      else
      {
        this.statusIcon.setVisibility(View.VISIBLE);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNoticeCiis));
        else
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNotice));
      }
    }
    else if (TabTags.selected.equals(this.szRadio.getTag()))
    {
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
      {
        ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText("");
        this.statusIcon.setVisibility(View.INVISIBLE);
      }
      else
      {
        this.statusIcon.setVisibility(View.VISIBLE);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNoticeCiis));
        else
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNotice));
      }
    }
    this.hkRadio.setText(StringIds.hkMarket);
    this.shRadio.setText(StringIds.shMarket);
    this.szRadio.setText(StringIds.szMarket);
  }

  /**
   * All four registrations use marketId, so unregister can remove them by that key alone.
   */
  public final void register()
  {
    AccountManager.getInstance().addListener(this.marketId, this);
    TradeManager.getInstance().addListener(this.marketId, this);
    PushManager.getInstance().addSnapshotCallback(Byte.valueOf(this.marketId), (SnapshotCallback)this);
    PushManager.getInstance().addQuoteCallback(Byte.valueOf(this.marketId), (QuoteCallback)this);
  }

  public final void unregister()
  {
    AccountManager.getInstance().removeListener(this.marketId);
    TradeManager.getInstance().removeListener(this.marketId);
    PushManager.getInstance().unsubscribe(Byte.valueOf(this.marketId));
    // The periodic refresh stops with the listeners, whatever the account's market types; the SH
    // or SZ refresh task after the next refresh starts it again.
    if (this.refreshTask != null)
    {
      this.refreshTask.cancel(true);
      this.refreshTask = null;
    }
  }

  /**
   * Drops all per-market data and rows, then asks for the portfolio with an empty argument. The
   * table stays empty until rows are rendered again from a new holdings batch.
   */
  public final void refresh()
  {
    clearState();
    clearTable();
    AccountUtils.getInstance();
    AccountUtils.requestPortfolio("");
  }

  /**
   * Returns the same inflated view for every tag.
   */
  @Override
  public final View createTabContent(String tag)
  {
    return this.tabView;
  }

  /**
   * Rebuilds quoteTable from the list for the given exchange, one row per holding in list order,
   * so row i matches the index i that buildIndex stored. Unknown exchanges use otherQuotes without
   * names. Each row holds views with fixed ids that later code looks up inside the row: 11 code,
   * 12 name, 21 price, 22 quantity, 23 amount. A null or empty list leaves the table empty,
   * because it is cleared first.
   */
  synchronized void renderQuotes(String exchange)
  {
    DisplayMetrics metrics = new DisplayMetrics();
    this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    clearTable();
    ArrayList<QuoteBatch.QuoteItem> quotes = null;
    ConcurrentHashMap<Integer, String> names = null;
    if ("HKEX".equals(exchange))
    {
      quotes = this.hkQuoteList;
      names = this.hkNames;
    }
    else if ("SHA".equals(exchange))
    {
      quotes = this.shQuotes;
      names = this.shNames;
    }
    else if ("SZA".equals(exchange))
    {
      quotes = this.szQuotes;
      names = this.szNames;
    }
    else
    {
      quotes = this.otherQuotes;
      names = null;
    }
    if ((quotes == null) || (quotes.size() <= 0))
      return;
    Iterator<QuoteBatch.QuoteItem> iter = quotes.iterator();
    int rowIndex = 0;
    while (iter.hasNext())
    {
      QuoteBatch.QuoteItem quote = iter.next();
      TableRow row = new TableRow(this.activity.getApplicationContext());
      row.setOnClickListener(this);
      row.setMinimumHeight(DensityUtils.dpToPx(this.activity, 60.0F));
      // Rows alternate colours: rows 0, 2, 4 get the first colour, rows 1, 3, 5 the second.
      if (rowIndex % 2 == 0)
        row.setBackgroundColor(Color.parseColor("#334053"));
      else
        row.setBackgroundColor(Color.parseColor("#161E2D"));
      rowIndex++;
      RelativeLayout content = new RelativeLayout(this.activity.getApplicationContext());
      // The header block is as wide as the screen in pixels; -2 is WRAP_CONTENT and -1 below is
      // MATCH_PARENT.
      RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(metrics.widthPixels, -2);
      contentParams.leftMargin = DensityUtils.dpToPx(this.activity, 5.0F);
      RelativeLayout layout = new RelativeLayout(this.activity.getApplicationContext());
      layout.setLayoutParams(contentParams);
      // Id 1 lets the sub view be placed under this block with the BELOW rule (3) further down.
      layout.setId(1);
      TextView codeView = new TextView(this.activity.getApplicationContext());
      codeView.setTextColor(Color.parseColor("#FFFF00"));
      codeView.setTextSize(2, 20.0F);
      codeView.setId(11);
      codeView.setText(quote.getCode());
      RelativeLayout.LayoutParams codeParams = new RelativeLayout.LayoutParams(-2, -2);
      // Rule 1 is RIGHT_OF; these params go on the name view, so the name sits to the right of the
      // code view (id 11).
      codeParams.addRule(1, codeView.getId());
      TextView nameView = new TextView(this.activity.getApplicationContext());
      nameView.setLayoutParams(codeParams);
      nameView.setTextColor(Color.parseColor("#FFFF00"));
      nameView.setTextSize(2, 20.0F);
      nameView.setId(12);
      nameView.setPadding(DensityUtils.dpToPx(this.activity, 10.0F), 0, 0, 0);
      try
      {
        // Only HKEX, SHA and SZA holdings use a names map. A non-numeric code, or a null map,
        // throws and leaves the name blank. The lookup uses the integer form, so "00700" finds the
        // name stored under 700.
        if (("HKEX".equals(quote.getMarket())) || ("SHA".equals(quote.getMarket())) || ("SZA".equals(quote.getMarket())))
          nameView.setText(names.get(Integer.valueOf(quote.getCode())));
        else
          nameView.setText("");
      }
      catch (Exception e)
      {
        nameView.setText("");
      }
      layout.addView(codeView);
      layout.addView(nameView);
      RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(-1, -2);
      subParams.addRule(3, layout.getId());
      RelativeLayout subview = new RelativeLayout(this.activity.getApplicationContext());
      subview.setLayoutParams(subParams);
      // A stretched six-column table: three cells, each spanning two columns (0, 2, 4), with a
      // label row above a value row.
      TableLayout table = new TableLayout(this.activity.getApplicationContext());
      table.setStretchAllColumns(true);
      TableRow labelRow = new TableRow(this.activity.getApplicationContext());
      TableRow priceRow = new TableRow(this.activity.getApplicationContext());
      TableRow.LayoutParams bidLabelParams = new TableRow.LayoutParams(-1, -2);
      bidLabelParams.column = 0;
      bidLabelParams.span = 2;
      // 119 is Gravity.FILL.
      bidLabelParams.gravity = 119;
      RelativeLayout bidLabelView = new RelativeLayout(this.activity.getApplicationContext());
      bidLabelView.setId(10001);
      bidLabelView.setLayoutParams(bidLabelParams);
      bidLabelView.setGravity(119);
      RelativeLayout.LayoutParams bidTextParams = new RelativeLayout.LayoutParams(-1, -2);
      // Rules 9 and 15 are ALIGN_PARENT_LEFT and CENTER_VERTICAL; rule 11 in the cells to the
      // right is ALIGN_PARENT_RIGHT.
      bidTextParams.addRule(9, bidLabelView.getId());
      bidTextParams.addRule(15, bidLabelView.getId());
      bidTextParams.leftMargin = DensityUtils.dpToPx(this.activity, 5.0F);
      TextView bidLabel = new TextView(this.activity.getApplicationContext());
      bidLabel.setLayoutParams(bidTextParams);
      bidLabel.setTextColor(Color.parseColor("#FFB614"));
      bidLabel.setTextSize(2, 15.0F);
      bidLabel.setText(this.activity.getText(StringIds.priceHeader).toString());
      // Gravity 3 is LEFT, and the 5 used in the other cells is RIGHT.
      bidLabel.setGravity(3);
      bidLabelView.addView(bidLabel);
      TableRow.LayoutParams openCloseLabelParams = new TableRow.LayoutParams(-1, -2);
      openCloseLabelParams.column = 2;
      openCloseLabelParams.span = 2;
      openCloseLabelParams.gravity = 119;
      RelativeLayout openCloseLabelView = new RelativeLayout(this.activity.getApplicationContext());
      openCloseLabelView.setId(10002);
      openCloseLabelView.setLayoutParams(openCloseLabelParams);
      openCloseLabelView.setGravity(119);
      RelativeLayout.LayoutParams openCloseTextParams = new RelativeLayout.LayoutParams(-1, -2);
      openCloseTextParams.addRule(11, openCloseLabelView.getId());
      openCloseTextParams.addRule(15, openCloseLabelView.getId());
      TextView openCloseLabel = new TextView(this.activity.getApplicationContext());
      openCloseLabel.setLayoutParams(openCloseTextParams);
      openCloseLabel.setTextColor(Color.parseColor("#FFB614"));
      openCloseLabel.setTextSize(2, 15.0F);
      openCloseLabel.setText(this.activity.getText(StringIds.quantityHeader).toString());
      openCloseLabel.setGravity(5);
      openCloseLabelView.addView(openCloseLabel);
      TableRow.LayoutParams askLabelParams = new TableRow.LayoutParams(-1, -2);
      askLabelParams.column = 4;
      askLabelParams.span = 2;
      askLabelParams.gravity = 119;
      RelativeLayout askLabelView = new RelativeLayout(this.activity.getApplicationContext());
      askLabelView.setId(10003);
      askLabelView.setLayoutParams(askLabelParams);
      askLabelView.setGravity(119);
      RelativeLayout.LayoutParams askTextParams = new RelativeLayout.LayoutParams(-1, -2);
      askTextParams.addRule(11, askLabelView.getId());
      askTextParams.addRule(15, askLabelView.getId());
      askTextParams.rightMargin = DensityUtils.dpToPx(this.activity, 5.0F);
      TextView askLabel = new TextView(this.activity.getApplicationContext());
      askLabel.setLayoutParams(askTextParams);
      askLabel.setTextColor(Color.parseColor("#FFB614"));
      askLabel.setTextSize(2, 15.0F);
      askLabel.setText(this.activity.getText(StringIds.amountHeader).toString());
      askLabel.setGravity(5);
      askLabelView.addView(askLabel);
      labelRow.addView(bidLabelView);
      labelRow.addView(openCloseLabelView);
      labelRow.addView(askLabelView);
      TableRow.LayoutParams bidPriceParams = new TableRow.LayoutParams(-1, -2);
      bidPriceParams.column = 0;
      bidPriceParams.span = 2;
      bidPriceParams.gravity = 119;
      RelativeLayout bidPriceView = new RelativeLayout(this.activity.getApplicationContext());
      bidPriceView.setId(31);
      bidPriceView.setLayoutParams(bidPriceParams);
      bidPriceView.setGravity(119);
      RelativeLayout.LayoutParams bidPriceTextParams = new RelativeLayout.LayoutParams(-1, -2);
      bidPriceTextParams.addRule(9, bidPriceView.getId());
      bidPriceTextParams.addRule(15, bidPriceView.getId());
      bidPriceTextParams.leftMargin = DensityUtils.dpToPx(this.activity, 5.0F);
      // The price cell (id 21) starts empty until updatePrice fills it.
      TextView bidPrice = new TextView(this.activity.getApplicationContext());
      bidPrice.setLayoutParams(bidPriceTextParams);
      bidPrice.setTextColor(Color.parseColor("#FFFFFF"));
      bidPrice.setTextSize(2, 15.0F);
      bidPrice.setId(21);
      bidPrice.setGravity(3);
      bidPriceView.addView(bidPrice);
      TableRow.LayoutParams volumeParams = new TableRow.LayoutParams(-1, -2);
      volumeParams.column = 2;
      volumeParams.span = 2;
      volumeParams.gravity = 119;
      RelativeLayout volumeView = new RelativeLayout(this.activity.getApplicationContext());
      volumeView.setId(10005);
      volumeView.setLayoutParams(volumeParams);
      volumeView.setGravity(119);
      RelativeLayout.LayoutParams volumeTextParams = new RelativeLayout.LayoutParams(-1, -2);
      volumeTextParams.addRule(11, volumeView.getId());
      volumeTextParams.addRule(15, volumeView.getId());
      TextView volumeLabel = new TextView(this.activity.getApplicationContext());
      volumeLabel.setLayoutParams(volumeTextParams);
      volumeLabel.setTextColor(Color.parseColor("#FFFFFF"));
      volumeLabel.setTextSize(2, 15.0F);
      // Quantity is shown at once from the holding; price and amount wait for a quote.
      volumeLabel.setText(NumberFormatter.getInstance().format(15, Integer.valueOf(quote.getQuantity())));
      volumeLabel.setId(22);
      volumeLabel.setGravity(5);
      volumeView.addView(volumeLabel);
      TableRow.LayoutParams askPriceParams = new TableRow.LayoutParams(-1, -2);
      askPriceParams.column = 4;
      askPriceParams.span = 2;
      askPriceParams.gravity = 119;
      RelativeLayout askPriceView = new RelativeLayout(this.activity.getApplicationContext());
      askPriceView.setId(32);
      askPriceView.setLayoutParams(askPriceParams);
      askPriceView.setGravity(119);
      RelativeLayout.LayoutParams askPriceTextParams = new RelativeLayout.LayoutParams(-1, -2);
      askPriceTextParams.addRule(11, askPriceView.getId());
      askPriceTextParams.addRule(15, askPriceView.getId());
      askPriceTextParams.rightMargin = DensityUtils.dpToPx(this.activity, 5.0F);
      // The amount cell (id 23) stays blank until updatePrice multiplies price by quantity.
      TextView askPrice = new TextView(this.activity.getApplicationContext());
      askPrice.setLayoutParams(askPriceTextParams);
      askPrice.setTextColor(Color.parseColor("#FFFFFF"));
      askPrice.setTextSize(2, 15.0F);
      askPrice.setId(23);
      askPrice.setGravity(5);
      askPriceView.addView(askPrice);
      priceRow.addView(bidPriceView);
      priceRow.addView(volumeView);
      priceRow.addView(askPriceView);
      table.addView(labelRow);
      table.addView(priceRow);
      subview.addView(table);
      content.addView(layout);
      content.addView(subview);
      row.addView(content);
      // Appending keeps table order equal to list order, which updatePrice and setName rely on
      // when they call getChildAt.
      this.quoteTable.addView(row);
    }
  }

  /**
   * Formats with US grouping and exactly two decimals, so 1234.5 gives "1,234.50" and 0.1 gives
   * "0.10". If formatting throws, the plain float text is returned.
   */
  private static String formatNumber(float value)
  {
    String result = "";
    try
    {
      NumberFormat formatter = NumberFormat.getNumberInstance(Locale.US);
      formatter.setMinimumFractionDigits(2);
      formatter.setMaximumFractionDigits(2);
      formatter.setGroupingUsed(true);
      result = formatter.format(value);
    }
    catch (Exception e)
    {
      result = String.valueOf(value);
    }
    return result;
  }

  // Writes the price and the resulting market value into the row of the given code.
  synchronized void updatePrice(String code, float price, String exchange)
  {
    // Picks the same list and index map that renderQuotes and buildIndex use for this exchange.
    // For other exchanges the keys are market|code, so code must then be given in that form.
    ArrayList<QuoteBatch.QuoteItem> quotes = null;
    ConcurrentHashMap<String, Integer> indexByCode = null;
    if ("HKEX".equals(exchange))
    {
      quotes = this.hkQuoteList;
      indexByCode = this.hkIndexByCode;
    }
    else if ("SHA".equals(exchange))
    {
      quotes = this.shQuotes;
      indexByCode = this.shIndexByCode;
    }
    else if ("SZA".equals(exchange))
    {
      quotes = this.szQuotes;
      indexByCode = this.szIndexByCode;
    }
    else
    {
      quotes = this.otherQuotes;
      indexByCode = this.otherIndexByKey;
    }
    // An empty index means nothing was indexed for this exchange, and the update is dropped.
    // Otherwise code must be a key of the map, in the integer form buildIndex wrote.
    if ((indexByCode == null) || (indexByCode.size() <= 0))
      return;
    int rowIndex = indexByCode.get(code).intValue();
    // Negative prices are ignored before any view or volume is touched.
    if (price < 0.0F)
      return;
    View row = this.quoteTable.getChildAt(rowIndex);
    TextView priceText = (TextView)row.findViewById(21);
    // SH and SZ prices go through formatNumber (grouped, two decimals); all others go through
    // NumberFormatter with two decimals.
    if (("SHA".equals(exchange)) || ("SZA".equals(exchange)))
      priceText.setText(formatNumber(price));
    else
      priceText.setText(NumberFormatter.getInstance().formatDecimal(2, price));
    QuoteBatch.QuoteItem quote = quotes.get(rowIndex);
    // Records the holding's quantity by integer code; everything outside SHA and SZA lands in
    // hkVolumes.
    if ("SHA".equals(exchange))
      this.shVolumes.put(Integer.valueOf(code), Integer.valueOf(quote.getQuantity()));
    else if ("SZA".equals(exchange))
      this.szVolumes.put(Integer.valueOf(code), Integer.valueOf(quote.getQuantity()));
    else
      this.hkVolumes.put(Integer.valueOf(code), Integer.valueOf(quote.getQuantity()));
    // The amount is price times the held quantity, computed in float: a price of 12.5 and a
    // quantity of 400 give 5000, shown with two decimals.
    float amount = price * Integer.valueOf(quote.getQuantity()).intValue();
    TextView amountText = (TextView)row.findViewById(23);
    amountText.setText(NumberFormatter.getInstance().formatDecimal(2, amount));
  }

  @Override
  public final void onClick(View view)
  {
    // Checked in order: submit, refresh, a row of quoteTable, then the three radios; the first
    // match wins.
    if (view.equals(this.submitButton))
    {
      // The submit button opens a LogoutDialog.
      new LogoutDialog(this.activity).show();
    }
    else if (view.equals(this.refreshButton))
    {
      // The progress dialog is stored in the static TabTags.loadingDialog rather than held by this
      // object.
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.titleText).toString());
      refresh();
    }
    else if (view.getParent().equals(this.quoteTable))
    {
      // A tapped row hands its stock to the trade page and switches to it.
      TextView codeView = (TextView)view.findViewById(11);
      // Id 12 is the name view from renderQuotes; its text must be non-empty for a hand-off.
      TextView priceView = (TextView)view.findViewById(12);
      Integer code = Integer.valueOf(-1);
      try
      {
        // Row text is parsed to an Integer to match the integer keys of the price and name maps.
        // Text that is not a number gives -1, which fails the code > 0 test.
        code = Integer.valueOf(codeView.getText().toString());
      }
      catch (Exception e)
      {
        code = Integer.valueOf(-1);
      }
      if (this.hkRadio.getTag().equals(TabTags.selected))
      {
        // An HKEX hand-off needs a positive code, a shown name and a price entry for that code.
        if ((code.intValue() > 0) && (!"".equals(priceView.getText().toString())) && (this.hkPriceInfos.containsKey(code)))
        {
          // Five values: the code text, the name from the price info, whether the recorded
          // quantity is negative (false when none is recorded), the price info and the last
          // TradeData.
          Object[] args = { code.toString(), this.hkPriceInfos.get(code).getName(), Boolean.valueOf((this.hkVolumes.get(code) != null) && (this.hkVolumes.get(code).intValue() < 0)), this.hkPriceInfos.get(code), this.tradeData };
          SharedDataStore.getInstance().put("TRADE_COPY_PRICE_OBJ", args);
          // Clicking the tab bar child that ShortcutOrder points to switches tabs.
          this.parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short)11)).performClick();
        }
      }
      else if (this.shRadio.getTag().equals(TabTags.selected))
      {
        if ((code.intValue() > 0) && (!"".equals(priceView.getText().toString())) && (this.shPriceInfos.containsKey(code)))
        {
          // For SH there are four values: the name comes from shNames instead of the price data,
          // and no TradeData is passed.
          Object[] args = { code.toString(), this.shNames.get(code), Boolean.valueOf((this.shVolumes.get(code) != null) && (this.shVolumes.get(code).intValue() < 0)), this.shPriceInfos.get(code) };
          SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ", args);
          this.parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short)11)).performClick();
        }
      }
      else if ((this.szRadio.getTag().equals(TabTags.selected)) && (code.intValue() > 0) && (!"".equals(priceView.getText().toString())) && (this.szPriceInfos.containsKey(code)))
      {
        // SZ stores under the same key as SH, but as a six-element array whose last two entries
        // are null.
        Object[] args = { code.toString(), this.szNames.get(code), Boolean.valueOf((this.szVolumes.get(code) != null) && (this.szVolumes.get(code).intValue() < 0)), this.szPriceInfos.get(code), null, null };
        SharedDataStore.getInstance().put("ASHARE_TRADE_COPY_PRICE_OBJ", args);
        this.parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.indexOfPrimary((short)11)).performClick();
      }
    }
    else if (view.equals(this.hkRadio))
    {
      // clearState runs here and again inside refresh; the second call finds everything already
      // empty.
      clearState();
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.titleText).toString());
      selectRadio(this.hkRadio);
      refresh();
      ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNotice));
      // HKEX always shows the submit button, the status icon and the standard notice, whatever the
      // account's market types.
      this.submitButton.setVisibility(View.VISIBLE);
      this.statusIcon.setVisibility(View.VISIBLE);
    }
    else if (view.equals(this.shRadio))
    {
      clearState();
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.titleText).toString());
      selectRadio(this.shRadio);
      refresh();
      // Accounts with MT_CCOG hide the status line and the submit button for SH; otherwise
      // MT_CIIS_6_ST picks the alternative notice.
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
      {
        ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText("");
        this.submitButton.setVisibility(View.INVISIBLE);
        this.statusIcon.setVisibility(View.INVISIBLE);
      }
      else
      {
        this.statusIcon.setVisibility(View.VISIBLE);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNoticeCiis));
        else
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNotice));
        this.submitButton.setVisibility(View.VISIBLE);
      }
    }
    else if (view.equals(this.szRadio))
    {
      clearState();
      TabTags.loadingDialog = DensityUtils.showProgressDialog(this.activity, this.activity.getText(StringIds.titleText).toString());
      selectRadio(this.szRadio);
      refresh();
      // Same rules as SH, but keyed on MT_CCOG_SZ.
      if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
      {
        ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText("");
        this.submitButton.setVisibility(View.INVISIBLE);
        this.statusIcon.setVisibility(View.INVISIBLE);
      }
      else
      {
        this.statusIcon.setVisibility(View.VISIBLE);
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNoticeCiis));
        else
          ((TextView)this.tabView.findViewById(ViewIds.statusText)).setText(this.activity.getText(StringIds.statusNotice));
        this.submitButton.setVisibility(View.VISIBLE);
      }
    }
  }

  /**
   * Marks the given radio selected and the other two unselected, swapping their button drawables;
   * a radio that is already selected is left as it is. The tags must be Integers, because each one
   * is cast before the comparison.
   */
  private void selectRadio(RadioButton btn)
  {
    if (btn.equals(this.hkRadio))
    {
      if (((Integer)this.hkRadio.getTag()).equals(TabTags.unselected))
      {
        this.hkRadio.setTag(TabTags.selected);
        this.hkRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioChecked));
        this.shRadio.setTag(TabTags.unselected);
        this.shRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
        this.szRadio.setTag(TabTags.unselected);
        this.szRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
      }
    }
    else if (btn.equals(this.shRadio))
    {
      if (((Integer)this.shRadio.getTag()).equals(TabTags.unselected))
      {
        this.shRadio.setTag(TabTags.selected);
        this.shRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioChecked));
        this.hkRadio.setTag(TabTags.unselected);
        this.hkRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
        this.szRadio.setTag(TabTags.unselected);
        this.szRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
      }
    }
    else if (btn.equals(this.szRadio))
      if (((Integer)this.szRadio.getTag()).equals(TabTags.unselected))
      {
        this.szRadio.setTag(TabTags.selected);
        this.szRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioChecked));
        this.hkRadio.setTag(TabTags.unselected);
        this.hkRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
        this.shRadio.setTag(TabTags.unselected);
        this.shRadio.setButtonDrawable(this.activity.getResources().getDrawable(DrawableIds.radioUnchecked));
      }
  }

  /**
   * Stores the name under the integer form of code, so "600000" and "0600000" share one key, and a
   * non-numeric code throws NumberFormatException. Only HKEX also writes the name into the visible
   * row, and then code must be a key of hkIndexByCode. SH and SZ names appear the next time
   * renderQuotes runs.
   */
  synchronized void setName(String code, String name, String exchange)
  {
    if ("HKEX".equals(exchange))
    {
      this.hkNames.put(Integer.parseInt(code), name);
      if ((this.hkIndexByCode != null) && (this.hkIndexByCode.size() > 0))
      {
        int rowIndex = this.hkIndexByCode.get(code).intValue();
        View row = this.quoteTable.getChildAt(rowIndex);
        TextView nameView = (TextView)row.findViewById(12);
        nameView.setText(name);
      }
    }
    else if ("SHA".equals(exchange))
    {
      this.shNames.put(Integer.parseInt(code), name);
    }
    else if ("SZA".equals(exchange))
    {
      this.szNames.put(Integer.parseInt(code), name);
    }
  }

  @Override
  public final void onHoldings(QuoteBatch batch)
  {
    // Empties the four market lists, then sorts each batch item into one of them by its market
    // text; anything other than HKEX, SHA or SZA goes to otherQuotes.
    this.hkQuoteList.clear();
    this.otherQuotes.clear();
    this.shQuotes.clear();
    this.szQuotes.clear();
    this.hkQuotes = batch.getItems();
    for (QuoteBatch.QuoteItem item : this.hkQuotes)
    {
      if ("HKEX".equals(item.getMarket()))
      {
        this.hkQuoteList.add(item);
        continue;
      }
      if ("SHA".equals(item.getMarket()))
      {
        this.shQuotes.add(item);
        continue;
      }
      if ("SZA".equals(item.getMarket()))
      {
        this.szQuotes.add(item);
        continue;
      }
      this.otherQuotes.add(item);
    }
    // Only the selected market is indexed and priced; the other lists are filled but get no index
    // here.
    if (this.hkRadio.getTag().equals(TabTags.selected))
    {
      buildIndex("HKEX");
      requestQuotes();
    }
    else if (this.shRadio.getTag().equals(TabTags.selected))
    {
      buildIndex("SHA");
      ArrayList<String> codes = new ArrayList<String>();
      // SH subscribes with the integer-form index keys, so leading zeros are already gone.
      for (String str : this.shIndexByCode.keySet())
        codes.add(str);
      subscribeCodes(codes, "SH");
    }
    else if (this.szRadio.getTag().equals(TabTags.selected))
    {
      buildIndex("SZA");
      ArrayList<String> codes = new ArrayList<String>();
      // SZ keys are reformatted with the stockCodeFormat resource before subscribing.
      for (String str : this.szIndexByCode.keySet())
        codes.add(String.format(this.activity.getString(StringIds.stockCodeFormat), new Object[] { Integer.valueOf(str) }));
      subscribeCodes(codes, "SZ");
    }
  }

  /**
   * Records each item's position in its market list, which is the row position renderQuotes gives
   * it. Codes are normalised through Integer.valueOf, so ["00700", "00005"] gives {"700": 0, "5":
   * 1}. A non-numeric code throws, and a repeated code keeps the later position. Other markets are
   * keyed by market|code with the raw code. Old keys are not removed here; clearState empties the
   * maps.
   */
  private synchronized void buildIndex(String exchange)
  {
    if ("HKEX".equals(exchange))
    {
      int rowIndex = 0;
      Iterator<QuoteBatch.QuoteItem> iter = this.hkQuoteList.iterator();
      while (iter.hasNext())
      {
        QuoteBatch.QuoteItem item = iter.next();
        this.hkIndexByCode.put(String.valueOf(Integer.valueOf(item.getCode())), Integer.valueOf(rowIndex));
        rowIndex++;
      }
    }
    else if ("SHA".equals(exchange))
    {
      int rowIndex = 0;
      Iterator<QuoteBatch.QuoteItem> iter = this.shQuotes.iterator();
      while (iter.hasNext())
      {
        QuoteBatch.QuoteItem item = iter.next();
        this.shIndexByCode.put(String.valueOf(Integer.valueOf(item.getCode())), Integer.valueOf(rowIndex));
        rowIndex++;
      }
    }
    else if ("SZA".equals(exchange))
    {
      int rowIndex = 0;
      Iterator<QuoteBatch.QuoteItem> iter = this.szQuotes.iterator();
      while (iter.hasNext())
      {
        QuoteBatch.QuoteItem item = iter.next();
        this.szIndexByCode.put(String.valueOf(Integer.valueOf(item.getCode())), Integer.valueOf(rowIndex));
        rowIndex++;
      }
    }
    else
    {
      int rowIndex = 0;
      Iterator<QuoteBatch.QuoteItem> iter = this.otherQuotes.iterator();
      while (iter.hasNext())
      {
        QuoteBatch.QuoteItem item = iter.next();
        this.otherIndexByKey.put(item.getMarket() + "|" + item.getCode(), Integer.valueOf(rowIndex));
        rowIndex++;
      }
    }
  }

  /**
   * Removes every row through TableHelper, then calls System.gc, which is only a hint to the VM.
   */
  public final void clearTable()
  {
    TableHelper.clear(this.quoteTable);
    System.gc();
  }

  /**
   * The refresh task is cancelled, with interrupt, only for accounts that have MT_CCOG, MT_CCOG_SZ
   * or MT_CIIS_6_ST; for others it keeps running until unregister. hkQuoteList and the volume
   * maps are not cleared here.
   */
  public final void clearState()
  {
    if (((AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) || (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) || (AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))) && (this.refreshTask != null))
    {
      this.refreshTask.cancel(true);
      this.refreshTask = null;
    }
    this.hkQuotes = null;
    this.hkIndexByCode.clear();
    this.hkNames.clear();
    this.hkPriceInfos.clear();
    this.tradeData = null;
    // selectedCodes must be emptied here because requestQuotes only appends to it.
    this.selectedCodes.clear();
    this.otherQuotes.clear();
    this.otherIndexByKey.clear();
    this.shQuotes.clear();
    this.shIndexByCode.clear();
    this.shNames.clear();
    this.shPriceInfos.clear();
    this.shCodes.clear();
    this.szQuotes.clear();
    this.szIndexByCode.clear();
    this.szNames.clear();
    this.szPriceInfos.clear();
    this.szCodes.clear();
  }

  /**
   * Sends one streamer request for the HKEX index keys that pass isValidCode, using its own
   * seven-field list. If no key passes, HkexStatusTask is posted on the handler instead.
   */
  private synchronized void requestQuotes()
  {
    ArrayList<String> fieldCodes = new ArrayList<String>();
    fieldCodes.add("A1");
    fieldCodes.add("Q4");
    fieldCodes.add("A8");
    fieldCodes.add("Q3");
    fieldCodes.add("A3");
    fieldCodes.add("Q11");
    fieldCodes.add("Q12");
    Set<String> keys = this.hkIndexByCode.keySet();
    for (String str : keys)
      if (StockCodeValidator.isValidCode(str))
        this.selectedCodes.add(str);
    // The login id, session token and broker code come from AppConfig, and marketMode picks the
    // trade type, so setMarket should have run first.
    if (this.selectedCodes.size() > 0)
      TradeRequester.getInstance().requestQuotes(AppConfig.getInstance().getLoginId(), AppConfig.getInstance().getSessionToken(), AppConfig.getInstance().getBrokerCode(), TradeTypes.fromLanguageId(this.marketMode), false, this.selectedCodes, fieldCodes);
    else
      this.handler.post(new HkexStatusTask(this));
  }

  /**
   * Streamer callback: the data goes to HkexQuoteUpdateTask on the handler. That handler was
   * created in the constructor, so the task runs on the Looper of the thread that built the views.
   */
  @Override
  public final void onPriceUpdate(TradeData data)
  {
    this.handler.post(new HkexQuoteUpdateTask(this, data));
  }

  /**
   * Runs refreshRunnable immediately and then every 5000 ms on the scheduler thread. Calling this
   * again replaces refreshTask, and only the newest task can then be cancelled by unregister or
   * clearState.
   */
  public final void startRefresh()
  {
    this.refreshTask = this.scheduler.scheduleAtFixedRate(this.refreshRunnable, 0L, 5000L, TimeUnit.MILLISECONDS);
  }

  /**
   * Runs refreshRunnable once on the executor thread, independent of the fixed-rate schedule.
   */
  public final void refreshNow()
  {
    this.executor.execute(this.refreshRunnable);
  }

  /**
   * Asks the push service for quotes on the given codes and market, using the user id, login id
   * and session token from AppConfig. IllegalArgumentException and ParseException are printed and
   * swallowed, so the caller gets no sign of failure.
   */
  private void subscribeCodes(ArrayList<String> codes, String market)
  {
    try
    {
      PushRequester requester = PushRequester.getInstance();
      int accountId = AppConfig.getInstance().getUserId();
      String loginId = AppConfig.getInstance().getLoginId();
      String sessionKey = AppConfig.getInstance().getSessionToken();
      requester.requestQuote(accountId, loginId, sessionKey, TradeTypes.fromLanguageId(this.marketMode), codes, market);
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (ParseException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Push snapshot callback: the SH and SZ price work moves to ShaSzaQuoteUpdateTask on the handler
   * thread.
   */
  @Override
  public final void onQuoteSnapshot(QuoteSnapshot snapshot)
  {
    this.handler.post(new ShaSzaQuoteUpdateTask(this, snapshot));
  }

  /**
   * Unlike the other callbacks, this one does its bookkeeping on the calling thread and posts only
   * the final refresh task. It rebuilds shCodes or szCodes from the update and stores names
   * through setName. If the first key is neither six-digit nor valid, nothing is posted.
   */
  @Override
  public final void onQuoteUpdate(QuoteSnapshot snapshot)
  {
    boolean refreshSh = false;
    boolean refreshSz = false;
    boolean isFirst = false;
    Set<String> keys = snapshot.getQuotes().keySet();
    for (String key : keys)
    {
      // The first key decides whether the Shanghai or the Shenzhen list is rebuilt.
      if (!isFirst)
      {
        if (StockCodeValidator.isSixDigitCode(key))
        {
          this.shCodes.clear();
          refreshSh = true;
        }
        else if (StockCodeValidator.isValidCode(key))
        {
          this.szCodes.clear();
          refreshSz = true;
        }
        isFirst = true;
      }
      QuoteDetail detail = (QuoteDetail)snapshot.getQuotes().get(key);
      // Entries with no code, an empty code or a code that fails isValidCode are skipped.
      if ((detail == null) || (detail.getCode() == null))
        continue;
      if ((detail.getCode().length() <= 0) || (!StockCodeValidator.isValidCode(detail.getCode())))
        continue;
      // Six-digit codes count as Shanghai and other valid codes as Shenzhen; both are formatted
      // with stockCodeFormat. Only the list chosen by the first key was cleared, so codes of the
      // other market are appended to that list's old contents. setName gets the raw code and
      // reduces it to integer form.
      if (StockCodeValidator.isSixDigitCode(detail.getCode()))
      {
        String rightCode = String.format(this.activity.getString(StringIds.stockCodeFormat), new Object[] { Integer.valueOf(detail.getCode()) });
        this.shCodes.add(rightCode);
        setName(detail.getCode(), detail.getName(), "SHA");
      }
      else if (StockCodeValidator.isValidCode(detail.getCode()))
      {
        String rightCode = String.format(this.activity.getString(StringIds.stockCodeFormat), new Object[] { Integer.valueOf(detail.getCode()) });
        this.szCodes.add(rightCode);
        setName(detail.getCode(), detail.getName(), "SZA");
      }
    }
    // Only the first key sets a flag, so at most one refresh task is posted.
    if (refreshSh)
      this.handler.post(new ShaRefreshTask(this));
    else if (refreshSz)
      this.handler.post(new SzaRefreshTask(this));
  }
}
