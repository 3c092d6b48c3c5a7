/*
 * Builds and runs a stock order-entry tab. It inflates the form, sets itself as listener on the
 * form's views, and hands the view to a TabHost through createTabContent. A query reads a code
 * from the input, resets the form, stores the code in stockCode and sends a quote request. Replies
 * come back through the push callbacks and are posted to uiHandler. Price and quantity spinners
 * are filled as ladders around a base value, which comes from a quote row, an input dialog or a
 * copied price kept in SharedDataStore. Confirm checks the ladders and opens one shared
 * OrderConfirmDialog, whose close calls onDialogClosed; setLanguage must run before use, resume
 * and pause manage the push subscription, and startRefresh, stopRefresh and shutdown manage the
 * periodic refresh.
 */
package com.evvevik.ayers.tradepage.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.RadioButton;

import com.evvevik.ayers.accountpage.navigation.AccountNavigator;
import com.evvevik.ayers.tradepage.activity.TradeResources.LayoutIds;
import com.evvevik.ayers.tradepage.activity.TradeResources.StringIds;
import com.evvevik.ayers.tradepage.activity.TradeResources.ViewIds;
import com.evvevik.ayers.tradepage.callback.MessageCallback;
import com.evvevik.ayers.tradepage.listener.OrderConfirmListener;
import com.evvevik.ayers.tradepage.listener.TradeUpdateListener;
import com.evvevik.ayers.tradepage.listener.ValueListener;
import com.evvevik.ayers.tradepage.market.MarketDataHolder;
import com.evvevik.ayers.tradepage.dialog.IntegerInputDialog;
import com.evvevik.ayers.tradepage.dialog.OrderConfirmDialog;
import com.evvevik.ayers.tradepage.dialog.PriceInputDialog;
import com.evvevik.ayers.tradepage.common.TradeCodeLabels;
import com.evvevik.gui.effect.FlashAnimator;
import com.evvevik.gui.view.keyboard.listener.KeyboardListener;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.push.callback.QuoteCallback;
import com.evvevik.push.callback.SnapshotCallback;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.push.model.SpreadTable;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.TimeUnit;

/**
 * One object serves as listener for its own views, as value and confirm listener for its dialogs,
 * and as push and keyboard callback, so each handler first checks which view or source called it.
 */
