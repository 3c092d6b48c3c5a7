/*
 * Shows a quote screen for one stock at a time. The user types a code into a field limited to six
 * characters; touching the field opens a virtual keyboard, and the quote button, Enter or a
 * keyboard action formats the code, checks it against the account's market types and asks the push
 * layer for a quote with an SH or SZ market code. Push and chart callbacks are posted through
 * uiHandler, so their view updates run on the thread that created it. onResume allocates a session
 * id and registers every callback under it; onPause undoes this, cancels the scheduled polling and
 * clears the code and the display. Taps on bid, ask or order store the code, sub-menu text and
 * quote in the shared data store and click a tab-bar shortcut.
 */
package com.evvevik.mtrader.gui.ashare.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evvevik.chart.exception.ChartException;
import com.evvevik.chart.listener.ChartImageListener;
import com.evvevik.chart.listener.ChartStatusListener;
import com.evvevik.chart.manager.ChartImageListenerManager;
import com.evvevik.chart.manager.ChartRequestManager;
import com.evvevik.chart.manager.ChartStatusListenerManager;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.helper.ShortcutPresets;
import com.evvevik.gui.view.CodeRadioPanel;
import com.evvevik.gui.view.keyboard.listener.KeyboardListener;
import com.evvevik.gui.view.keyboard.manager.VirtualKeyboardManager;
import com.evvevik.push.callback.QuoteCallback;
import com.evvevik.push.callback.SnapshotCallback;
import com.evvevik.push.data.response.QuoteSnapshot;
import com.evvevik.streamer.type.TradeTypes;
import com.evvevik.push.manager.PushManager;
import com.evvevik.push.manager.PushRequester;
import com.evvevik.push.model.QuoteDetail;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.util.StockCodeValidator;
import com.evvevik.southchina.R;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.listener.MessageListener;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The activity is itself the listener for its views, the push manager, both chart listener
 * managers, the virtual keyboard and the button bar, so each callback below is reached through one
 * of those registrations.
 */
