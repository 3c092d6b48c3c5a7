/*
 * Hosts the streaming app's main screen: a TabHost of child pages chosen from a bottom radio bar,
 * and a teletext header showing HSI, HSCEI and HSI futures prices. onCreate builds the tabs once,
 * onStart rebuilds the bar buttons and opens the stored home page, and onResume sets language and
 * price colours, allocates widget ids and registers this object with the quote, index-list and
 * trade managers before subscribing. onPause undoes all of that and releases the ids. Quote events
 * are posted to the handler and applied to the header through onEventReceived, using the previous
 * closes cached by onPreviousClose. A disconnect, timeout or logout ends in endSession, which
 * tears down both links and sends the exit event.
 */
package com.evvevik.mtrader.gui.streamer.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SlidingDrawer;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.evvevik.ayers.accountpage.activity.AyersAccountPage;
import com.evvevik.ayers.listener.TradeListener;
import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.ayers.manager.TradeSessionManager;
import com.evvevik.ayers.manager.TradeWidgetIdManager;
import com.evvevik.ayers.tradepage.activity.AyersStreamingTradePage;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.gui.activity.MTTabActivity;
import com.evvevik.gui.buttonbar.QuickDrawer;
import com.evvevik.gui.buttonbar.ShortcutSelection;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.model.NewsFeed;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.gui.dialog.NoticeDialog;
import com.evvevik.gui.effect.FlashAnimator;
import com.evvevik.gui.exception.FetchException;
import com.evvevik.gui.common.GuiFlags;
import com.evvevik.gui.helper.ActivityMonitor;
import com.evvevik.gui.helper.NewsAlertHelper;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.listeners.LanguageChangeListener;
import com.evvevik.gui.listeners.TabBarHost;
import com.evvevik.southchina.R;
import com.evvevik.gui.view.IconRadioPanel;
import com.evvevik.quote.exception.QuoteRequestException;
import com.evvevik.quote.listener.ConnectionListener;
import com.evvevik.quote.listener.IndexListListener;
import com.evvevik.quote.listener.LoginStatusListener;
import com.evvevik.quote.listener.PreviousCloseListener;
import com.evvevik.quote.listener.StreamDataListener;
import com.evvevik.quote.manager.ConnectionManager;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.quote.manager.QuoteRequest;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.quote.manager.StreamListenerRegistry;
import com.evvevik.quote.model.IndexInfo;
import com.evvevik.quote.response.data.LoginStatus;
import com.evvevik.quote.response.data.PreviousCloseData;
import com.evvevik.quote.response.data.QuoteData;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.NumberFormatter;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.listener.MessageListener;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The activity is its own listener for every interface it implements, so each manager in onResume
 * is handed this same object and each removal in onPause must name it or its widget id.
 */
public class MainTabActivity extends MTTabActivity implements OnClickListener, OnFocusChangeListener, OnTabChangeListener, TradeListener, TabBarHost, LanguageChangeListener, ConnectionListener, StreamDataListener, LoginStatusListener, PreviousCloseListener, IndexListListener, MessageListener {

    /**
     * Item ids of HSI, HSI futures and HSCEI, taken from the index list by subscribeHsi and
     * subscribeHsif. They are static and stay 0 until those lookups run. Quote and previous-close
     * events are filtered against all three.
     */
    static int hsiId;
    static int hsifId;
    static int hsceiId;

    private TabHost tabHost;

    private RadioGroup radioGroup;
    private IconRadioPanel iconRadioPanel;

    /**
     * Created in onCreate on the main thread, so runnables posted to it from stream callbacks run
     * where views may be changed.
     */
    private Handler handler = null;

    /**
     * -1 means no id is held. onResume allocates one only when the field is -1, and onPause
     * releases it and sets -1 again, so each resume gets a fresh id.
     */
    private byte streamerWidgetId = -1;
    private byte accountManagerId = -1;
    private boolean initialized = false;


    private short pendingTabCode = 0;

    /**
     * Event code sent through EventBroadcaster by endSession.
     */
    private final short exitCode = 3;

    private long lastUpdateTime = -1;
	/**
	 * Previous close per item id, filled only for the three header items by onPreviousClose. An
	 * item with no entry makes get return null, and unboxing it throws, so the change cell is
	 * cleared in the catch blocks.
	 */
	ConcurrentHashMap<Integer, Float> previousCloses = new ConcurrentHashMap<Integer, Float>();

	/**
	 * Header views looked up in onCreate. onEventReceived null-checks each one before use.
	 */
	TextView hsifPrice, hsifChange;
    private TextView hsifLabel;
	
    private TextView teletextTitle;
	TextView hsiPrice, hsiChange;
    TextView hsiVolume;
    private TextView hsiLabel;
	TextView hsceiPrice, hsceiChange;

    /**
     * Quote-server language id (1 to 4) resolved in onResume. It is passed to
     * IndexListManager.load and to the language calls in onLoginStatus.
     */
    private byte languageId;