public final class OrderPanel implements android.view.View.OnClickListener,
        android.view.View.OnKeyListener, android.view.View.OnTouchListener,
        android.widget.AdapterView.OnItemSelectedListener,
        android.widget.TabHost.TabContentFactory, ValueListener, OrderConfirmListener,
        QuoteCallback, SnapshotCallback, KeyboardListener {
    /**
     * Static, so at most one confirm dialog opened by this class exists across all panels; onClick
     * opens one only while this is null, and onDialogClosed clears it.
     */
    private static OrderConfirmDialog activeOrderDialog = null;
    /**
     * Set by setLanguage; requestQuote turns it into the request's trade type through
     * TradeTypes.fromLanguageId.
     */
    byte tradeType;
    /**
     * Set false by resetForm and again by the query branch before each request.
     */
    java.util.concurrent.atomic.AtomicBoolean queryInProgress;
    /**
     * Set by fillPriceLadderCopy so that the resetForm run by the following query click keeps the
     * copied ladders instead of clearing them.
     */
    java.util.concurrent.atomic.AtomicBoolean fromCopiedPrice;
    /**
     * Six codes are added in the constructor; the order type spinner itself is filled by
     * refreshOrderTypes.
     */
    java.util.ArrayList<String> orderTypeCodes;
    /**
     * The account's market types without "MT_A_SHARE", copied once in the constructor.
     */
    java.util.ArrayList<String> marketTypes;
    private android.os.Handler uiHandler;
    MessageCallback resultCallback;
    TradeUpdateListener pageHost;
    private android.view.View rootView;
    android.app.Activity activity;
    private android.view.LayoutInflater inflater;
    /**
     * Key under which resume registers both push callbacks and pause unsubscribes; the constructor
     * sets it to 104.
     */
    private byte subscriptionType;
    /**
     * Stays -1 until a query or a copied price sets it. Codes of 600000 and above count as the
     * "SH" market and lower ones as "SZ"; confirm refuses zero or below.
     */
    int stockCode;
    /**
     * Key of the spread table that fillPriceLadder uses; -1 until a copied quote sets it.
     */
    byte boardType;
    /**
     * Step of the quantity ladder; -1 until a copied quote sets it.
     */
    long lotSize;
    private android.widget.Button queryButton;
    private android.widget.EditText codeInput;
    private android.widget.TextView codeView;
    private android.widget.TextView nameView;
    private android.widget.TextView buyPriceView;
    private android.widget.TextView sellPriceView;
    private android.widget.TextView buyCaptionView;
    private android.widget.TextView sellCaptionView;
    private android.widget.RelativeLayout buyRow;
    private android.widget.RelativeLayout sellRow;
    private android.widget.TextView nominalPriceView;
    android.widget.TextView changeView;
    android.widget.RadioButton buyRadio;
    android.widget.RadioButton sellRadio;
    private android.widget.Button priceButton;
    private android.widget.Button quantityButton;
    private android.widget.TextView priceLabel;
    private android.widget.TextView quantityLabel;
    private android.widget.TextView orderTypeLabel;
    private android.widget.ArrayAdapter<String> quantityAdapter;
    private android.widget.ArrayAdapter<String> priceAdapter;
    private android.widget.ArrayAdapter<String> orderTypeAdapter;
    private android.widget.Spinner priceSpinner;
    private android.widget.Spinner quantitySpinner;
    private android.widget.Spinner orderTypeSpinner;
    private android.widget.Button confirmButton;
    /**
     * Top padding of the content layout in dp; the constructor sets it to 28.
     */
    private int paddingDp;
    /**
     * Handle of the running periodic refresh, or null when none runs; stopRefresh cancels it.
     */
    private java.util.concurrent.ScheduledFuture refreshFuture;
    /**
     * Runs refreshRunnable every 5 seconds once startRefresh is called.
     */
    private java.util.concurrent.ScheduledExecutorService refreshScheduler;
    /**
     * Runs refreshRunnable once for each refreshOnce call, on its own thread apart from the
     * scheduler.
     */
    private java.util.concurrent.ExecutorService executor;
    private Runnable refreshRunnable;
    /**
     * The update methods compare new prices against this to decide whether to flash; resetForm
     * sets it to null.
     */
    QuoteDetail currentQuote;
    private AccountNavigator accountInfo;

    /**
     * The activity supplies resources, system services and dialogs; the other three arguments are
     * kept for callbacks.
     */
    public OrderPanel(android.app.Activity activity, MessageCallback resultCallback,
            TradeUpdateListener pageHost, AccountNavigator accountInfo) {
        // Every field first gets an empty default. The values that need the activity or the
        // arguments are set after that, from this.activity onward.
        this.queryInProgress = new java.util.concurrent.atomic.AtomicBoolean(false);
        this.resultCallback = null;
        this.pageHost = null;
        this.rootView = null;
        this.activity = null;
        this.inflater = null;
        this.subscriptionType = (byte) -1;
        this.stockCode = -1;
        this.boardType = (byte) -1;
        this.lotSize = -1;
        this.queryButton = null;
        this.codeInput = null;
        this.codeView = null;
        this.nameView = null;
        this.buyPriceView = null;
        this.sellPriceView = null;
        this.buyCaptionView = null;
        this.sellCaptionView = null;
        this.buyRow = null;
        this.sellRow = null;
        this.nominalPriceView = null;
        this.changeView = null;
        this.buyRadio = null;
        this.sellRadio = null;
        this.priceButton = null;
        this.quantityButton = null;
        this.priceLabel = null;
        this.quantityLabel = null;
        this.orderTypeLabel = null;
        this.quantityAdapter = null;
        this.priceAdapter = null;
        this.orderTypeAdapter = null;
        this.priceSpinner = null;
        this.quantitySpinner = null;
        this.orderTypeSpinner = null;
        this.confirmButton = null;
        this.paddingDp = 0;
        this.refreshFuture = null;
        this.refreshRunnable = null;
        this.currentQuote = null;
        this.accountInfo = null;
        this.fromCopiedPrice = new java.util.concurrent.atomic.AtomicBoolean(false);
        this.orderTypeCodes = null;
        this.marketTypes = null;
        this.uiHandler = null;
        // Two single threads are used, one for the fixed-rate refresh and one for one-off
        // refreshes, so shutdown has to end both.
        this.refreshScheduler = java.util.concurrent.Executors
                .newSingleThreadScheduledExecutor();
        this.executor = java.util.concurrent.Executors.newSingleThreadExecutor();
        this.activity = activity;
        this.subscriptionType = (byte) 104;
        this.paddingDp = 28;
        this.resultCallback = resultCallback;
        this.pageHost = pageHost;
        this.accountInfo = accountInfo;
        // "layout_inflater" is the name of Android's layout inflater system service.
        this.inflater = (android.view.LayoutInflater) this.activity
                .getSystemService("layout_inflater");
        // Inflated with no parent; createTabContent returns this same view to the TabHost.
        this.rootView = this.inflater.inflate(LayoutIds.orderPanel, null);
        android.widget.RelativeLayout contentLayout = (android.widget.RelativeLayout) this.rootView
                .findViewById(ViewIds.contentLayout);
        // Only the top edge gets padding, converted from dp; a paddingDp of zero gives none.
        contentLayout.setPadding(0, this.paddingDp > 0 ? DensityUtils.dpToPx(this.activity, this.paddingDp)
                : 0, 0, 0);
        this.queryButton = (android.widget.Button) this.rootView
                .findViewById(ViewIds.queryButton);
        this.queryButton.setOnClickListener(this);
        final android.app.AlertDialog alertDlg = new android.app.AlertDialog.Builder(
                this.activity).create();
        codeInput = (android.widget.EditText) this.rootView
                .findViewById(ViewIds.codeInput);
        codeInput.setOnKeyListener(this);
        codeInput.setOnTouchListener(this);
        alertDlg.show();
        alertDlg.dismiss();
        this.codeView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.codeText);
        this.nameView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.nameText);
        this.buyPriceView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.buyPriceText);
        this.buyRow = (android.widget.RelativeLayout) this.rootView
                .findViewById(ViewIds.buyRow);
        // The buy and sell rows are clickable: a click builds both ladders around that row's
        // displayed price.
        this.buyRow.setOnClickListener(this);
        this.sellPriceView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.sellPriceText);
        this.sellRow = (android.widget.RelativeLayout) this.rootView
                .findViewById(ViewIds.sellRow);
        this.sellRow.setOnClickListener(this);
        this.buyCaptionView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.buyCaption);
        this.sellCaptionView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.sellCaption);
        this.nominalPriceView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.nominalText);
        this.changeView = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.changeText);
        this.buyRadio = (android.widget.RadioButton) this.rootView
                .findViewById(ViewIds.buyRadio);
        this.buyRadio.setOnClickListener(this);
        this.sellRadio = (android.widget.RadioButton) this.rootView
                .findViewById(ViewIds.sellRadio);
        this.sellRadio.setOnClickListener(this);
        this.priceButton = (android.widget.Button) this.rootView
                .findViewById(ViewIds.priceButton);
        this.priceButton.setOnClickListener(this);
        this.quantityButton = (android.widget.Button) this.rootView
                .findViewById(ViewIds.quantityButton);
        this.quantityButton.setOnClickListener(this);
        this.priceLabel = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.priceLabel);
        this.quantityLabel = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.quantityLabel);
        this.orderTypeLabel = (android.widget.TextView) this.rootView
                .findViewById(ViewIds.orderTypeLabel);
        this.quantitySpinner = (android.widget.Spinner) this.rootView
                .findViewById(ViewIds.quantitySpinner);
        // Each spinner gets its own adapter. fillPriceLadder and fillLotLadder fill the price and
        // quantity adapters, and refreshOrderTypes fills the order type adapter.
        this.quantityAdapter = new android.widget.ArrayAdapter<String>(this.activity,
                android.R.layout.simple_spinner_item);
        this.quantityAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.quantityAdapter.clear();
        this.quantitySpinner.setAdapter(quantityAdapter);
        this.priceSpinner = (android.widget.Spinner) this.rootView
                .findViewById(ViewIds.priceSpinner);
        this.priceAdapter = new android.widget.ArrayAdapter<String>(this.activity,
                android.R.layout.simple_spinner_item);
        this.priceAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.priceAdapter.clear();
        this.priceSpinner.setAdapter(priceAdapter);
        this.orderTypeSpinner = (android.widget.Spinner) this.rootView
                .findViewById(ViewIds.orderTypeSpinner);
        this.orderTypeAdapter = new android.widget.ArrayAdapter<String>(this.activity,
                android.R.layout.simple_spinner_item);
        this.orderTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.orderTypeAdapter.clear();
        this.orderTypeSpinner.setAdapter(orderTypeAdapter);
        // Only the order type spinner reports selections; onItemSelected then enables the price
        // controls.
        this.orderTypeSpinner.setOnItemSelectedListener(this);
        this.confirmButton = (android.widget.Button) this.rootView
                .findViewById(ViewIds.confirmButton);
        this.confirmButton.setOnClickListener(this);
        // Created with no looper argument, so it posts to the looper of the thread running this
        // constructor.
        this.uiHandler = new android.os.Handler();
        this.orderTypeCodes = new java.util.ArrayList<String>();
        this.orderTypeCodes.add("A8");
        this.orderTypeCodes.add("A3");
        this.orderTypeCodes.add("Q3");
        this.orderTypeCodes.add("Q4");
        this.orderTypeCodes.add("Q11");
        this.orderTypeCodes.add("Q12");
        this.marketTypes = new java.util.ArrayList<String>();
        // Filters the account's market types, skipping "MT_A_SHARE".
        for (final String market : AccountInfo.getInstance().getMarketTypes()) {
            if (!"MT_A_SHARE".equals(market)) {
                this.marketTypes.add(market);
            }
        }
        // One task object is shared by the scheduler and the one-off executor.
        this.refreshRunnable = new SubscribeTask(this);
    }

    /**
     * Goes through the query button, so a code set here passes the same validation and reset as
     * typed input.
     */
    public final void setStockCode(final String text) {
        this.codeInput.setText(text);
        this.queryButton.performClick();
    }

    public final void applyCopiedPriceFromWeb() {
        // The stored value is read as an Object[] with the code string first and a Boolean side
        // flag second. It is removed right after reading, so it applies only once.
        final Object obj = SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB");
        if (obj != null) {
            final Object[] array = (Object[]) obj;
            SharedDataStore.getInstance().remove("ASHARE_TRADE_COPY_PRICE_OBJ_FROM_WEB");
            // A code string that is not a number throws NumberFormatException out of this method
            // after the key is already removed.
            this.stockCode = Integer.parseInt((String) array[0]);
            this.codeInput.setText(String.format(
                    this.activity.getString(StringIds.codeFormat), this.stockCode));
            // performClick runs the radio branch of onClick, which colours the form and empties
            // both ladders.
            if (((Boolean) array[1]).booleanValue()) {
                this.buyRadio.performClick();
            }
            else {
                this.sellRadio.performClick();
            }
        }
    }

    public final void applyCopiedPrice() {
        boolean applied = false;
        Object[] array = null;
        // Same one-shot hand-off as applyCopiedPriceFromWeb. When nothing is stored, the form is reset
        // instead.
        final Object obj = SharedDataStore.getInstance().get("ASHARE_TRADE_COPY_PRICE_OBJ");
        if (obj != null) {
            array = (Object[]) obj;
            SharedDataStore.getInstance().remove("ASHARE_TRADE_COPY_PRICE_OBJ");
        }
        if (array != null) {
            // stockCode must be set before fillPriceLadderCopy, because setProductName displays it
            // and fillPriceLadder picks the market from it. A non-numeric code string throws here.
            this.stockCode = Integer.parseInt((String) array[0]);
            this.codeInput.setText(String.format(
                    this.activity.getString(StringIds.codeFormat), this.stockCode));
            this.fillPriceLadderCopy(array);
            applied = true;
        }
        if (!applied) {
            // resetForm still keeps the ladders if fromCopiedPrice was set by an earlier copy.
            this.resetForm();
        }
    }

    /**
     * array holds the code string, the stock name, a side flag and a QuoteDetail. A null
     * side counts as buy and bases the ladder on the nominal price; true uses the buy price and
     * false the sell price.
     */
    private void fillPriceLadderCopy(final Object[] array) {
        boolean checked = false;
        this.setProductName((String) array[1]);
        // Both radios are set directly. setChecked fires no click listener, so the radio branch of
        // onClick, which empties the ladders, does not run here.
        this.buyRadio.setChecked(array[2] == null || (boolean) array[2]);
        final RadioButton sellRadio = this.sellRadio;
        if (array[2] == null || (boolean) array[2]) {
            checked = true;
        }
        sellRadio.setChecked(!checked);
        final QuoteDetail quote = (QuoteDetail) array[3];
        // boardType and lotSize are read before the ladders are built, because fillPriceLadder
        // looks up the spread table by boardType and fillLotLadder steps by lotSize.
        this.boardType = quote.getBoardType();
        this.lotSize = quote.getLotSize();
        if (array[2] == null) {
            this.fillPriceLadder(quote.getNominalPrice());
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-16776961);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-16776961);
        }
        else if ((boolean) array[2]) {
            this.fillPriceLadder(quote.getBuyPrice());
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-16776961);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-16776961);
        }
        else {
            this.fillPriceLadder(quote.getSellPrice());
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-65536);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-65536);
        }
        // The quantity ladder is based on one lot. With lotSize 100 it lists 5100 down to 200,
        // then 100 selected at index 50, and nothing lower.
        this.fillLotLadder(this.lotSize);
        // Set before the click, so the resetForm inside the query branch keeps the ladders just
        // built.
        this.fromCopiedPrice.set(true);
        // The click validates the code and sends a quote request for it.
        this.queryButton.performClick();
    }

    /**
     * Also sets every caption and refills the order types, so it must run before the form is used.
     * The order type list then holds only the label for "L".
     */
    public final void setLanguage(final byte tradeType) {
        // Kept for requestQuote, which turns it into the request's trade type.
        this.tradeType = tradeType;
        this.buyCaptionView.setText(this.activity.getText(StringIds.buyCaption));
        this.sellCaptionView.setText(this.activity.getText(StringIds.sellCaption));
        this.buyRadio.setText(this.activity.getText(StringIds.buy));
        this.sellRadio.setText(this.activity.getText(StringIds.sell));
        this.priceLabel.setText(this.activity.getText(StringIds.priceLabel));
        this.quantityLabel.setText(this.activity.getText(StringIds.quantityLabel));
        this.orderTypeLabel.setText(this.activity.getText(StringIds.orderTypeLabel));
        this.priceButton.setText(this.activity.getText(StringIds.enterPrice));
        this.quantityButton.setText(this.activity.getText(StringIds.enterQuantity));
        this.confirmButton.setText(this.activity.getText(StringIds.confirm));
        this.queryButton.setText(this.activity.getText(StringIds.query));
        this.codeInput.setHint(this.activity.getText(StringIds.codeHint));
        this.orderTypeSpinner.setPrompt(this.activity.getText(StringIds.priceLabel));
        this.priceSpinner.setPrompt(this.activity.getText(StringIds.pricePrompt));
        this.quantitySpinner.setPrompt(this.activity.getText(StringIds.quantityPrompt));
        this.refreshOrderTypes();
    }

    public final void resume() {
        // Both callbacks register under subscriptionType, the same key that pause releases.
        PushManager.getInstance().addQuoteCallback(Byte.valueOf(this.subscriptionType), (QuoteCallback) this);
        PushManager.getInstance().addSnapshotCallback(Byte.valueOf(this.subscriptionType), (SnapshotCallback) this);
    }

    public final void pause() {
        // Unsubscribes by the same key resume registered under, then stops the periodic refresh.
        PushManager.getInstance().unsubscribe(Byte.valueOf(this.subscriptionType));
        this.stopRefresh();
    }

    /**
     * Stops the quote refresh and hides the keyboards when the tab is left.
     */
    public final void deactivate() {
        this.stopRefresh();
        this.resetKeyboard();
    }

    /**
     * Removes the grouping commas that the format methods add, so "12,000" becomes "12000" before
     * parsing.
     */
    private static String stripCommas(final String s) {
        return s.replace(",", "");
    }

    /**
     * Returns -1 and shows the invalid-code message when the input is not an integer; callers
     * treat -1 as no value. Leading zeros are lost, so "000001" gives 1.
     */
    private int parseInputValue() {
        int intValue = -1;
        try {
            intValue = Integer.valueOf(this.codeInput.getText().toString());
        }
        catch (Exception ex) {
            DensityUtils.showMessage((Context) this.activity,
                    this.activity.getText(StringIds.invalidCode).toString());
        }
        return intValue;
    }

    public final void startRefresh() {
        // Starts at once and repeats every 5000 ms on the scheduler thread. Only the newest future
        // is kept, so stopRefresh must run before startRefresh is called again if a single
        // schedule is wanted.
        this.refreshFuture = this.refreshScheduler.scheduleAtFixedRate(this.refreshRunnable, 0L, 5000L,
                TimeUnit.MILLISECONDS);
    }

    public final void refreshOnce() {
        // Runs on the separate executor thread, so it can overlap a scheduled run.
        this.executor.execute(this.refreshRunnable);
    }

    /**
     * Ends both refresh threads; the panel refreshes no more. For the page's destroy.
     */
    public final void shutdown() {
        // shutdownNow interrupts running tasks. Later startRefresh or refreshOnce calls are
        // rejected with RejectedExecutionException.
        this.refreshScheduler.shutdownNow();
        this.executor.shutdownNow();
    }

    public final void stopRefresh() {
        if (this.refreshFuture != null) {
            // cancel(true) may interrupt a run in progress. The field is then nulled, so a
            // repeated stop does nothing.
            this.refreshFuture.cancel(true);
            this.refreshFuture = null;
        }
    }

    /**
     * Sends a quote request for the single code held in stockCode; the reply arrives through the push
     * callbacks. Request failures are only logged.
     */
    private void requestQuote() {
        final java.util.ArrayList<String> list = new java.util.ArrayList<String>();
        // The request carries one code, formatted with the codeFormat string.
        list.add(String.format(this.activity.getString(StringIds.codeFormat),
                this.stockCode));
        try {
            final PushRequester requester = PushRequester.getInstance();
            final int userId = AppConfig.getInstance().getUserId();
            final String sessionToken = AppConfig.getInstance().getSessionToken();
            final String accountNo = AppConfig.getInstance().getLoginId();
            // The market argument follows the same 600000 threshold as fillPriceLadder and the
            // confirm dialog's "SHA" or "SZA".
            requester.requestQuote(userId, sessionToken, accountNo,
                    TradeTypes.fromLanguageId(this.tradeType), list, this.stockCode >= 600000 ? "SH" : "SZ");
        }
        catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final android.view.View createTabContent(final String s) {
        return this.rootView;
    }

    /**
     * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS; the window token comes from the given view.
     */
    private void hideSoftKeyboard(final android.view.View view) {
        ((android.view.inputmethod.InputMethodManager) this.activity.getSystemService("input_method"))
                .hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
    }

    public final void resetKeyboard() {
        // Hides both the system soft keyboard and the app's virtual keyboard.
        this.hideSoftKeyboard(this.codeInput);
        VirtualKeyboardManager.getInstance().hide();
    }

    @Override
    public final void onClick(final android.view.View view) {
        // A code is accepted when its parsed integer is six digits or when its formatted form
        // passes isValidCode. Otherwise the message names the markets the account holds.
        if (view.equals(this.queryButton)) {
            VirtualKeyboardManager.getInstance().hide();
            final int parseInputValue = this.parseInputValue();
            if (parseInputValue != -1) {
                // The bare integer is checked first. A code typed with leading zeros, such as
                // "000001", parses to 1, and only the formatted check below can accept it.
                if (StockCodeValidator.isSixDigitCode(String.valueOf(parseInputValue))) {
                    this.resultCallback.showLoading(this.activity.getText(StringIds.querying).toString());
                    // resetForm runs before the new code is stored. It clears the quote fields and
                    // queryInProgress but leaves stockCode alone.
                    this.resetForm();
                    // The input is parsed again here; its text has not changed since the first
                    // parse.
                    this.stockCode = this.parseInputValue();
                    this.queryInProgress.set(false);
                    this.requestQuote();
                }
                else if (StockCodeValidator.isValidCode(String.format(this.activity.getString(StringIds.codeFormat),
                        parseInputValue))) {
                    this.resultCallback.showLoading(this.activity.getText(StringIds.querying).toString());
                    this.resetForm();
                    this.stockCode = this.parseInputValue();
                    this.queryInProgress.set(false);
                    this.requestQuote();
                }
                else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
                        && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
                    DensityUtils.showMessage((Context) this.activity,
                            this.activity.getText(StringIds.invalidCodeShSz).toString());
                }
                else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
                    DensityUtils.showMessage((Context) this.activity,
                            this.activity.getText(StringIds.invalidCodeSh).toString());
                }
                else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
                    DensityUtils.showMessage((Context) this.activity,
                            this.activity.getText(StringIds.invalidCodeSz).toString());
                }
                else {
                    DensityUtils.showMessage((Context) this.activity,
                            this.activity.getText(StringIds.invalidCode).toString());
                }
            }
            // Runs whatever the outcome, undoing the disabling done when the code input was
            // touched.
            this.enableTradeButtons();
        }
        else if (view.equals(this.priceButton)) {
            // The dialog reports back through setPrice, which rebuilds the price ladder.
            new PriceInputDialog(this.activity, this).show();
        }
        else if (view.equals(this.quantityButton)) {
            // The dialog reports back through setQuantity, which rebuilds the quantity ladder.
            new IntegerInputDialog(this.activity, this).show();
        }
        else if (view.equals(this.confirmButton)) {
            // An order needs a non-empty lot ladder, a non-empty price ladder unless the order
            // type code is "A", and a positive stock code.
            if (this.quantityAdapter.getCount() <= 0
                    || (this.priceAdapter.getCount() <= 0 && !"A".equals(TradeCodeLabels
                            .labelToCode(this.activity, this.orderTypeSpinner.getSelectedItem()
                                    .toString())))
                    || this.stockCode <= 0) {
                // Shown while any check fails. Otherwise a confirm dialog opens only when none is
                // open, and the spinner texts are stripped of grouping commas before parsing, so
                // "1,234.50" becomes 1234.5.
                DensityUtils.showMessage((Context) this.activity,
                        this.activity.getText(StringIds.incompleteOrder).toString());
            }
            else if (OrderPanel.activeOrderDialog == null) {
                (OrderPanel.activeOrderDialog = new OrderConfirmDialog(this.activity,
                        this, this.buyRadio.isChecked(), this.stockCode >= 600000 ? "SHA"
                                : "SZA", String.format(
                                this.activity.getString(StringIds.codeFormat),
                                this.stockCode),
                        TradeCodeLabels.labelToCode(this.activity, this.orderTypeSpinner
                                .getSelectedItem().toString()),
                        Float.valueOf(stripCommas((String) this.priceSpinner
                                .getSelectedItem())),
                        Integer.valueOf(stripCommas((String) this.quantitySpinner
                                .getSelectedItem())))).show();
            }
        }
        else if (view.equals(this.buyRow)) {
            // Buy row: the order type returns to its first entry and both ladders are rebuilt
            // around the displayed buy price.
            this.resetOrderType();
            final String string = this.buyPriceView.getText().toString();
            try {
                // Empty or non-numeric text, as after resetForm, throws and is ignored, leaving
                // the price ladder as it was; a price of zero or below is also skipped.
                final float value = Float.valueOf(string);
                if (value > 0.0f) {
                    this.buyRadio.isChecked();
                    this.fillPriceLadder(value);
                }
            }
            catch (Exception ex) {
            }
            // The quantity ladder is rebuilt from one lot whether or not the price parsed.
            this.fillLotLadder(this.lotSize);
            // setChecked fires no click listener, so the radio branch that empties the ladders
            // does not run.
            this.buyRadio.setChecked(true);
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-16776961);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-16776961);
        }
        else if (view.equals(this.sellRow)) {
            // Sell row, the same as the buy row but with the sell price and the sell colour.
            this.resetOrderType();
            final String string2 = this.sellPriceView.getText().toString();
            try {
                final float value = Float.valueOf(string2);
                if (value > 0.0f) {
                    this.buyRadio.isChecked();
                    this.fillPriceLadder(value);
                }
            }
            catch (Exception ex) {
            }
            this.fillLotLadder(this.lotSize);
            this.sellRadio.setChecked(true);
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-65536);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-65536);
        }
        else if (view.equals(this.buyRadio)) {
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-16776961);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-16776961);
            try {
                final float value = Float.valueOf(this.buyPriceView.getText().toString());
                this.buyRadio.setChecked(true);
                this.buyRadio.isChecked();
                this.fillPriceLadder(value);
            }
            catch (Exception ex) {
            }
            // Runs after the try in every case, so whatever the try filled is removed. A radio
            // click leaves both ladders empty and the first order type selected.
            this.clearPriceLadder();
            this.clearLotLadder();
            this.resetOrderType();
        }
        else if (view.equals(this.sellRadio)) {
            ((android.widget.ScrollView) this.rootView
                    .findViewById(ViewIds.formScroll)).setBackgroundColor(-65536);
            ((android.widget.RelativeLayout) this.rootView
                    .findViewById(ViewIds.formLayout)).setBackgroundColor(-65536);
            // Same steps as the buy radio, using the sell price and the sell colour.
            try {
                final float value = Float.valueOf(this.sellPriceView.getText().toString());
                this.sellRadio.setChecked(true);
                this.buyRadio.isChecked();
                this.fillPriceLadder(value);
            }
            catch (Exception ex) {
            }
            this.clearPriceLadder();
            this.clearLotLadder();
            this.resetOrderType();
        }
        else if (view.equals(this.codeInput)) {
            ((android.view.inputmethod.InputMethodManager) this.activity
                    .getSystemService("input_method")).showSoftInput(this.codeInput, 1);
            // Flag 1 is InputMethodManager.SHOW_IMPLICIT; the code is emptied for new input.
            this.codeInput.setText("");
        }
    }

    /**
     * Uses the US locale, grouping and exactly two decimals with NumberFormat's default half-even
     * rounding: 10.125 gives "10.12" and 1234.5 gives "1,234.50".
     */
    private static String formatDecimal(final java.math.BigDecimal bigDecimal) {
        String string;
        try {
            final java.text.NumberFormat numberInstance = java.text.NumberFormat
                    .getNumberInstance(java.util.Locale.US);
            numberInstance.setMinimumFractionDigits(2);
            numberInstance.setMaximumFractionDigits(2);
            numberInstance.setGroupingUsed(true);
            string = numberInstance.format(bigDecimal);
        }
        catch (Exception ex) {
            string = String.valueOf(bigDecimal);
        }
        return string;
    }

    /**
     * Same format as formatDecimal, applied to a float; the grouping commas it adds are why
     * confirm strips them before parsing.
     */
    static String formatPrice(final float value) {
        String string;
        try {
            final java.text.NumberFormat numberInstance = java.text.NumberFormat
                    .getNumberInstance(java.util.Locale.US);
            numberInstance.setMinimumFractionDigits(2);
            numberInstance.setMaximumFractionDigits(2);
            numberInstance.setGroupingUsed(true);
            string = numberInstance.format(value);
        }
        catch (Exception ex) {
            string = String.valueOf(value);
        }
        return string;
    }

    // Lists up to 50 spread steps above and below the base price, with the base price selected.
    final void fillPriceLadder(float basePrice) {
        // The old ladder is cleared first; both branches end with the base price selected.
        this.clearPriceLadder();
        String s;
        // Same market as the steps below: that of the code looked up, not of the input's text.
        if (this.stockCode >= 600000) {
            s = "SH";
        }
        else {
            s = "SZ";
        }
        // Without a spread table for this market and board type, the ladder holds only the base
        // price.
        if (MarketDataHolder.getInstance().hasField(s, String.valueOf(this.boardType))) {
            // The float is converted exactly and then rounded to three decimals, so 10.1f, stored
            // as 10.0999999..., starts at 10.100.
            BigDecimal bigDecimal = new BigDecimal(basePrice).setScale(3, RoundingMode.HALF_UP);
            final String[] array = new String[50];
            final String[] array2 = new String[50];
            // steps upwards, kept at or below 9995
            for (int i = 1; i <= 50; ++i) {
                // Each step is the spread for the current price, so the step size can change as
                // the price climbs. A zero step, or one that would pass 9995, stores the "0"
                // placeholder and leaves the price unchanged.
                final BigDecimal step = new BigDecimal(((SpreadTable) MarketDataHolder.getInstance()
                        .getQuote(this.stockCode >= 600000 ? "SH" : "SZ")
                        .getSpreadTables().get(String.valueOf(this.boardType)))
                        .getSpread(bigDecimal.floatValue(), false))
                        .setScale(3, RoundingMode.HALF_UP);
                if (step.floatValue() > 0.0f && bigDecimal.add(step).floatValue() <= 9995.0f) {
                    bigDecimal = bigDecimal.add(step);
                    array[i - 1] = formatDecimal(bigDecimal);
                }
                else {
                    array[i - 1] = String.valueOf(0);
                }
            }
            // steps downwards, kept above zero
            BigDecimal bigDecimal2 = new BigDecimal(basePrice).setScale(3, RoundingMode.HALF_UP);
            for (int i = 1; i <= 50; ++i) {
                // Downward steps ask the table with true and stop at any step that would reach
                // zero or below.
                final BigDecimal step = new BigDecimal(((SpreadTable) MarketDataHolder.getInstance()
                        .getQuote(this.stockCode >= 600000 ? "SH" : "SZ")
                        .getSpreadTables().get(String.valueOf(this.boardType)))
                        .getSpread(bigDecimal2.floatValue(), true))
                        .setScale(3, RoundingMode.HALF_UP);
                if (step.floatValue() > 0.0f && bigDecimal2.subtract(step).floatValue() > 0.0f) {
                    bigDecimal2 = bigDecimal2.subtract(step);
                    array2[i - 1] = formatDecimal(bigDecimal2);
                }
                else {
                    array2[i - 1] = String.valueOf(0);
                }
            }
            // Upward prices go in reverse, highest first, then the base, then downward prices in
            // falling order, and "0" placeholders are skipped. A real price never formats as "0",
            // since it has two decimals. With 0.01 steps from 10.00, the list runs 10.50 to 10.01,
            // then the base 10.00 at index 50, then 9.99 to 9.50.
            final int length = array.length;
            final int length2 = array2.length;
            // Counts the upward entries kept, which is the index where the base price lands.
            int selection = 0;
            for (int i = 1; i <= length; ++i) {
                if (!String.valueOf(0).equals(array[length - i])) {
                    this.priceAdapter.add(array[length - i]);
                    ++selection;
                }
            }
            this.priceAdapter.add(formatPrice(basePrice));
            for (int j = 0; j < length2; ++j) {
                if (!String.valueOf(0).equals(array2[j])) {
                    this.priceAdapter.add(array2[j]);
                }
            }
            this.priceAdapter.notifyDataSetChanged();
            this.priceSpinner.setSelection(selection);
        }
        else {
            // A single entry, so index 0 is the base price.
            this.priceAdapter.add(formatPrice(basePrice));
            this.priceAdapter.notifyDataSetChanged();
            this.priceSpinner.setSelection(0);
        }
    }

    /**
     * No decimals, with US grouping: 12000 gives "12,000".
     */
    private static String formatVolume(final long value) {
        String string;
        try {
            final java.text.NumberFormat numberInstance = java.text.NumberFormat
                    .getNumberInstance(java.util.Locale.US);
            numberInstance.setMinimumFractionDigits(0);
            numberInstance.setMaximumFractionDigits(0);
            numberInstance.setGroupingUsed(true);
            string = numberInstance.format(value);
        }
        catch (Exception ex) {
            string = String.valueOf(value);
        }
        return string;
    }

    // Lists up to 50 multiples of lotSize above and below the given volume, with it selected.
    final void fillLotLadder(final long volume) {
        this.clearLotLadder();
        final String[] array = new String[50];
        final String[] array2 = new String[50];
        // Example with volume 1000 and lotSize 100: upward entries run 1100 to 6000 and downward
        // ones 900 to 100. After that come placeholders, since 100 − 100 is not above zero, and
        // 1000 is selected at index 50.
        long up = volume;
        for (int i = 1; i <= array.length; ++i) {
            // Entries stop at Integer.MAX_VALUE because confirm parses the chosen quantity with
            // Integer.valueOf.
            if (this.lotSize + up <= 2147483647L) {
                up += this.lotSize;
                array[i - 1] = formatVolume(up);
            }
            else {
                array[i - 1] = String.valueOf(0);
            }
        }
        long down = volume;
        for (int j = 1; j <= array2.length; ++j) {
            // Quantities must stay above zero. With a lotSize of zero or below, the entries repeat
            // or grow instead of falling, so lotSize has to be positive for a real ladder.
            if (down - this.lotSize > 0L) {
                down -= this.lotSize;
                array2[j - 1] = formatVolume(down);
            }
            else {
                array2[j - 1] = String.valueOf(0);
            }
        }
        final int length = array.length;
        final int length2 = array2.length;
        // Index of the given volume after the kept upward entries.
        int selection = 0;
        for (int k = 1; k <= length; ++k) {
            if (!String.valueOf(0).equals(array[length - k])) {
                ++selection;
                this.quantityAdapter.add(array[length - k]);
            }
        }
        this.quantityAdapter.add(formatVolume(volume));
        for (int index = 0; index < length2; ++index) {
            if (!String.valueOf(0).equals(array2[index])) {
                this.quantityAdapter.add(array2[index]);
            }
        }
        this.quantityAdapter.notifyDataSetChanged();
        this.quantitySpinner.setSelection(selection);
    }

    /**
     * Leaves exactly one entry, the label TradeCodeLabels gives for "L"; confirm maps the selected
     * label back to a code with labelToCode.
     */
    public final void refreshOrderTypes() {
        this.orderTypeAdapter.clear();
        this.orderTypeAdapter.notifyDataSetChanged();
        this.orderTypeAdapter.add(TradeCodeLabels.codeToLabel(this.activity, "L"));
    }

    /**
     * Clears the quote fields and ladders and asks the page host to refresh. It runs on each
     * query, on a cancelled confirm, and when no copied price is waiting.
     */
    public final void resetForm() {
        // The periodic refresh is stopped only for accounts holding one of these three market
        // types.
        if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
                || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")
                || AccountInfo.getInstance().getMarketTypes().contains("MT_CIIS_6_ST")) {
            this.stopRefresh();
        }
        // The ladders survive while fromCopiedPrice is set, which keeps a copied price through the
        // query it triggers.
        if (!this.fromCopiedPrice.get()) {
            this.clearPriceLadder();
            this.clearLotLadder();
        }
        this.nominalPriceView.setText("");
        this.buyPriceView.setText("");
        this.sellPriceView.setText("");
        this.nameView.setText("");
        this.codeView.setText("");
        this.changeView.setText("");
        this.pageHost.refresh();
        this.resetOrderType();
        // With no quote, the update methods below show new prices without flashing.
        this.currentQuote = null;
        this.queryInProgress.set(false);
    }

    private void clearPriceLadder() {
        this.priceAdapter.clear();
        this.priceAdapter.notifyDataSetChanged();
    }

    private void clearLotLadder() {
        this.quantityAdapter.clear();
        this.quantityAdapter.notifyDataSetChanged();
    }

    private void resetOrderType() {
        this.orderTypeSpinner.setSelection(0);
    }

    /**
     * Flashes the view only when a quote is loaded, the account holds one of the listed markets
     * and the value differs from the quote's nominal price. The text is always updated.
     */
    final synchronized void updateNominalPrice(final float value) {
        // Runs under the panel's lock, which it shares with the other update methods and
        // setProductName.
        if (this.currentQuote != null
                && (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
                        || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") || AccountInfo
                            .getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
                && this.currentQuote.getNominalPrice() != value) {
            FlashAnimator.getInstance().flash(this.activity, this.nominalPriceView, 0, false);
        }
        this.nominalPriceView.setText(formatPrice(value));
    }

    /**
     * The code view shows stockCode rather than the input text, so stockCode must be set first.
     */
    final synchronized void setProductName(final String text) {
        this.codeView.setText(String.format(
                this.activity.getString(StringIds.codeFormat), this.stockCode));
        this.nameView.setText(text);
    }

    /**
     * Called by PriceInputDialog with the entered price. The ladder is rebuilt around that price
     * and the keyboard is hidden.
     */
    @Override
    public final void setPrice(final float value) {
        this.buyRadio.isChecked();
        this.fillPriceLadder(value);
        this.hideSoftKeyboard(this.priceButton);
    }

    @Override
    public final void setQuantity(final int value) {
        // The value from IntegerInputDialog becomes the centre of a new quantity ladder.
        this.fillLotLadder(value);
        this.hideSoftKeyboard(this.quantityButton);
    }

    @Override
    public final boolean onKey(final android.view.View view, final int keyCode, final android.view.KeyEvent keyEvent) {
        boolean handled = false;
        if (view.equals(this.codeInput) && keyCode == 66 && keyEvent.getAction() == 0) {
            this.hideSoftKeyboard(view);
            handled = true;
        }
        return handled;
    }

    public final void clearInput() {
        this.codeInput.setText("");
    }

    @Override
    public final void onDialogClosed(final boolean confirmed) {
        // Dismisses and releases the shared dialog so confirm can open a new one. A cancel also
        // resets the form, while a confirmed order keeps it.
        if (OrderPanel.activeOrderDialog != null) {
            OrderPanel.activeOrderDialog.dismiss();
            OrderPanel.activeOrderDialog = null;
        }
        if (!confirmed) {
            this.resetForm();
        }
    }

    @Override
    public final void onQuoteUpdate(final QuoteSnapshot quoteSnapshot) {
        // Posting moves the snapshot, wrapped in ApplyQuoteTask, to the thread uiHandler was
        // created on.
        this.uiHandler.post(new ApplyQuoteTask(this, quoteSnapshot));
    }

    @Override
    public final void onQuoteSnapshot(final QuoteSnapshot quoteSnapshot) {
        // Posted the same way, wrapped in UpdateQuoteTask.
        this.uiHandler.post(new UpdateQuoteTask(this, quoteSnapshot));
    }

    /**
     * Same flash rule as updateNominalPrice, compared against the quote's buy price.
     */
    final synchronized void updateBuyPrice(final float value) {
        if (this.currentQuote != null
                && (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
                        || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") || AccountInfo
                            .getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
                && this.currentQuote.getBuyPrice() != value) {
            FlashAnimator.getInstance().flash(this.activity, this.buyPriceView, 0, false);
        }
        this.buyPriceView.setText(formatPrice(value));
    }

    /**
     * Same flash rule as updateNominalPrice, compared against the quote's sell price.
     */
    final synchronized void updateSellPrice(final float value) {
        if (this.currentQuote != null
                && (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")
                        || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") || AccountInfo
                            .getInstance().getMarketTypes().contains("MT_CIIS_6_ST"))
                && this.currentQuote.getSellPrice() != value) {
            FlashAnimator.getInstance().flash(this.activity, this.sellPriceView, 0, false);
        }
        this.sellPriceView.setText(formatPrice(value));
    }

    @Override
    public final void onItemSelected(final android.widget.AdapterView<?> adapterView, final android.view.View view,
            final int position, final long id) {
        // Choosing any order type enables the price spinner and the price button.
        if (adapterView.equals(this.orderTypeSpinner)) {
            this.priceSpinner.setEnabled(true);
            this.priceButton.setEnabled(true);
        }
    }

    @Override
    public final void onNothingSelected(final android.widget.AdapterView<?> adapterView) {
    }

    /**
     * The null checks let this run in any state; it undoes the disabling done in onTouch.
     */
    private void enableTradeButtons() {
        if (this.priceButton != null) {
            this.priceButton.setEnabled(true);
        }
        if (this.quantityButton != null) {
            this.quantityButton.setEnabled(true);
        }
    }

    @Override
    public final void onKeyboardAction(final android.view.View view, final byte action) {
        // Only actions from the code input count. Action 11 re-enables the price and quantity
        // buttons, and action 15 does the same and then runs the query.
        if (view.equals(this.codeInput)) {
            switch (action) {
                case 11: {
                    this.enableTradeButtons();
                    break;
                }
                case 15: {
                    this.enableTradeButtons();
                    this.queryButton.performClick();
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    @SuppressLint({ "ClickableViewAccessibility" })
    public final boolean onTouch(final android.view.View view, final android.view.MotionEvent motionEvent) {
        boolean handled = false;
        // A touch on the code input clears it and switches to the app's virtual keyboard.
        if (view.equals(this.codeInput)) {
            this.codeInput.setText("");
            final int inputType = this.codeInput.getInputType();
            // Input type 0 is TYPE_NULL. Dropping the type while the touch is passed on lets the
            // field take focus and cursor without the system keyboard opening; the original type
            // is restored right after.
            this.codeInput.setInputType(0);
            this.codeInput.onTouchEvent(motionEvent);
            this.codeInput.setInputType(inputType);
            // Price and quantity entry stay disabled until the virtual keyboard reports back or a
            // query runs.
            if (this.priceButton != null) {
                this.priceButton.setEnabled(false);
            }
            if (this.quantityButton != null) {
                this.quantityButton.setEnabled(false);
            }
            VirtualKeyboardManager.getInstance().show(this.activity, this, this.codeInput, (short) 2);
            // Consumed, since the touch was already passed to the field by hand above.
            handled = true;
        }
        return handled;
    }
}