public class AShareNativeQuoteActivity extends MTActivity implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener,
        ChartImageListener,
        ChartStatusListener, QuoteCallback, SnapshotCallback,
        KeyboardListener, MessageListener {
    /**
     * Field identifiers that requestQuoteFields sends with every periodic request, in this order.
     * The list is static and filled once in the static block, so every instance shares it.
     */
    public static final ArrayList<String> requestFields;

    /**
     * Created in onCreate; each push and chart callback posts its work here instead of touching
     * views directly.
     */
    private Handler uiHandler = null;
    /**
     * -1 means no id has been taken yet. onResume allocates one and uses it as the key for all
     * four registrations; onPause releases it but does not set it back to -1, so a later onResume
     * registers under the same value without a new allocation.
     */
    private byte sessionType = -1;

    /**
     * Holds the formatted code used in requests and shortcuts. Empty means no code, and null means
     * the last entry was rejected, so readers check for both.
     */
    String stockCode = "";
    private String pendingCode = "";
    /**
     * Period of startQuoteTask: with an initial delay of 0 the first request goes out at once and
     * later ones every 5,000 ms.
     */
    private int quoteIntervalMs = 5 * 1000;
    /**
     * Period of startBoardTask: the chart is requested at once and then every 60,000 ms.
     */
    private int boardIntervalMs = 60 * 1000;
    /**
     * The account's market types without MT_A_SHARE, built once in onCreate and sent with each
     * periodic quote request.
     */
    private ArrayList<String> filteredMarketTypes = null;

    /**
     * Last quote for stockCode. The bid, ask and order taps need it non-null with a positive
     * price, and the quote button resets it to null, so those shortcuts stay inactive until it is
     * assigned again.
     */
    QuoteDetail quoteData = null;

    private RelativeLayout bidPriceLayout = null;
    private RelativeLayout askPriceLayout = null;

    /**
     * Non-null only while scheduled. The start methods schedule only when it is null, and
     * cancelTasks resets it so the task can be started again.
     */
    private ScheduledFuture quoteTask = null;
    private ScheduledFuture boardTask = null;
    /**
     * Two threads, so the quote and chart runnables can run at the same time. Both run off the UI
     * thread.
     */
    private ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(2);

    private Runnable quoteRunnable = null;
    private Runnable boardRunnable = null;
    private RelativeLayout freeTextLayout;

    /**
     * Static, so it is shared by all instances of this activity. Null means no dialog is showing;
     * it is set back to null by dismissLoadingDialog and by the dialog's own dismiss listener.
     */
    static ProgressDialog loadingDialog;

    /**
     * Stored language preference (0 to 3), mapped in onResume to languageId (1 to 4).
     */
    private int languageSetting;
    private byte languageId;

    // UI components
    TextView subMenuText;

    private Button quoteButton;
    TextView nominalPrice;
    TextView priceChange;
    TextView pctPriceChange;
    private Button orderButton;
    private EditText stockCodeInput;

    private TabHost mainTabHost;
    TableLayout basicQuoteTable;

    private ParentTabInfo parentTab;
    private CodeRadioPanel subMenuModule;
    private RadioGroup subMenuGroup;

    TextView openPrice;
    TextView prevClosePrice;
    TextView dayHighPrice;
    TextView dayLowPrice;
    TextView volume;
    TextView turnover;
    TextView yearHighPrice;
    TextView yearLowPrice;
    TextView lotSize;
    TextView currency;
    TextView spread;
    TextView bidPriceWithShares;
    TextView askPriceWithShares;
    TextView lastUpdateText;
    ImageView smallStockChart;
    private TextView requestDataTypeTextView;
    private TextView lastUpdateLabel;
    ImageView suspensionImage;

    static {
        // The list is filled once when the class loads, before any instance can send a request.
        requestFields = new ArrayList<String>();

        requestFields.add("Q6");
        requestFields.add("Q5");
        requestFields.add("Q7");
        requestFields.add("Q8");
        requestFields.add("Q9");
        requestFields.add("Q10");
        requestFields.add("A7");
        requestFields.add("A3");
        requestFields.add("A4");
        requestFields.add("A10");
        requestFields.add("Q14");
        requestFields.add("Q4");
        requestFields.add("Q3");
        requestFields.add("Q11");
        requestFields.add("Q12");
        requestFields.add("Q16");
        requestFields.add("A5");
        requestFields.add("A8");
    }

    public AShareNativeQuoteActivity() {
        super((short) 207);
    }

    /**
     * setContentView runs before super.onCreate, so the layout's views exist if the base class
     * looks them up during its own onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main_native_ashare_quote);
        super.onCreate(savedInstanceState);

        this.uiHandler = new Handler();

        this.filteredMarketTypes = new ArrayList<String>();

        // Copies every market type except MT_A_SHARE; for example [MT_A_SHARE, MT_CCOG] becomes
        // [MT_CCOG].
        for (String marketType : AccountInfo.getInstance().getMarketTypes()) {

            if (!"MT_A_SHARE".equals(marketType))
                this.filteredMarketTypes.add(marketType);
        }

        // These runnables are what the scheduler runs; each call only sends a request, and the
        // replies come back through the push and chart callbacks.
        this.quoteRunnable = new Runnable() {

            @Override
            public void run() {
                requestQuoteFields();
            }
        };

        this.boardRunnable = new Runnable() {

            @Override
            public void run() {
                requestSmallChart();
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();

        // Allocates only when there is no id yet, so repeated resumes do not take a fresh id each
        // time.
        if (this.sessionType == -1)
            this.sessionType = QuoteWidgetIdManager.getInstance().allocate();

        // Registration happens on every resume because onPause unsubscribes and unregisters
        // everything under this id.
        PushManager.getInstance().addQuoteCallback(
                this.sessionType, this);
        PushManager.getInstance()
                .addSnapshotCallback(this.sessionType,
                        this);
        ChartStatusListenerManager.getInstance().register(this.sessionType, this);
        ChartImageListenerManager.getInstance().register(this.sessionType, this);

        this.languageSetting = PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG",
                1);
        this.languageId = 1;

        // Maps the preference to the id sent with requests: 0→1, 1→2, 2→3, 3→4. Any other stored
        // value keeps the default of 1 set just above.
        switch (this.languageSetting) {
            case 0:
                this.languageId = 1;
                break;
            case 1:
                this.languageId = 2;
                break;
            case 2:
                this.languageId = 3;
                break;
            case 3:
                this.languageId = 4;
                break;
        }

        // Publishes the chosen language id in the shared store so other code can read it under
        // this key.
        SharedDataStore.getInstance()
                .put("POWERTICKER_REQUEST_LANGUAGE_ID",
                        Byte.valueOf(this.languageId));

        // Re-run on each resume so labels follow the current language resources.
        refreshLabels();

        // The radio buttons are rebuilt on each resume. clearCheck runs before the listener is
        // attached, so clearing does not fire onCheckedChanged; the check that follows does fire
        // it and resets the tab, display and sub-menu text.
        this.subMenuGroup = this.subMenuModule
                .buildRadioButtons(ShortcutPresets.basePreset);
        this.subMenuGroup.clearCheck();
        this.subMenuGroup.setOnCheckedChangeListener(this);
        this.subMenuGroup
                .check(2102);
        this.subMenuGroup
                .check(2102);

        // A code may be left in the shared store by other screens, either as a String or as an
        // Integer.
        Object watchingStockCodeObject = SharedDataStore.getInstance()
                .get("GLOBAL_CURRENT_WATCHING_STOCK_CODE");
        String watchingStockCode = null;

        if (watchingStockCodeObject != null) {
            if (watchingStockCodeObject instanceof String)
                watchingStockCode = String.valueOf(watchingStockCodeObject);
            else if (watchingStockCodeObject instanceof Integer)
                watchingStockCode = String.valueOf(watchingStockCodeObject);
        }
        if (watchingStockCode != null && this.stockCodeInput != null) {
            // Keeps only the part before the first dot, so "600000.SH" becomes "600000", and an
            // Integer such as 1 becomes "1".
            String plainCode = watchingStockCode.split("\\.")[0];

            // Only a non-empty numeric value is used; anything else leaves the field as it is.
            if (plainCode != null && !"".equalsIgnoreCase(plainCode)
                    && DensityUtils.isNumeric(plainCode)) {
                this.stockCodeInput.setText(plainCode);

                if (this.quoteButton != null) {
                    // Runs the same path as a user pressing the quote button, including formatting
                    // and validation.
                    this.quoteButton.performClick();

                    // The stored code is cleared so that the next resume does not load it again.
                    // This happens only when the button exists and the click was made.
                    SharedDataStore.getInstance()
                            .put("GLOBAL_CURRENT_WATCHING_STOCK_CODE",
                                    "");
                }
            }
        }
    }

    /**
     * Tear-down mirrors onResume: push and chart callbacks stop before the id is released, then
     * the dialog, polling tasks and keyboard are removed, and the code and display are cleared so
     * the next resume starts blank.
     */
    @Override
    public void onPause() {
        PushManager.getInstance().unsubscribe(this.sessionType);

        ChartStatusListenerManager.getInstance()
                .unregister(this.sessionType);
        ChartImageListenerManager.getInstance()
                .unregister(this.sessionType);

        QuoteWidgetIdManager.getInstance().release(this.sessionType);

        dismissLoadingDialog();

        cancelTasks();

        VirtualKeyboardManager.getInstance().hide();

        clearStockCode();
        clearSubMenuText();
        clearQuoteDisplay();

        super.onPause();
    }

    /**
     * Static because the dialog field is static. When no dialog is showing it does nothing, so
     * callers may call it more than once.
     */
    static void dismissLoadingDialog() {
        if (loadingDialog != null) {
            DensityUtils.dismissDialog(loadingDialog);
            loadingDialog = null;
        }
    }

    /**
     * Looks up and wires every view used later. refreshLabels, clearQuoteDisplay and onClick use
     * these fields without null checks, so they rely on this having run.
     */
    @Override
    protected final void initViews() {
        View subMenuView = findViewById(R.id.snapshot_quote_page_related_information_sub_menu_module);
        this.subMenuModule = new CodeRadioPanel(this, subMenuView);

        View quoteBarModule = findViewById(R.id.header_quote_bar_module);

        this.nominalPrice = (TextView) quoteBarModule
                .findViewById(R.id.quote_bar_module_nominal_price);
        this.priceChange = (TextView) quoteBarModule
                .findViewById(R.id.quote_bar_module_price_change);
        this.pctPriceChange = (TextView) quoteBarModule
                .findViewById(R.id.quote_bar_module_pct_price_change);

        this.stockCodeInput = (EditText) quoteBarModule
                .findViewById(R.id.quote_bar_module_input_edittext);
        // The field gets focus, click, key and touch listeners, and onTouch and onKey act on it.
        this.stockCodeInput.setOnFocusChangeListener(this);
        this.stockCodeInput.setOnClickListener(this);
        this.stockCodeInput.setOnKeyListener(this);
        this.stockCodeInput.setOnTouchListener(this);
        // Replaces the first LengthFilter with a six-character limit. If the array is non-null but
        // holds no LengthFilter, no length limit is added.
        InputFilter[] inputFilters = this.stockCodeInput.getFilters();
        if (inputFilters != null) {
            for (int i = 0; i < inputFilters.length; i++) {
                if (inputFilters[i] instanceof InputFilter.LengthFilter) {
                    inputFilters[i] = new InputFilter.LengthFilter(6);
                    break;
                }
            }
        } else {
            inputFilters = new InputFilter[]{new InputFilter.LengthFilter(6)};
        }
        this.stockCodeInput.setFilters(inputFilters);

        this.quoteButton = (Button) quoteBarModule
                .findViewById(R.id.quote_bar_module_quote_button);
        this.quoteButton.setOnClickListener(this);

        this.mainTabHost = (TabHost) findViewById(R.id.snapshot_quote_page_main_tabhost);
        this.mainTabHost.setup();

        // Adds the tab only when the widget has none, so calling setup again does not create a
        // duplicate tab.
        if (this.mainTabHost.getTabWidget().getChildCount() == 0) {
            TabHost.TabSpec basicQuoteTabSpec = this.mainTabHost
                    .newTabSpec("basic_ashare_quote");
            basicQuoteTabSpec
                    .setContent(R.id.snapshot_quote_basic_ashare_quote);
            basicQuoteTabSpec.setIndicator("Basic Quote AShare");

            this.mainTabHost.addTab(basicQuoteTabSpec);
        }

        this.basicQuoteTable = (TableLayout) findViewById(R.id.snapshot_quote_page_ashare_basic_quote_module_main_tablelayout);
        // The table starts hidden; the validation failures in onClick hide it again.
        this.basicQuoteTable.setVisibility(View.GONE);

        this.openPrice = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_open);
        this.prevClosePrice = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_prev_close);
        this.dayHighPrice = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_day_high);
        this.dayLowPrice = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_day_low);
        this.volume = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_volume);
        this.turnover = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_turnover);
        this.yearHighPrice = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_year_high);
        this.yearLowPrice = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_year_low);
        this.lotSize = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_lot_size);
        this.currency = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_currency);
        this.spread = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_spread);

        this.bidPriceLayout = (RelativeLayout) findViewById(R.id.snapshot_quote_page_bid_price_with_shares_relativelayout);
        // Tapping the bid or ask area copies the quote into a trade shortcut through onClick.
        this.bidPriceLayout.setOnClickListener(this);
        this.bidPriceLayout
                .setBackgroundResource(R.drawable.background_bid_price_selector);

        this.askPriceLayout = (RelativeLayout) findViewById(R.id.snapshot_quote_page_ask_price_with_share_relativelayout);
        this.askPriceLayout.setOnClickListener(this);
        this.askPriceLayout
                .setBackgroundResource(R.drawable.background_ask_price_selector);

        this.bidPriceWithShares = (TextView) findViewById(R.id.snapshot_quote_page_bid_price_with_share);
        this.askPriceWithShares = (TextView) findViewById(R.id.snapshot_quote_page_ask_price_with_share);
        this.smallStockChart = (ImageView) findViewById(R.id.snapshot_quote_page_ashare_small_stock_chart_imageview);

        this.suspensionImage = (ImageView) findViewById(R.id.snapshot_quote_page_ashare_small_stock_suspension_imageview);
        // Hidden until needed; onChartImage and clearQuoteDisplay also hide it.
        this.suspensionImage.setVisibility(View.GONE);

        this.freeTextLayout = (RelativeLayout) findViewById(R.id.snapshot_quote_page_ashare_free_text_relativelayout);
        // The three footer views sit inside freeTextLayout, so they are looked up from that layout
        // instead of the whole window.
        this.requestDataTypeTextView = (TextView) this.freeTextLayout.findViewById(R.id.request_data_type_textview);
        this.lastUpdateLabel = (TextView) this.freeTextLayout.findViewById(R.id.last_update_time_label_textview);
        this.lastUpdateText = (TextView) this.freeTextLayout
                .findViewById(R.id.snapshot_quote_page_last_update_textview);
    }

    /**
     * Rebuilds the parent tab's button bar for this screen. The content view must be a
     * RelativeLayout because of the cast. subMenuText and orderButton come from the rebuilt bar,
     * so clearSubMenuText and the order branch of onClick depend on this method having run.
     */
    @Override
    protected final void initButtonBar() {
        View contentView = this.parentTab.getContentView();
        ((RelativeLayout) contentView).removeAllViewsInLayout();
        ButtonBarBuilder.getInstance().buildButtons(this, contentView,
                (short) 30,
                this);

        this.subMenuText = ((TextView) contentView.findViewById(100));
        this.subMenuText.setTextColor(Color.WHITE);
        this.orderButton = ((Button) contentView.findViewById(1109));
        this.orderButton.setOnClickListener(this);
    }

    /**
     * Shows nominal price, change and percentage change in the quote bar,
     * coloured by the direction of the change.
     */
    void updateQuoteBar(float nominalValue, float changeValue, float pctChangeValue) {
        if (this.nominalPrice != null) {
            // Two decimals, so 3.1 is shown as "3.10". The nominal price always gets the unchanged
            // colour.
            this.nominalPrice.setText(String.format("%.02f", Float.valueOf(nominalValue)));
            this.nominalPrice.setTextColor(Color.parseColor(PriceColors.unchangedColor));
        }
        if (this.priceChange != null) {
            this.priceChange.setText(String.format("%.02f", Float.valueOf(changeValue)));
            // The colour follows the sign of the change: up above zero, down below zero, unchanged
            // at exactly zero.
            if (changeValue > 0.0F) {
                this.priceChange.setTextColor(Color.parseColor(PriceColors.upColor));
            } else if (changeValue < 0.0F) {
                this.priceChange.setTextColor(Color.parseColor(PriceColors.downColor));
            } else {
                this.priceChange.setTextColor(Color.parseColor(PriceColors.unchangedColor));
            }
        }
        if (this.pctPriceChange != null) {
            // An empty formatted value leaves the percentage blank instead of showing "(%)".
            String pctText = NumberFormatter.getInstance().format(4, pctChangeValue);
            if (!"".equalsIgnoreCase(pctText)) {
                this.pctPriceChange.setText("(" + pctText + "%)");
            } else {
                this.pctPriceChange.setText("");
            }
            // The percentage is coloured by the sign of changeValue, not of pctChangeValue, so
            // both change fields always share a colour.
            if (changeValue > 0.0F) {
                this.pctPriceChange.setTextColor(Color.parseColor(PriceColors.upColor));
            } else if (changeValue < 0.0F) {
                this.pctPriceChange.setTextColor(Color.parseColor(PriceColors.downColor));
            } else {
                this.pctPriceChange.setTextColor(Color.parseColor(PriceColors.unchangedColor));
            }
        }
    }

    /**
     * The "parent_tab" extra must be present, because its teletext view is used at once. That view
     * is shown when the features contain MT_TELETEXT or MT_SNAPSHOT_I and hidden otherwise.
     */
    @Override
    protected final void readIntentExtras() {
        this.parentTab = (ParentTabInfo) getIntent().getSerializableExtra(
                "parent_tab");
        if (AppConfig.getFeatures().contains("MT_TELETEXT"))
            this.parentTab.getTeletextView().setVisibility(View.VISIBLE);
        else if (AppConfig.getFeatures().contains("MT_SNAPSHOT_I"))
            this.parentTab.getTeletextView().setVisibility(View.VISIBLE);
        else
            this.parentTab.getTeletextView().setVisibility(View.GONE);
    }

    @Override
    protected final void refreshLabels() {
        // The quote button is checked for null, but the label views below are assumed to exist in
        // the layout.
        if(this.quoteButton != null) this.quoteButton.setText(R.string.quote_bar_quote_button_label);
        
        TextView openLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_open_label);
        TextView prevCloseLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_prev_close_label);
        TextView dayHighLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_day_high_label);
        TextView dayLowLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_day_low_label);
        TextView volumeLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_volume_label);
        TextView turnoverLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_turnover_label);
        TextView yearHighLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_year_high_label);
        TextView yearLowLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_year_low_label);
        TextView lotSizeLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_lot_size_label);
        TextView currencyLabel = (TextView) findViewById(R.id.snapshot_quote_page_level_one_currency_label);
        TextView spreadLabel = (TextView) findViewById(R.id.snapshot_quote_page_ashare_level_one_spread_label);

        TableRow bidAskPriceSharesPanel = (TableRow) findViewById(R.id.snapshot_quote_page_bid_ask_price_with_shares_tablerow);
        // The bid and ask labels are looked up inside their table row, so they must stay children
        // of that row.
        TextView bidPriceLabel = (TextView) bidAskPriceSharesPanel.findViewById(R.id.snapshot_quote_page_bid_label_textview);
        TextView askPriceLabel = (TextView) bidAskPriceSharesPanel.findViewById(R.id.snapshot_quote_page_ask_label_textview);
        TextView bidShareLabel = (TextView) bidAskPriceSharesPanel.findViewById(R.id.snapshot_quote_page_bid_share_label_textview);
        TextView askShareLabel = (TextView) bidAskPriceSharesPanel.findViewById(R.id.snapshot_quote_page_ask_share_label_textview);

        openLabel.setText(R.string.streaming_quote_page_open_label);
        prevCloseLabel.setText(R.string.streaming_quote_page_previous_label);
        dayHighLabel.setText(R.string.snapshot_quote_page_day_high_label);
        dayLowLabel.setText(R.string.snapshot_quote_page_day_low_label);
        volumeLabel.setText(R.string.streaming_quote_page_volume_label);
        turnoverLabel.setText(R.string.streaming_quote_page_turnover_label);
        yearHighLabel.setText(R.string.snapshot_quote_page_year_high_label);
        yearLowLabel.setText(R.string.snapshot_quote_page_year_low_label);
        lotSizeLabel.setText(R.string.streaming_quote_page_lot_size);
        currencyLabel.setText(R.string.snapshot_quote_page_currency_label);
        spreadLabel.setText(R.string.snapshot_quote_page_spread_label);
        bidPriceLabel.setText(R.string.streaming_quote_page_best_bid_price_label);
        askPriceLabel.setText(R.string.streaming_quote_page_best_ask_price_label);
        bidShareLabel.setText(R.string.streaming_quote_page_share_label);
        askShareLabel.setText(R.string.streaming_quote_page_share_label);

        this.lastUpdateLabel.setText(R.string.snapshot_quote_page_last_update_label);

    }

    /**
     * Resets both code fields to empty, not to null.
     */
    void clearStockCode() {
        this.stockCode = "";
        this.pendingCode = "";
    }

    private void clearSubMenuText() {
        this.subMenuText.setText("");
    }

    /**
     * Blanks every quote field and puts back the chart placeholder. The text fields below are used
     * without null checks.
     */
    private void clearQuoteDisplay() {
        if(this.nominalPrice != null) this.nominalPrice.setText("");
        if(this.priceChange != null) this.priceChange.setText("");
        if(this.pctPriceChange != null) this.pctPriceChange.setText("");

        this.openPrice.setText("");
        this.prevClosePrice.setText("");
        this.dayHighPrice.setText("");
        this.dayLowPrice.setText("");
        this.volume.setText("");
        this.turnover.setText("");
        this.yearHighPrice.setText("");
        this.yearLowPrice.setText("");
        this.lotSize.setText("");
        this.currency.setText("");
        this.spread.setText("");
        this.bidPriceWithShares.setText("");
        this.askPriceWithShares.setText("");
        if(this.smallStockChart != null) {
	        // Detaches the old background drawable's callback before the placeholder replaces it.
	        this.smallStockChart.getBackground().setCallback(null);
	        this.smallStockChart.setBackgroundResource(R.drawable.background_small_chart);
        }
        if (this.suspensionImage != null)
            this.suspensionImage.setVisibility(View.GONE);
        this.requestDataTypeTextView.setText("");
        this.lastUpdateText.setText("");
    }

    /**
     * Runs requestQuoteFields at a fixed rate with no initial delay. Calling it again while a task
     * is scheduled does nothing.
     */
    public final void startQuoteTask() {
        if (this.quoteTask == null)
            this.quoteTask = this.scheduler.scheduleAtFixedRate(
                    this.quoteRunnable, 0L, this.quoteIntervalMs,
                    TimeUnit.MILLISECONDS);
    }

    public final void startBoardTask() {
        if (this.boardTask == null)
            this.boardTask = this.scheduler.scheduleAtFixedRate(
                    this.boardRunnable, 0L, this.boardIntervalMs,
                    TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) interrupts a request already in progress. Nulling the handles lets the start
     * methods schedule new tasks.
     */
    public final void cancelTasks() {
        if (this.quoteTask != null) {
            this.quoteTask.cancel(true);

            this.quoteTask = null;
        }
        if (this.boardTask != null) {
            this.boardTask.cancel(true);

            this.boardTask = null;
        }
    }

    @Override
    public void onClick(View view) {
        // Bid tap: needs a code and a quote with a buy price above 0. The shared array holds code,
        // sub-menu text, true and the quote; the ask branch stores false and the order branch
        // stores null in the third slot.
        if (view == this.bidPriceLayout) {
            if ((this.stockCode != null) && (this.quoteData != null)
                    && (this.quoteData.getBuyPrice() > 0.0F)) {
                Object[] shortcutParams = {this.stockCode,
                        this.subMenuText.getText().toString(), true, this.quoteData};
                SharedDataStore.getInstance()
                        .put("ASHARE_TRADE_COPY_PRICE_OBJ",
                                shortcutParams);
                // Opens the trade screen by clicking the tab-bar child at the index ShortcutOrder
                // gives; that screen is expected to read the array just stored.
                this.parentTab.getTabActivity().getTabBar()
                        .getChildAt(ShortcutOrder.indexOfPrimary((short) 11))
                        .performClick();
            }
        } else if (view == this.askPriceLayout) {
            if ((this.stockCode != null) && (this.quoteData != null)
                    && (this.quoteData.getSellPrice() > 0.0F)) {
                Object[] shortcutParams = {this.stockCode,
                        this.subMenuText.getText().toString(), false, this.quoteData};
                SharedDataStore.getInstance()
                        .put("ASHARE_TRADE_COPY_PRICE_OBJ",
                                shortcutParams);
                this.parentTab.getTabActivity().getTabBar()
                        .getChildAt(ShortcutOrder.indexOfPrimary((short) 11))
                        .performClick();
            }
        } else if (view == this.quoteButton) {
            // Quote button: hides the keyboard first, then an empty field does nothing further.
            VirtualKeyboardManager.getInstance().hide();

            try {
                String inputCode = this.stockCodeInput.getText().toString();

                if ((inputCode != null)
                        && (!"".equalsIgnoreCase(inputCode))) {
                    // The previous code, display and polling are cleared before the new code is
                    // parsed.
                    clearStockCode();
                    clearQuoteDisplay();

                    cancelTasks();

                    // Integer.valueOf throws on non-numeric text; the outer catch then shows the
                    // invalid-code message. By that point the old code, display and tasks have
                    // already been cleared.
                    this.stockCode = getString(
                            R.string.formatter_a_share_stock,
                            Integer.valueOf(inputCode));
                    // The field shows the formatted code. Integer.valueOf drops leading zeros, so
                    // an input of "000001" becomes 1 and the resource format decides how the code
                    // is padded again.
                    this.stockCodeInput.setText(this.stockCode);

                    // Clearing the quote here disables the bid, ask and order shortcuts until new
                    // data arrives.
                    this.quoteData = null;

                    // Only one loading dialog exists at a time. It cannot be cancelled by the
                    // user, and its dismiss listener clears the static field.
                    if (AShareNativeQuoteActivity.loadingDialog == null) {
                        AShareNativeQuoteActivity.loadingDialog = DensityUtils
                                .showProgressDialog(this,
                                        getText(
                                                R.string.general_loading_dialog_label)
                                                .toString());
                        AShareNativeQuoteActivity.loadingDialog
                                .setCancelable(false);
                        AShareNativeQuoteActivity.loadingDialog
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(
                                            DialogInterface dialog) {
                                        AShareNativeQuoteActivity.loadingDialog = null;
                                    }
                                });
                    }

                    // Rejects the code when isSixDigitCode is true and the account lacks MT_CCOG,
                    // or when isValidCode is true and the account lacks MT_CCOG_SZ. On rejection
                    // the dialog closes, the table hides, the message shows and stockCode becomes
                    // null.
                    if (((StockCodeValidator.isSixDigitCode(this.stockCode)) && (!AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")))
                            || ((StockCodeValidator.isValidCode(this.stockCode)) && (!AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")))) {
                        dismissLoadingDialog();

                        this.basicQuoteTable.setVisibility(View.GONE);
                        this.subMenuText
                                .setText(R.string.invalid_stock_code_message);

                        this.stockCode = null;
                    } else {
                        // The request goes out for this one code, with the market picked by
                        // getMarketCode.
                        ArrayList<String> codes = new ArrayList<String>();
                        codes.add(this.stockCode);

                        try {
                            PushRequester.getInstance()
                                    .requestQuote(
                                            AppConfig.getInstance().getUserId(),
                                            AppConfig.getInstance().getLoginId(),
                                            AppConfig.getInstance().getSessionToken(),
                                            TradeTypes.fromLanguageId(this.languageId),
                                            codes,
                                            getMarketCode(this.stockCode));
                        } catch (IllegalArgumentException e) {
                            // Request errors are only printed. The dialog then stays up until
                            // onPushStart, onPushStop or onPause dismisses it.
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception ex) {
                dismissLoadingDialog();
                this.basicQuoteTable.setVisibility(View.GONE);
                this.subMenuText.setText(R.string.invalid_stock_code_message);
            }
        } else if (view.equals(this.orderButton)
                && (this.stockCode != null)
                && (this.stockCode.length() > 0)
                && (this.quoteData != null)
                && (this.quoteData.getNominalPrice() > 0.0F)) {
            // Order button: runs only with a non-empty code and a positive nominal price, and
            // stores null in the third slot.
            Object[] shortcutParams = {this.stockCode,
                    this.subMenuText.getText().toString(), null, this.quoteData};
            SharedDataStore.getInstance()
                    .put("ASHARE_TRADE_COPY_PRICE_OBJ",
                            shortcutParams);
            this.parentTab.getTabActivity().getTabBar()
                    .getChildAt(ShortcutOrder.indexOfPrimary((short) 11))
                    .performClick();

            VirtualKeyboardManager.getInstance().hide();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;

        // Any touch on the field first clears its text, so each touch starts a new entry.
        if (v.equals(this.stockCodeInput)) {
            this.stockCodeInput.setText("");

            // Handle the touch with input disabled so the system keyboard stays hidden,
            // then show the virtual keyboard instead.
            int currentInputType = this.stockCodeInput.getInputType();

            // With the input type set to 0 during the touch, the system keyboard is not brought
            // up; the original type is restored right after the event is handled.
            this.stockCodeInput.setInputType(0);

            this.stockCodeInput.onTouchEvent(event);

            this.stockCodeInput.setInputType(currentInputType);

            // The virtual keyboard reports back through onKeyboardAction.
            VirtualKeyboardManager.getInstance().show(this,
                    this, this.stockCodeInput, (short) 2);

            // Returning true means the field's own touch handling, already applied above, does not
            // run a second time.
            consumed = true;
        }

        return consumed;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;

        // Only key-down events are handled, so one Enter press does not run the quote path twice.
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return consumed;

        // Enter in a non-empty field runs the same quote path as the button. It returns true only
        // when the click was made.
        if ((v == this.stockCodeInput) && (keyCode == KeyEvent.KEYCODE_ENTER)
                && (this.stockCodeInput != null)
                && (this.stockCodeInput.getText().toString() != null)
                && (!"".equalsIgnoreCase(this.stockCodeInput.getText()
                .toString()))) {
            if (this.quoteButton != null) {
                this.quoteButton.performClick();

                consumed = true;
            }
        }

        return consumed;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the sub-menu group handled here is acted on; other groups and other ids are
        // ignored.
        if (group == this.subMenuGroup)
            switch (checkedId) {
                // basic A-share quote tab
                case 2102: {
                    // Switches to the basic tab and clears table, text, display and field. The
                    // sub-menu then names SH and SZ, SH only or SZ only, depending on the
                    // account's market types; with neither type it stays empty.
                    this.mainTabHost.setCurrentTabByTag("basic_ashare_quote");

                    this.basicQuoteTable.setVisibility(View.GONE);
                    clearSubMenuText();
                    clearQuoteDisplay();
                    this.stockCodeInput.setText("");

                    //Checks whether both SH and SZ Streaming exists
                    if (AccountInfo.getInstance().getMarketTypes()
                            .contains("MT_CCOG")
                            && AccountInfo.getInstance().getMarketTypes()
                            .contains("MT_CCOG_SZ")) {
                        this.subMenuText
                                .setText(getResources()
                                        .getText(
                                                R.string.sub_menu_stock_sh_sz_quote)
                                        .toString());
                    } else if (AccountInfo.getInstance().getMarketTypes()
                            .contains("MT_CCOG")) {
                        this.subMenuText
                                .setText(getResources()
                                        .getText(R.string.sub_menu_stock_sh_quote)
                                        .toString());
                    } else if (AccountInfo.getInstance().getMarketTypes()
                            .contains("MT_CCOG_SZ")) {
                        this.subMenuText
                                .setText(getResources()
                                        .getText(R.string.sub_menu_stock_sz_quote)
                                        .toString());
                    }
                    break;
                }
                // streaming quote tab
                case 2101: {
                    // Polling stops before the parent tab host switches to the "streaming_quote"
                    // tab.
                    cancelTasks();

                    this.parentTab
                            .getTabActivity()
                            .getTabHost()
                            .setCurrentTabByTag("streaming_quote");
                    break;
                }
            }
    }

    /**
     * "SH" when isSixDigitCode accepts the code, "SZ" for everything else.
     */
    private static String getMarketCode(String code) {
        if (StockCodeValidator.isSixDigitCode(code)) {
            return "SH";
        }
        return "SZ";
    }

    /**
     * Runs on a scheduler thread. It sends nothing while there is no code, so polling can keep
     * running after a code is cleared. Only IllegalArgumentException and ParseException are
     * caught; any other exception escaping run() would stop all later runs of the fixed-rate task.
     */
    public final void requestQuoteFields() {
        if ((this.stockCode != null)
                && (!"".equalsIgnoreCase(this.stockCode))) {
            ArrayList<String> codes = new ArrayList<String>();
            codes.add(this.stockCode);

            try {
                PushRequester.getInstance()
                        .requestQuote(
                                AppConfig.getInstance().getUserId(),
                                AppConfig.getInstance().getLoginId(),
                                AppConfig.getInstance().getSessionToken(),
                                TradeTypes.fromLanguageId(this.languageId),
                                codes,
                                requestFields,
                                true,
                                this.filteredMarketTypes,
                                getMarketCode(this.stockCode));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for the small chart of stockCode, passing 220 dp through DensityUtils.dpToPx for both
     * width and height. The image arrives in onChartImage.
     */
    public final void requestSmallChart() {
        try {
            ChartRequestManager.getInstance()
                    .requestChart((byte) 81,
                            (byte) 3,
                            true,
                            this.stockCode, (byte) 2,
                            (byte) 2, "9",
                            DensityUtils.dpToPx(getApplicationContext(), 220.0F),
                            DensityUtils.dpToPx(getApplicationContext(), 220.0F),
                            "0",
                            "-1", "0", "0", null, false,
                            "108", null, null, "-1", -1,
                            getMarketCode(this.stockCode));
        } catch (ChartException e) {
            // Catching here keeps the fixed-rate board task alive, since an exception leaving
            // run() would suppress all later runs.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onKeyboardAction(View targetField, byte keyCode) {
        // A keyboard action with code 15 on the code field triggers the quote button, the same
        // path as Enter.
        if ((targetField.equals(this.stockCodeInput)) && (keyCode == 15))
            this.quoteButton.performClick();
    }

    @Override
    public final void onPushStart() {
        // The start and stop push callbacks both just close the loading dialog, and they post it
        // to the UI thread first.
        this.uiHandler.post(() -> dismissLoadingDialog());
    }

    @Override
    public final void onPushStop() {
        this.uiHandler.post(() -> dismissLoadingDialog());
    }

    @Override
    public final void onQuoteUpdate(final QuoteSnapshot snapshot) {
        // The snapshot is handed to a task posted on the UI thread, together with this activity.
        this.uiHandler.post(new StockCodeLookupTask(this, snapshot));
    }

    @Override
    public final void onChartImage(final byte chartPeriodType, final Bitmap chartImage) {
        // A bitmap replaces the chart and hides the suspension image; a null image puts the
        // placeholder background back and leaves the current bitmap set.
        this.uiHandler.post(() -> {
			if (chartImage != null) {
				AShareNativeQuoteActivity.this.smallStockChart.setImageBitmap(chartImage);
				if (AShareNativeQuoteActivity.this.suspensionImage != null) {
					AShareNativeQuoteActivity.this.suspensionImage.setVisibility(View.GONE);
				}
			} else {
				AShareNativeQuoteActivity.this.smallStockChart.setBackgroundResource(R.drawable.background_small_chart);
			}
		});
    }

    @Override
    public final void onPushError() {
    }

    /**
     * NaN, zero and negative values give an empty string; otherwise two decimals, so 10.5 gives
     * "10.50".
     */
    public static String formatPrice(float value) {
        String rtnValue = "";

        if ((Float.isNaN(value)) || (value <= 0.0F))
            rtnValue = "";
        else
            rtnValue = String.format("%.02f", Float.valueOf(value));

        return rtnValue;
    }

    /**
     * Uses integer division to pick a unit, then three decimals: 2,500,000,000 gives "2.500B",
     * 3,400,000 gives "3.400M", 25,000 gives "25.000K", 1,500 gives "1.500K" and 999 gives
     * "999.000". Zero and negative values give "". Both the 10,000 and 1,000 branches divide by
     * 1000 and add "K", and any exception leaves the result as "".
     */
    static String formatVolume(long value) {
        String rtnValue = "";
        try {
            if (value / 1000000000L >= 1L) {
                rtnValue = String.format("%.03f", value / 1000000000.0)
                        + "B";
            } else if (value / 1000000L >= 1L) {
                rtnValue = String.format("%.03f", value / 1000000.0)
                        + "M";
            } else if (value / 10000L >= 1L) {
                rtnValue = String.format("%.03f", value / 1000.0) + "K";
            } else if (value / 1000L >= 1L) {
                rtnValue = String.format("%.03f", value / 1000.0) + "K";
            } else if (value >= 1L) {
                rtnValue = String.format("%.03f", (double) value);
            } else
                rtnValue = "";
        } catch (Exception e) {

        }
        return rtnValue;
    }

    @Override
    public final void onQuoteSnapshot(final QuoteSnapshot snapshot) {
        // The snapshot goes to a task posted on the UI thread, with this activity passed as both
        // of its other arguments.
        this.uiHandler.post(new StockQuoteUpdateTask(this, snapshot, this));
    }
}