    /**
     * Last text shown in each header cell. A new text that differs (ignoring case) triggers a
     * flash. They start empty, so the first non-empty value always flashes.
     */
    String hsifPriceText = "", hsiPriceText = "";
    String hsiVolumeText = "";
    String hsceiPriceText = "";

    /**
     * Raw LANG preference read in onResume. onLanguageChanged maps it again, so it reflects the
     * most recent resume.
     */
    private int languagePref;

    /**
     * Passes page code 100 to MTTabActivity.
     */
    public MainTabActivity() {
        super((short) 100);
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist when the superclass
		// runs.
		setContentView(R.layout.main_tab);
        super.onCreate(savedInstanceState);
		
		radioGroup = (RadioGroup)findViewById(R.id.tab_buttons);

		// The panel is given the display width in pixels for laying out the bar buttons.
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		iconRadioPanel = new IconRadioPanel(this, radioGroup, display.getWidth());

        View headerTab = findViewById(R.id.header_bar);

        View teletext = findViewById(R.id.teletext_bar);

        teletextTitle = (TextView)teletext.findViewById(R.id.teletext_title);
		hsiPrice = (TextView)teletext.findViewById(R.id.hsi_price);
		hsiChange = (TextView)teletext.findViewById(R.id.hsi_change);
        hsiVolume = (TextView)teletext.findViewById(R.id.hsi_volume);
        hsifLabel = (TextView)teletext.findViewById(R.id.hsif_label);
		hsifPrice = (TextView)teletext.findViewById(R.id.hsif_price);
		hsifChange = (TextView)teletext.findViewById(R.id.hsif_change);
		hsiLabel = (TextView)teletext.findViewById(R.id.hsi_label);
		hsceiPrice = (TextView)teletext.findViewById(R.id.hscei_price);
		hsceiChange = (TextView)teletext.findViewById(R.id.hscei_change);

		// With MT_TELETEXT off, the whole header is hidden, but the views are still looked up
		// above so later updates find non-null views.
		if(!AppConfig.getFeatures().contains("MT_TELETEXT")) teletext.setVisibility(View.GONE);
        if(!AppConfig.getFeatures().contains("MT_INDEX_FUTURES")) {
            hsifLabel.setVisibility(View.GONE);
            hsifPrice.setVisibility(View.GONE);
            hsifChange.setVisibility(View.GONE);
        }
        // A TabHost obtained with findViewById must have setup called before tabs can be added.
        tabHost = (TabHost)findViewById(android.R.id.tabhost);
        tabHost.setup();

        // The trade and account tabs are not in the page map; under this screen they are these.
        EventBroadcaster.getInstance().addPageActivity((short) 302, AyersStreamingTradePage.class);
        EventBroadcaster.getInstance().addPageActivity((short) 303, AyersAccountPage.class);

        // Tabs are added only when the widget has none, so the same specs are never added twice.
        if(tabHost.getTabWidget().getChildCount() == 0) {
            // One bundle is shared by every tab. Under "parent_tab" it gives each child this
            // activity and the header and teletext views.
            ParentTabInfo parentTab = new ParentTabInfo();
            parentTab.setActivity(this);
            parentTab.setMenuView(headerTab);
            parentTab.setTeletextView(teletext);
            Bundle bundle = new Bundle();
            bundle.putSerializable("parent_tab", parentTab);

            TabHost.TabSpec tabSpec;

            // Each tab's intent comes from EventBroadcaster by page code. The tag strings are what
            // onStart and onClick select by.
            tabSpec = tabHost.newTabSpec("streaming_quote");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 101).putExtras(bundle));
            tabSpec.setIndicator("Quote");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("streaming_watchlist");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 102).putExtras(bundle));
            tabSpec.setIndicator("Watchlist");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("streaming_news");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 103).putExtras(bundle));
            tabSpec.setIndicator("News");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("streaming_market_information");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 104).putExtras(bundle));
            tabSpec.setIndicator("Market Information");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("streaming_fundamental");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 105).putExtras(bundle));
            tabSpec.setIndicator("Fundamental");
            tabHost.addTab(tabSpec);
				
			tabSpec = tabHost.newTabSpec("streaming_fx");
			tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 106).putExtras(bundle));
			tabSpec.setIndicator("FX");
			tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("inside_settings");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 107).putExtras(bundle));
            tabSpec.setIndicator("Inside Settings");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("about_evvevik");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 108).putExtras(bundle));
            tabSpec.setIndicator("About Acme");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("more");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 109).putExtras(bundle));
            tabSpec.setIndicator("More");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("account");
            // Page codes 302 and 303 resolve to the Ayers trade and account pages because of the
            // addPageActivity calls above.
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 303).putExtras(bundle));
            tabSpec.setIndicator("Account");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("trade");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 302).putExtras(bundle));
            tabSpec.setIndicator("Trade");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("ashare_quote");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 115).putExtras(bundle));
            tabSpec.setIndicator("AShareQuote");
            tabHost.addTab(tabSpec);

            tabSpec = tabHost.newTabSpec("ashare_native_quote");
            tabSpec.setContent(EventBroadcaster.getInstance().getIntent(this, (short) 207).putExtras(bundle));
            tabSpec.setIndicator("AShareNativeQuote");
            tabHost.addTab(tabSpec);

            tabHost.setOnTabChangedListener(this);

        }
        // Publishes this activity under a shared key so other code can reach the tab host context.
        SharedDataStore.getInstance().put("STREAMER_TAB_ACTIVITY_CONTEXT", this);
        handler = new Handler();

    }

    @Override
    public void onStart() {
        super.onStart();
		
		// The default shortcut order is reapplied on every start, before the buttons are rebuilt
		// from the primary selection.
		ShortcutOrder.applyOrder(ShortcutOrder.defaultOrder);
		
		// buildTabButtons returns the group it filled. Click and focus listeners are attached
		// again on each start because the buttons are new.
		radioGroup = iconRadioPanel.buildTabButtons(ShortcutSelection.getInstance().getPrimary());
		
		for(int i=0; i<radioGroup.getChildCount(); i++) {
			radioGroup.getChildAt(i).setOnClickListener(this);
            radioGroup.getChildAt(i).setOnFocusChangeListener(this);
		}

        // Stored home page index, 0 when the preference is absent.
        Integer defaultHomePage = PreferenceHelper.getInt(this, PrefFileNames.fileName, "DEFAULT_HOME_PAGE", 0);

        // The stored home page index is offset to the shortcut code; without A-share functions one code is skipped
        Integer defaultPage;
        if(!AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && !AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") && !AccountInfo.getInstance().getMarketTypes().contains("MT_A_SHARE")) {
            // Worked example without A-share markets: stored 0 gives 2 (quote). Stored 1 gives 1 +
            // 2 = 3, which is not 2, so it becomes 1 + 3 = 4 (watchlist), skipping code 3. With an
            // A-share market, stored 1 gives 3 directly.
            defaultPage = (short)(defaultHomePage + 2) == 2?
                                                        defaultHomePage + 2:
                                                        defaultHomePage + 3;
        }
        else defaultPage = defaultHomePage + 2;

        // Secondary pages sit behind the More button. The primary button for code 12 is clicked
        // first, then the tab whose code matches defaultPage is selected by tag. For example, 9
        // opens "inside_settings".
        if(ShortcutOrder.isSecondary(defaultPage.shortValue())) {

            radioGroup.getChildAt(ShortcutOrder.indexOfPrimary((short) 12)).performClick();

            for(short id : ShortcutSelection.getInstance().getSecondary()) {

                if(defaultPage.shortValue() == id)
                {
                    switch(id) {
                        case 2: tabHost.setCurrentTabByTag("streaming_quote"); break;
                        case 4: tabHost.setCurrentTabByTag("streaming_watchlist"); break;
                        case 5: tabHost.setCurrentTabByTag("streaming_news"); break;
                        case 6:  tabHost.setCurrentTabByTag("streaming_market_information"); break;
                        case 7: tabHost.setCurrentTabByTag("streaming_fundamental"); break;
                        case 9: tabHost.setCurrentTabByTag("inside_settings"); break;
                        case 10: tabHost.setCurrentTabByTag("about_evvevik"); break;
                        case 8: tabHost.setCurrentTabByTag("streaming_fx"); break;
                        case 11: tabHost.setCurrentTabByTag("trade"); break;
                        case 13: tabHost.setCurrentTabByTag("account"); break;
                        case 3: tabHost.setCurrentTabByTag("ashare_quote"); break;
                        case 14: tabHost.setCurrentTabByTag("about_broker"); break;
                    }
                }
            }
        }
        else radioGroup.getChildAt(ShortcutOrder.indexOfPrimary(defaultPage.shortValue())).performClick();
		
		// A copy value of 0 or more replaces DEFAULT_HOME_PAGE and is then reset to -1. This start
		// has already used the old value, so the copy takes effect from the next start, and only
		// once.
		int defaultHomePageCopy = PreferenceHelper.getInt(this, PrefFileNames.fileName, "DEFAULT_HOME_PAGE_COPY", -1);
		if(defaultHomePageCopy >= 0) {
			PreferenceHelper.putInt(this, PrefFileNames.fileName, "DEFAULT_HOME_PAGE", defaultHomePageCopy);
			PreferenceHelper.putInt(this, PrefFileNames.fileName, "DEFAULT_HOME_PAGE_COPY", -1);
		}
    }


    @Override
    public void onResume() {

        // Preference 0 to 3 maps to ids 1 to 4. Any other value uses the default locale, which
        // must equal the constant exactly. For example, zh_TW matches TRADITIONAL_CHINESE and
        // gives 2, while en_US does not equal ENGLISH and stays at 1.
        languagePref = PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0);

        switch(languagePref) {

            case 0: // EN
                languageId = 1;
                break;
            case 1: // HK
                languageId = 2;
                break;
            case 2: // SC
                languageId = 3;
                break;
            case 3: // JP
                languageId = 4;
                break;
            default:
                languageId = 1;

                if(Locale.getDefault().equals(Locale.ENGLISH))
                    languageId = 1;
                else if(Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE))
                    languageId = 2;
                else if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
                    languageId = 3;
                else if(Locale.getDefault().equals(Locale.JAPANESE))
                    languageId = 4;

        }

        // Stored so other screens read the same request language. onLanguageChanged stores it
        // again under the same key.
        SharedDataStore.getInstance().put("POWERTICKER_REQUEST_LANGUAGE_ID", Byte.valueOf(languageId));
        // The bottom bar was built with IconRadioPanel's captions; the login status that would
        // relabel it came before this screen listened.
        onLanguageChanged();
		
		// A login response left in the shared store is shown once as a notice and then removed, so
		// later resumes do not show it again.
		Object response = SharedDataStore.getInstance().get("LOGIN_RESPONSE_OBJ");
		if(response != null) {
			NoticeDialog nd = new NoticeDialog(this, (ClientTradingLoginAuthenResponse)response);
			nd.show();
			SharedDataStore.getInstance().remove("LOGIN_RESPONSE_OBJ");
		}

        // Theme 2, also the default, uses green for up, red for down and path /SCTHK. Theme 3
        // swaps the colours and uses /SCTCN. Any other value leaves the static colours and path as
        // they were.
        switch(PreferenceHelper.getInt(this, PrefFileNames.fileName, "THEME_STYLE", 2))
        {
            case 2: // HK
                PriceColors.upColor = "#00FF00";
                PriceColors.downColor = "#FF0000";
                AppConfig.servicePath = "/SCTHK";
                break;
            case 3: // CN
                PriceColors.upColor = "#FF0000";
                PriceColors.downColor = "#00FF00";
                AppConfig.servicePath = "/SCTCN";
                break;
        }

        EventBroadcaster.getInstance().register(pageId, this);

        // Ids are allocated only when none is held. The quote id is then published and used as the
        // key for every registration below.
        if(streamerWidgetId == -1) streamerWidgetId = QuoteWidgetIdManager.getInstance().allocate();
        if(accountManagerId == -1) accountManagerId = TradeWidgetIdManager.getInstance().allocate();

        SharedDataStore.getInstance().put("STREAMER_ACTIVITY_WIDGET_ID", Byte.valueOf(streamerWidgetId));
        ConnectionManager.getInstance().addListener(Byte.valueOf(streamerWidgetId), this);
        // Stream listeners are keyed by widget id and types 1 and 2. onPause removes the same
        // keys.
        StreamListenerRegistry.getInstance().addStreamListener(streamerWidgetId, (byte) 1, this);
        StreamListenerRegistry.getInstance().addStreamListener(streamerWidgetId, (byte) 2, this);
        StreamListenerRegistry.getInstance().addPreviousCloseListener(streamerWidgetId, this);
        IndexListManager.getInstance().addListener(this);
        StreamListenerRegistry.getInstance().addLoginStatusListener(streamerWidgetId, this);

		// The trade listener is added only when trading is enabled, and onPause applies the same
		// condition when removing it.
		if(GuiFlags.tradingEnabled) {
            TradeSessionManager.getInstance().addListener(accountManagerId, this);
        }

        // The index link came up at login, before this screen listened: what its connect starts
        // (the futures link) starts now.
        if(ConnectionManager.getInstance().isIndexConnected() && !ConnectionManager.getInstance().isFuturesConnected())
            onStreamerConnected();

        // If the list is not loaded, it is requested in the resolved language, and
        // onIndexListLoaded subscribes when it arrives. Otherwise the subscriptions are made here,
        // but only with MT_TELETEXT on.
        if(!IndexListManager.getInstance().isLoaded())
            IndexListManager.getInstance().load(languageId);
        else {
            if(AppConfig.getFeatures().contains("MT_TELETEXT")) {
                subscribeHsi();
                subscribeHsif();
            }
        }

        // The quick drawer is one shared view. It is detached from the tab host it was last added
        // to, and any failure there, such as no parent, is ignored. A view with a parent cannot be
        // added again, so this must come before addView.
        SlidingDrawer qd = QuickDrawer.getInstance(this).getDrawer();

        try {
            ((TabHost)qd.getParent()).removeView(qd);
        }
        catch(Exception e){}

		tabHost.addView(qd);

        // Registers the activity with ActivityMonitor. super.onResume runs only after all
        // registration is done.
        ActivityMonitor.register(this, this);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Unsubscriptions use the current widget id, so they must run before the id is released
        // and reset to -1 below.
        if(AppConfig.getFeatures().contains("MT_INDEX_FUTURES")) {
            try { QuoteRequest.getInstance().unsubscribeFutures(streamerWidgetId, hsifId); }
            catch(QuoteRequestException e) { e.printStackTrace(); }
        }

        unsubscribeIndex(hsiId);
        unsubscribeIndex(hsceiId);

        StreamListenerRegistry.getInstance().removeStreamListener(streamerWidgetId, (byte) 1);
        StreamListenerRegistry.getInstance().removeStreamListener(streamerWidgetId, (byte) 2);
        StreamListenerRegistry.getInstance().removePreviousCloseListener(streamerWidgetId);
        StreamListenerRegistry.getInstance().removeLoginStatusListener(streamerWidgetId);

        ConnectionManager.getInstance().removeListener(Byte.valueOf(streamerWidgetId), this);
        IndexListManager.getInstance().removeListener(this);

        if(GuiFlags.tradingEnabled) {
            TradeSessionManager.getInstance().removeListener(accountManagerId);
        }

        // Releasing the ids and setting -1 makes the next onResume allocate new ones.
        QuoteWidgetIdManager.getInstance().release(streamerWidgetId);
        streamerWidgetId = -1;

        TradeWidgetIdManager.getInstance().release(accountManagerId);
        accountManagerId = -1;


        super.onPause();
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    public void onStop() {
        super.onStop();
    }



    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    /**
     * Needs the futures link, the MT_INDEX_FUTURES feature and a non-empty index list. The first
     * contract whose code contains "HSIF" becomes hsifId. A snapshot is requested, then a
     * subscription, and each failure is logged separately. The break stops at the first match.
     */
    private void subscribeHsif() {
        try {
        	if(ConnectionManager.getInstance().isFuturesConnected()) {
        		if(AppConfig.getFeatures().contains("MT_INDEX_FUTURES")) {
			        ArrayList<IndexInfo> contracts = IndexListManager.getInstance().getIndexList();
			        if(contracts != null && !contracts.isEmpty()) {
				        for(IndexInfo contract : contracts)
					        if(contract.getCode().contains("HSIF")) {
						        hsifId = contract.getId();

						        try {
							        QuoteRequest.getInstance().requestFuturesSnapshot(streamerWidgetId, hsifId);
						        } catch(QuoteRequestException ex) {
							        ex.printStackTrace();
						        }

						        try {
							        QuoteRequest.getInstance().subscribeFutures(streamerWidgetId, hsifId);
						        } catch(QuoteRequestException ex) {
							        ex.printStackTrace();
						        }
						        break;
					        }
			        }
				}
            }
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Needs the index link. Codes are matched exactly, and with no break both HSI and HSCEI are
     * found in one pass. Each gets a snapshot request followed by a subscription. An unloaded list
     * yields nothing.
     */
    private void subscribeHsi() {
        try {
            if(ConnectionManager.getInstance().isIndexConnected()) {
    	        ArrayList<IndexInfo> contracts = IndexListManager.getInstance().getIndexList();
				if(contracts != null && !contracts.isEmpty()) {
    		        for(IndexInfo contract : contracts) {
			            if(contract.getCode().equals("HSI")) {
				            hsiId = contract.getId();
				            requestIndexPrice(contract.getId());
				            subscribeIndex(contract.getId());
			            } else if(contract.getCode().equals("HSCEI")) {
				            hsceiId = contract.getId();
				            requestIndexPrice(contract.getId());
				            subscribeIndex(contract.getId());
			            }
		            }
		        }
			}
        }
        catch(Exception e) { e.printStackTrace(); }
    }

    /**
     * Each helper below uses the current streamerWidgetId and only logs a QuoteRequestException.
     */
    private void subscribeIndex(int id) {
        try {
            QuoteRequest.getInstance().subscribeIndex(streamerWidgetId, id);
        }
        catch(QuoteRequestException e) { e.printStackTrace(); }
    }

    private void unsubscribeIndex(int id) {
        try {
            QuoteRequest.getInstance().unsubscribeIndex(streamerWidgetId, id);
        }
        catch(QuoteRequestException e) { e.printStackTrace(); }
    }

    private void requestIndexPrice(int id) {
        try {
            QuoteRequest.getInstance().requestIndexSnapshot(streamerWidgetId, id);
        }
        catch(QuoteRequestException e) { e.printStackTrace(); }
    }

    @Override
    public final void onLanguageChanged() {

        QuickDrawer.getInstance(this).refreshLabels();

        if(teletextTitle != null)
            teletextTitle.setText(R.string.teletext_title);

        if(hsifLabel != null)
            hsifLabel.setText(R.string.hsif_label);

        if(hsiLabel != null)
            hsiLabel.setText(R.string.hsi_label);

        // The i-th button gets the label of the i-th primary shortcut code. Buttons missing from
        // the group are skipped.
        if(radioGroup != null) {
            int i = 0;
            // Keeps the previous label when a shortcut has no label of its own
            int textResId = 0;
            for(Short id : ShortcutSelection.getInstance().getPrimary()) {
                switch(id) {
                    case 2:
                        textResId = R.string.tab_quote;
                        break;
                    case 4:
                        textResId = R.string.tab_watchlist;
                        break;
                    case 5:
                        textResId = R.string.tab_news;
                        break;
                    case 6:
                        textResId = R.string.tab_market_information;
                        break;
                    case 7:
                        textResId = R.string.tab_fundamental;
                        break;
                    case 9:
                        textResId = R.string.tab_inside_settings;
                        break;
                    case 10:
                        textResId = R.string.tab_about_vendor;
                        break;
                    case 8:
                        textResId = R.string.tab_fx;
                        break;
                    case 11:
                        textResId = R.string.tab_trade;
                        break;
                    case 13:
                        textResId = R.string.tab_account;
                        break;
                    case 3:
                        // With MT_A_SHARE alone, the plain A-share label.
                        if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
                            textResId = R.string.tab_ashare_sh_sz;
                        }
                        else if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
                            textResId = R.string.tab_ashare_sh;
                        }
                        else if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ")) {
                            textResId = R.string.tab_ashare_sz;
                        }
                        else textResId = R.string.menu_ashare;
                        break;
                    case 12:
                        textResId = R.string.tab_more;
                        break;
                }

                RadioButton rb = (RadioButton)radioGroup.getChildAt(i++);
                if(rb != null)
                    rb.setText(textResId);
            }
        }

        // Same mapping as onResume, derived from the last languagePref, so both paths store the
        // same id under the shared key.
        byte requestLanguageId;
        switch (languagePref) {

            case 0: // EN
                requestLanguageId = 1;
                break;
            case 1: // HK
                requestLanguageId = 2;
                break;
            case 2: // SC
                requestLanguageId = 3;
                break;
            case 3: // JP
                requestLanguageId = 4;
                break;
            default:
                requestLanguageId = 1;

                if(Locale.getDefault().equals(Locale.ENGLISH))
                    requestLanguageId = 1;
                else if(Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE))
                    requestLanguageId = 2;
                else if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE))
                    requestLanguageId = 3;
                else if(Locale.getDefault().equals(Locale.JAPANESE))
                    requestLanguageId = 4;

        }

        SharedDataStore.getInstance().put("POWERTICKER_REQUEST_LANGUAGE_ID", Byte.valueOf(requestLanguageId));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // When a bar button gains focus, for example from key navigation, it is clicked so the tab
        // follows the focus. Focus is then requested back on it.
        if(view.isFocused()) {
            view.performClick();
            view.requestFocus();
        }
    }

    @Override
    public void onClick(View view) {
        // Only children of the current bar are handled. Their view ids 1002 to 1013 map to tab
        // tags, and any other id does nothing.
        if(view.getParent().equals(radioGroup)) {
            switch(view.getId()) {
                case 1002: tabHost.setCurrentTabByTag("streaming_quote"); break;
                case 1003: tabHost.setCurrentTabByTag("streaming_watchlist"); break;
                case 1004: tabHost.setCurrentTabByTag("streaming_news"); break;
                case 1005: tabHost.setCurrentTabByTag("streaming_market_information"); break;
                case 1006: tabHost.setCurrentTabByTag("streaming_fundamental"); break;
                case 1007: tabHost.setCurrentTabByTag("streaming_fx"); break;
                case 1008: tabHost.setCurrentTabByTag("inside_settings"); break;
                case 1009: tabHost.setCurrentTabByTag("about_evvevik"); break;
                case 1010: tabHost.setCurrentTabByTag("more"); break;
                case 1011: tabHost.setCurrentTabByTag("trade"); break;
                case 1012: tabHost.setCurrentTabByTag("account"); break;
                case 1013: tabHost.setCurrentTabByTag("about_broker"); break;
            }
        }
    }

    @Override
    public final RadioGroup getTabBar() {
        return radioGroup;
    }

    @Override
    public final void onNewsAlert(Object data) {
        // A null alert is ignored. Otherwise the data must be a NewsFeed.
        if(data != null)
            NewsAlertHelper.show((NewsFeed)data);
    }

    @Override
    public final void onFetchError(Object data) {
        ((FetchException)data).showMessage();
    }

	@Override
	public final void onQuoteUpdate(QuoteData data) {
        if(data != null) {
            final QuoteData quote = data;

            if(quote.getItemId() == hsiId || quote.getItemId() == hsifId || quote.getItemId() == hsceiId) {
                handler.post(new MainTabUpdater(this, quote));
            }
        }
	}

    /**
     * A last price of -1.0F, or a formatting failure, leaves the cell blank. A flash happens only
     * when the shown text differs from the previous text.
     */
    final void onEventReceived(QuoteData quote) {
        boolean hsifPriceChanged = true;
        if(quote.getItemId() == hsiId) {
            if(hsiPrice != null) {
                String text = "";
                try {
                    if(quote.getLastPrice() != -1.0F)
                        text = NumberFormatter.getInstance().format(43, quote.getLastPrice());
                    hsiPrice.setText(text);
                }
                catch(Exception e) {
                    hsiPrice.setText(text);
                }
                if(!hsiPriceText.equalsIgnoreCase(text))
                    FlashAnimator.getInstance().flash(this, hsiPrice, 0, false);
                hsiPriceText = text;
            }
            if(hsiChange != null)
                showChange(hsiChange, quote.getItemId(), quote.getLastPrice(), true);
            if(hsiVolume != null) {
                String text = "";
                try {
                    if(quote.getVolume() != -1L)
                        text = NumberFormatter.getInstance().format(47, quote.getVolume());
                    hsiVolume.setText(text);
                }
                catch(Exception e) {
                    hsiVolume.setText(text);
                }
                if(!hsiVolumeText.equalsIgnoreCase(text))
                    FlashAnimator.getInstance().flash(this, hsiVolume, 0, false);
                hsiVolumeText = text;
            }
        }
        else if(quote.getItemId() == hsifId) {
            if(hsifPrice != null) {
                String text = "";
                try {
                    if(quote.getLastPrice() != -1.0F)
                        text = NumberFormatter.getInstance().format(43, quote.getLastPrice());
                    hsifPrice.setText(text);
                }
                catch(Exception e) {
                    hsifPrice.setText(text);
                }
                if(!hsifPriceText.equalsIgnoreCase(text))
                    FlashAnimator.getInstance().flash(this, hsifPrice, 0, false);
                else hsifPriceChanged = false;
                hsifPriceText = text;
            }
            else hsifPriceChanged = false;

            if(hsifChange != null) {
                try {
                    float preClose = previousCloses.get(quote.getItemId());
                    float change;
                    // Worked example: last 20150 and previous close 20000 give a change of 150,
                    // shown in the up colour. A last price or previous close of 0 or below gives
                    // 0, shown in the unchanged colour.
                    if(quote.getLastPrice() > 0 && preClose > 0)
                        change = quote.getLastPrice() - preClose;
                    else change = 0;

                    hsifChange.setText(NumberFormatter.getInstance().format(44, change));

                    if(change > 0)
                        hsifChange.setTextColor(Color.parseColor(PriceColors.upColor));
                    else if(change < 0)
                        hsifChange.setTextColor(Color.parseColor(PriceColors.downColor));
                    else hsifChange.setTextColor(Color.parseColor(PriceColors.unchangedColor));
                }
                catch(Exception e) {
                    hsifChange.setText("");
                    e.printStackTrace();
                }
                if(hsifPriceChanged)
                    FlashAnimator.getInstance().flash(this, hsifChange, 0, false);
            }
        }
        else if(quote.getItemId() == hsceiId) {
            if(hsceiPrice != null) {
                String text = "";
                try {
                    if(quote.getLastPrice() != -1.0F)
                        text = NumberFormatter.getInstance().format(43, quote.getLastPrice());
                    hsceiPrice.setText(text);
                }
                catch(Exception e) {
                    // On a formatting failure HSCEI is always blanked, whereas the HSI and futures
                    // branches set the text computed before the failure.
                    hsceiPrice.setText("");
                }
                if(!hsceiPriceText.equalsIgnoreCase(text))
                    FlashAnimator.getInstance().flash(this, hsceiPrice, 0, false);
                hsceiPriceText = text;
            }
            // HSCEI shows only the percent. HSI passes true to show the change with the percent in
            // brackets.
            if(hsceiChange != null)
                showChange(hsceiChange, quote.getItemId(), quote.getLastPrice(), false);
        }
    }

    /**
     * Worked example: previous close 20000 and last 20300 give a change of 300 and 300 / 20000 *
     * 100 = 1.5 percent. With showChange true the cell shows the formatted change followed by
     * "(1.5%)"; with false it shows "1.5%". A missing previous close throws, and the cell is
     * cleared. The cell flashes whenever its text differs from before.
     */
    final void showChange(TextView tv, int id, float newLastPrice, boolean showChange) {
        float change;
        float preClose;

        String oldText = tv.getText().toString();
        try {
            preClose  = previousCloses.get(id);

            if(newLastPrice > 0 && preClose > 0)
                change = newLastPrice - preClose;
            else change = 0;

            float changePercent = 0;

            if(newLastPrice > 0 && preClose > 0)
                changePercent = (change / preClose * 100);

            if(showChange) {
                tv.setText(new StringBuilder(String.valueOf(NumberFormatter.getInstance().format(44, change))).append("(").append(NumberFormatter.getInstance().format(45, changePercent)).append("%)").toString());
            }
            else {
                tv.setText(new StringBuilder(String.valueOf(NumberFormatter.getInstance().format(45, changePercent))).append("%").toString());
            }

            if(change > 0)
                tv.setTextColor(Color.parseColor(PriceColors.upColor));
            else if(change<0)
                tv.setTextColor(Color.parseColor(PriceColors.downColor));
            else tv.setTextColor(Color.parseColor(PriceColors.unchangedColor));
        }
        catch(Exception e) {
            tv.setText("");
            e.printStackTrace();
        }

        if(!oldText.equalsIgnoreCase(tv.getText().toString())) {
            FlashAnimator.getInstance().flash(this, tv, 0, false);
        }
    }

    @Override
    public final void onPreviousClose(PreviousCloseData data) {
        if(data != null) {
            // Previous closes are stored only for the three header items. Until one arrives, that
            // item's change cell stays blank.
            if(data.getItemId() == hsiId
                    || data.getItemId() == hsifId
                    || data.getItemId() == hsceiId) {

                previousCloses.put(data.getItemId(), data.getPreviousClose());
            }
        }
    }

    @Override
    public final void onSessionTimeout() {
        endSession();
    }

    @Override
    public final void onStreamerConnecting() { }

    @Override
    public final void onFuturesConnected() {
        subscribeHsif();
        try {
            QuoteRequest.getInstance().requestMarketStatus((byte)2, (byte)2);
        }
        catch(QuoteRequestException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onTradeDisconnected() {
        // A trade disconnect ends the session only when trading is enabled. Otherwise it is
        // ignored.
        if(GuiFlags.tradingEnabled) {
            SharedDataStore.getInstance().put("NETWORK_PROBLEM", Byte.valueOf((byte)1));
            endSession();
        }
    }

    @Override
    public final void onFuturesConnecting() { }

    @Override
    public final void onStreamerConnected() {
        // With index futures enabled, the futures link is opened and a futures login is sent with
        // the user id, login id and session token. A login failure is silently ignored. HSI and
        // HSCEI are subscribed next, then market status (1, 0) is requested.
        if(AppConfig.getFeatures().contains("MT_INDEX_FUTURES")) {
            ConnectionManager.getInstance().openFuturesConnection();

            try {
                int loginId = AppConfig.getInstance().getUserId();
                String loginName = AppConfig.getInstance().getLoginId();
                QuoteRequest.loginFutures(loginId, loginName, AppConfig.getInstance().getSessionToken());
            }
            catch (QuoteRequestException ex) {}
        }
        subscribeHsi();

        try {
            QuoteRequest.getInstance().requestMarketStatus((byte)1, (byte)0);
        }
        catch(QuoteRequestException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onStreamerDisconnected() {
        // The flag is stored before endSession, so it is already set when event 3 is launched.
        SharedDataStore.getInstance().put("NETWORK_PROBLEM", Byte.valueOf((byte)1));
        endSession();
    }

    @Override
    public final void onLoginStatus(LoginStatus status) {
        // Resets and then sets the stream language for this widget using languageId from onResume,
        // with each call's failure logged separately. The relabel is posted because it touches
        // views.
        if(status != null) {
            try { QuoteRequest.getInstance().resetLanguage(streamerWidgetId, languageId); }
            catch (QuoteRequestException e) { e.printStackTrace(); }
            catch (Exception e) { e.printStackTrace(); }

            try {
                QuoteRequest.getInstance().setLanguage(streamerWidgetId, languageId);
            }
            catch (QuoteRequestException e) { e.printStackTrace(); }
            catch (Exception e) { e.printStackTrace(); }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    onLanguageChanged();
                }

            });
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Requests garbage collection on every tab switch. No tab state is changed.
        System.gc();

    }

    @Override
    public final void onIndexListLoaded() {
        subscribeHsif();
        subscribeHsi();
    }

    @Override
    public final void onLoggedOut() {
        endSession();
    }

    @Override
    public final void onTradeConnecting() { }

    @Override
    public final void onTradeReconnected() { }

    @Override
    public final void onFuturesDisconnected() {
        // Unlike a trade disconnect, a futures disconnect always sets the network-problem flag and
        // ends the session.
        SharedDataStore.getInstance().put("NETWORK_PROBLEM", Byte.valueOf((byte)1));
        endSession();
    }

    /**
     * Tears down in this order: the app config reset, a logout on the Ayers trade
     * ConnectionManager (fully qualified because the quote ConnectionManager is imported),
     * cancelling quote reconnects, disconnecting the quote link, and finally sending exit event 3
     * from this activity.
     */
    private void endSession() {
        AppConfig.getInstance().reset();
        com.evvevik.ayers.manager.ConnectionManager.getInstance().logout();
        ConnectionManager.getInstance().cancelReconnect();
        ConnectionManager.getInstance().disconnect();
        EventBroadcaster.getInstance().sendEvent(this, exitCode);
    }
}
