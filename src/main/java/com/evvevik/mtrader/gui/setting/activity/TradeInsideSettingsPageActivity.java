/*
 * Settings screen shown inside a parent tab, with three inner tabs: main options, language choice
 * and account password change. Android lifecycle methods drive it: onResume takes a quote widget
 * id, registers for events and loads saved choices into the widgets, and onPause gives the id
 * back; initViews, readIntentExtras, initButtonBar and refreshLabels override MTActivity hooks.
 * Each choice the user makes is written at once to the preferences file PrefFileNames.fileName.
 * Theme and language choices also update static app state such as PriceColors,
 * AppConfig.servicePath, SnapshotLanguage and LoginSettings. The home-page spinner may hide one
 * entry, so toStoredHomePage and toSpinnerHomePage translate between spinner rows and stored
 * full-list positions.
 */
package com.evvevik.mtrader.gui.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.ayers.session.LoginSettings;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.gui.config.AppConfig;
import com.evvevik.feed.snapshot.SnapshotLanguage;
import com.evvevik.gui.activity.MTActivity;
import com.evvevik.gui.buttonbar.ButtonBarBuilder;
import com.evvevik.gui.tab.ParentTabInfo;
import com.evvevik.gui.common.PriceColors;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.helper.ShortcutOrder;
import com.evvevik.gui.view.LanguageTypeListView;
import com.evvevik.mtrader.gui.resource.ids.ArrayRes;
import com.evvevik.mtrader.gui.resource.ids.LayoutRes;
import com.evvevik.mtrader.gui.resource.ids.StringRes;
import com.evvevik.mtrader.gui.resource.ids.WidgetIds;
import com.evvevik.mtrader.gui.setting.adapter.SettingListAdapter;
import com.evvevik.portfolio.Portfolio;
import com.evvevik.portfolio.manager.PortfolioManager;
import com.evvevik.teletext.manager.TeletextStreamManager;
import com.evvevik.quote.manager.QuoteWidgetIdManager;
import com.evvevik.util.ui.DensityUtils;
import com.evvevik.util.listener.MessageListener;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TradeInsideSettingsPageActivity extends MTActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		TabHost.OnTabChangeListener, MessageListener
{
	private ParentTabInfo parentTab;
	private TabHost parentTabHost;

	private Button backButton;
	private TextView titleView;
	private TabHost tabHost;
	private Spinner portfolioSpinner;
	private Spinner homePageSpinner;
	private SettingListAdapter portfolioAdapter;
	private ArrayAdapter<?> homePageAdapter;
	private CheckedTextView rememberPasswordCheck;
	private RadioButton hkThemeRadio;
	private RadioButton cnThemeRadio;
	private Button languageButton;
	private Button accountButton;
	private LanguageTypeListView languageList;
	/**
	 * Row of the language list to show as checked; refreshLabels checks it again after rebuilding
	 * the list's adapter.
	 */
	private short languageIndex;
	private Button logoutButton;
	private EditText oldPasswordField;
	private EditText newPasswordField;
	private EditText confirmPasswordField;
	private Button changePasswordButton;
	/**
	 * Id from QuoteWidgetIdManager, held while the page is resumed; -1 means none is held, so
	 * onResume allocates only on -1 and onPause puts -1 back after releasing.
	 */
	private byte requestId = -1;
	/**
	 * Teletext language id sent when the stream restarts; onItemClick maps list row 0 to 1, 1 to
	 * 2, 2 to 3, 3 to 4 and any other row to 1.
	 */
	private byte languageId = 1;

	public TradeInsideSettingsPageActivity()
	{
		// Page id 107; onResume registers with EventBroadcaster under it.
		super((short) 107);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		setContentView(LayoutRes.SETTINGS_PAGE);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{

		if(requestId == -1)
		{
			requestId = QuoteWidgetIdManager.getInstance().allocate();
		}

		super.onResume();

		// The fallback for the saved LANG row follows the device locale: traditional Chinese,
		// plain Chinese or Taiwan falls back to row 1, simplified Chinese or China to row 2,
		// anything else to row 0. A saved LANG value is used whenever one exists.
		if(Locale.getDefault().equals(Locale.TRADITIONAL_CHINESE) || Locale.getDefault().equals(Locale.CHINESE) || Locale.getDefault().equals(Locale.TAIWAN))
		{
			languageList.setItemChecked(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 1), true);
		}
		else if(Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE) || Locale.getDefault().equals(Locale.CHINA))
		{
			languageList.setItemChecked(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 2), true);
		}
		else
		{
			languageList.setItemChecked(PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0), true);
		}

		EventBroadcaster.getInstance().register(
				pageId, this);

		// With portfolios present the spinner adapter is rebuilt on every resume, so it matches
		// the current PortfolioManager list; the saved default is keyed per user as userId +
		// "|DEFAULT_PORTFOLIO".
		ArrayList<Portfolio> portfolioList = PortfolioManager
				.getInstance().getPortfolios();
		if (portfolioList != null && !portfolioList.isEmpty()
				&& portfolioList.size() > 0) {
			portfolioSpinner.setEnabled(true);
			portfolioAdapter = new SettingListAdapter(this,
					LayoutRes.SETTING_ITEM, extractNames(portfolioList),
					portfolioList);
			portfolioAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			portfolioSpinner.setAdapter(portfolioAdapter);

			int defaultPortfolioId = PreferenceHelper.getInt(this,
					PrefFileNames.fileName,
					AppConfig.getInstance().getUserId() + "|DEFAULT_PORTFOLIO",
					-1);
			// Linear search for the saved id; spinner rows follow list order because extractNames
			// keeps it. Example: ids 7, 12, 30 with saved id 12 give index 1; a saved -1 or an id
			// no longer present leaves the spinner's current selection.
			int portfolioIndex = -1;
			int currentIndex = 0;
			for (Portfolio portfolio : portfolioList) {
				if (defaultPortfolioId == portfolio.getId()) {
					portfolioIndex = currentIndex;
					break;
				}
				currentIndex++;
			}
			if (portfolioIndex != -1) {
				portfolioSpinner.setSelection(portfolioIndex);
			}
		} else {
			// With no portfolios the spinner is disabled and the user's saved default is reset to
			// -1, so no old id is kept.
			portfolioSpinner.setEnabled(false);
			PreferenceHelper.putInt(this, PrefFileNames.fileName,
					AppConfig.getInstance().getUserId() + "|DEFAULT_PORTFOLIO",
					-1);
		}

		// "DEFAULT_HOME_PAGE" holds a position in the full home-page list.
		int homePageIndex = PreferenceHelper.getInt(this,
				PrefFileNames.fileName, "DEFAULT_HOME_PAGE", 0);
		if (homePageSpinner != null) {
			// Example with none of MT_CCOG, MT_CCOG_SZ, MT_A_SHARE and no MT_COMPANY_PROFILE: a
			// stored 5 selects spinner row 4, because full-list entry 4 is not shown.
			homePageSpinner.setSelection(toSpinnerHomePage(homePageIndex));
		}

		// Only 0 and 1 are handled; any other stored value leaves the check box as it was.
		switch (PreferenceHelper.getInt(this, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 0))
		{
			case 0:
				if(rememberPasswordCheck != null)
				{
					rememberPasswordCheck.setChecked(false);
				}
				break;

			case 1:
				if(rememberPasswordCheck != null)
				{
					rememberPasswordCheck.setChecked(true);
				}
				break;
		}

		if(tabHost != null)
		{
			// Each resume starts on the main tab, whichever inner tab was open before.
			tabHost.setCurrentTabByTag("main_setting");
		}
	}

	@Override
	public void onPause()
	{
		// Gives back the id taken in onResume; resetting to -1 makes the next onResume allocate a
		// fresh one.
		QuoteWidgetIdManager.getInstance().release(requestId);
		requestId = -1;
		super.onPause();
	}

	@Override
	public final void close()
	{
		this.finish();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected final void initViews()
	{
		tabHost = (TabHost) findViewById(WidgetIds.TAB_HOST);
		tabHost.setup();

		// Tabs are added only while the tab widget is empty, so a repeated initViews call does not
		// add a second set.
		if(tabHost != null && tabHost.getTabWidget().getChildCount() == 0)
		{
			TabHost.TabSpec mainSetting = tabHost.newTabSpec("main_setting");
			mainSetting.setContent(WidgetIds.MAIN_TAB);
			mainSetting.setIndicator("Main");
			tabHost.addTab(mainSetting);

			TabHost.TabSpec languageSetting = tabHost.newTabSpec("language_setting");
			languageSetting.setContent(WidgetIds.LANGUAGE_TAB);
			languageSetting.setIndicator("Language Setting");
			tabHost.addTab(languageSetting);

			TabHost.TabSpec accountSetting = tabHost.newTabSpec("account_setting");
			accountSetting.setContent(WidgetIds.ACCOUNT_TAB);
			accountSetting.setIndicator("Account Setting");
			tabHost.addTab(accountSetting);
			
			// Clears focusability on every tab indicator, both in touch mode and otherwise.
			for(int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
			{
				tabHost.getTabWidget().getChildAt(i).setFocusable(false);
				tabHost.getTabWidget().getChildAt(i).setFocusableInTouchMode(false);
			}
			tabHost.setOnTabChangedListener(this);
		}

		portfolioSpinner = (Spinner) this
				.findViewById(WidgetIds.PORTFOLIO_SPINNER);
		portfolioSpinner.setOnItemSelectedListener(this);

		homePageSpinner = (Spinner) this
				.findViewById(WidgetIds.HOME_PAGE_SPINNER);

		// Three list choices: ARRAY_DEFAULT when the account has none of MT_CCOG, MT_CCOG_SZ,
		// MT_A_SHARE and no MT_COMPANY_PROFILE; ARRAY_COMPANY_PROFILE when MT_COMPANY_PROFILE is
		// its only one of these; otherwise ARRAY_CCOG, with its second entry renamed.
		if(!AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && !AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") && !AccountInfo.getInstance().getMarketTypes().contains("MT_A_SHARE"))
        {
            if(!AccountInfo.getInstance().getMarketTypes().contains("MT_COMPANY_PROFILE"))
            {
                homePageAdapter = ArrayAdapter.createFromResource(this,
                        ArrayRes.ARRAY_DEFAULT,
                        android.R.layout.simple_spinner_item);
            }
            else
            {
                homePageAdapter = ArrayAdapter.createFromResource(this,
                	ArrayRes.ARRAY_COMPANY_PROFILE,
                    android.R.layout.simple_spinner_item);
            }
        }
        else
        {
            String[] homePageString;
            homePageString = getResources().getStringArray(ArrayRes.ARRAY_CCOG);

            if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
            {
                // Any account with MT_CCOG or MT_CCOG_SZ gets the shared name in entry 1.
                homePageString[1] = getResources().getString(StringRes.CCOG_SHARED_NAME);
            }
            else 
            {
            	if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
            	{
            		homePageString[1] = getResources().getString(StringRes.CCOG_NAME); 
            	}
            	else if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
            	{
            		homePageString[1] = getResources().getString(StringRes.CCOG_SZ_NAME);
            	}
            }

            // Arrays.asList returns a fixed-size list, so the entries are copied into an ArrayList
            // before remove(5) can be called; the copy also leaves the fetched array itself
            // unchanged.
            List<String> homePageList = new ArrayList<String>(Arrays.asList(homePageString));

            if(!AccountInfo.getInstance().getMarketTypes().contains("MT_COMPANY_PROFILE"))
            {
                // Drops the sixth entry, so ARRAY_CCOG needs at least six items. Later entries
                // shift down one position; toStoredHomePage maps them back.
                homePageList.remove(5);
            }

            homePageAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, homePageList);
        }
		
		homePageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		homePageSpinner.setAdapter(homePageAdapter);
		homePageSpinner.setOnItemSelectedListener(this);

		rememberPasswordCheck = (CheckedTextView) findViewById(WidgetIds.REMEMBER_PASSWORD_CHECK);
		rememberPasswordCheck.setOnClickListener(this);
		hkThemeRadio = (RadioButton) findViewById(WidgetIds.HK_THEME_RADIO);
		hkThemeRadio.setOnClickListener(this);
		cnThemeRadio = (RadioButton) findViewById(WidgetIds.CN_THEME_RADIO);
		cnThemeRadio.setOnClickListener(this);
		
		// Theme defaults to 2 when none is saved. At view creation the stored style sets the
		// radios, the static price colours and AppConfig.servicePath; values other than 2 and 3
		// change none of them.
		switch (PreferenceHelper.getInt(this, PrefFileNames.fileName, "THEME_STYLE", 2))
		{
			case 2: // Green Up theme
				hkThemeRadio.setChecked(true);
				cnThemeRadio.setChecked(false);
				PriceColors.upColor = "#00FF00";
				PriceColors.downColor = "#FF0000";
				AppConfig.servicePath = "/SCTHK";
				break;
			
			
			case 3: // Red Up theme
				hkThemeRadio.setChecked(false);
				cnThemeRadio.setChecked(true);
				PriceColors.upColor = "#FF0000";
				PriceColors.downColor = "#00FF00";
				AppConfig.servicePath = "/SCTCN";
				break;
		}
		
		this.languageButton = (Button) findViewById(WidgetIds.LANGUAGE_BUTTON);
		this.languageButton.setOnClickListener(this);
		
		accountButton = (Button) findViewById(WidgetIds.ACCOUNT_BUTTON);
		accountButton.setOnClickListener(this);
		
		languageList = (LanguageTypeListView) findViewById(WidgetIds.LANGUAGE_LIST);
		languageList.setOnItemClickListener(this);
		
		// Starts from the saved LANG row, or 0 when none is saved; refreshLabels checks this row
		// again after each rebuild.
		languageIndex = (short) PreferenceHelper.getInt(this, PrefFileNames.fileName, "LANG", 0);
		
		logoutButton = (Button) findViewById(WidgetIds.LOGOUT_BUTTON);
		logoutButton.setOnClickListener(this);
		
		changePasswordButton = (Button) findViewById(WidgetIds.CHANGE_PASSWORD_BUTTON);
		changePasswordButton.setOnClickListener(this);
		
		oldPasswordField = (EditText) findViewById(WidgetIds.OLD_PASSWORD_FIELD);
		oldPasswordField.setOnClickListener(this);
		
		newPasswordField = (EditText) findViewById(WidgetIds.NEW_PASSWORD_FIELD);
		newPasswordField.setOnClickListener(this);
		
		confirmPasswordField = (EditText) findViewById(WidgetIds.CONFIRM_PASSWORD_FIELD);
		confirmPasswordField.setOnClickListener(this);
	}

	@Override
	protected final void readIntentExtras() {
		// Requires a ParentTabInfo under the extra "parent_tab"; its tab activity supplies the
		// parent TabHost, and its teletext view is hidden for this page.
		parentTab = (ParentTabInfo) getIntent().getSerializableExtra(
				"parent_tab");
		parentTabHost = parentTab.getTabActivity().getTabHost();

		parentTab.getTeletextView().setVisibility(View.GONE);

		if (!AppConfig.getFeatures().contains("MT_TELETEXT")) {
			parentTab.getTeletextView().setVisibility(View.GONE);
		}

	}

	@Override
	protected final void initButtonBar()
	{
		// The parent content view must be a RelativeLayout; its children are removed before the
		// button bar is built for that view.
		View contentView = parentTab.getContentView();
		RelativeLayout parentContentView = (RelativeLayout) contentView;
		parentContentView.removeAllViewsInLayout();
		View buttonBar = ButtonBarBuilder.getInstance().buildButtons(
				this, contentView, (short) 24, this);
		// Title and back button are found in the bar by ids 100 and 102; onClick treats id 102 as
		// the back action.
		titleView = (TextView) buttonBar
				.findViewById(100);
		backButton = (Button) buttonBar
				.findViewById(102);
	}

	/**
	 * Names come out in list order, so spinner row i names portfolioList element i, which onResume
	 * relies on when it turns a saved id into a row.
	 */
	private static String[] extractNames(ArrayList<Portfolio> list) {
		String[] nameArray = new String[list.size()];
		int i = 0;
		for (Portfolio currentItem : list) {
			nameArray[i] = currentItem.getName();
			i++;
		}
		return nameArray;
	}

	/**
	 * Without MT_COMPANY_PROFILE the home-page spinner leaves out the company-profile page, while
	 * the hosts read DEFAULT_HOME_PAGE as a position in the full list (MainTabActivity.onStart).
	 * @return the left-out entry's position in the full list, or -1
	 */
	private static int leftOutHomePage()
	{
		ArrayList<String> markets = AccountInfo.getInstance().getMarketTypes();
		if (markets.contains("MT_COMPANY_PROFILE"))
		{
			return -1;
		}
		return markets.contains("MT_CCOG") || markets.contains("MT_CCOG_SZ") || markets.contains("MT_A_SHARE") ? 5 : 4;
	}

	/** Spinner position to the stored full-list position. */
	private static int toStoredHomePage(int position)
	{
		int leftOut = leftOutHomePage();
		// Example with leftOut 4: spinner rows 0 to 3 are stored unchanged and row 4 is stored as
		// 5. With leftOut -1 every row is stored as it is.
		return leftOut >= 0 && position >= leftOut ? position + 1 : position;
	}

	/** Stored full-list position to the spinner position. */
	private static int toSpinnerHomePage(int stored)
	{
		int leftOut = leftOutHomePage();
		// Inverse of toStoredHomePage: with leftOut 4 a stored 5 gives row 4. A stored value equal
		// to leftOut is returned unchanged, so it selects whichever entry now sits at that row.
		return leftOut >= 0 && stored > leftOut ? stored - 1 : stored;
	}

	@Override
	protected final void refreshLabels()
	{
		if (backButton != null) {
			backButton.setText(getText(StringRes.BACK_BUTTON_TEXT));
		}
		if(titleView != null)
		{
			// The title follows the open inner tab; the account tab has no branch here, so its
			// title stays as onTabChanged set it.
			if("main_setting".equalsIgnoreCase(tabHost.getCurrentTabTag()))
			{
				titleView.setText(getText(StringRes.MAIN_TITLE));
			}
			else if("language_setting".equalsIgnoreCase(tabHost.getCurrentTabTag()))
			{
				titleView.setText(getText(StringRes.LANGUAGE_TITLE));
			}
		}
		
		TextView currentView = (TextView) findViewById(WidgetIds.HEADER_LABEL);
		currentView.setText(getText(StringRes.HEADER_TEXT));
		currentView = (TextView) findViewById(WidgetIds.SUB_HEADER_LABEL);
		currentView.setText(getText(StringRes.SUB_HEADER_TEXT));
		if(rememberPasswordCheck != null)
		{
			rememberPasswordCheck.setText(getText(StringRes.REMEMBER_PASSWORD));
		}
		if(hkThemeRadio != null)
		{
			hkThemeRadio.setText(getText(StringRes.HK_THEME));
		}
		if(cnThemeRadio != null)
		{
			cnThemeRadio.setText(getText(StringRes.CN_THEME));
		}
		if(languageButton != null)
		{
			languageButton.setText(getText(StringRes.LANGUAGE_TITLE));
		}
		if(this.accountButton != null)
		{
			accountButton.setText(getText(StringRes.ACCOUNT_BUTTON_TEXT));
		}
		if(languageList != null)
		{
			// The list adapter is rebuilt for the new language, then languageIndex is checked
			// again on the rebuilt list.
			languageList.refreshAdapter(this);
			languageList.setItemChecked(this.languageIndex, true);
		}
		if(parentTab != null && parentTab.getTabActivity() != null)
		{
			// Passes the language change on to the hosting tab activity.
			parentTab.getTabActivity().onLanguageChanged();
		}
		
		// Rebuilds the home-page adapter with the same market-type rules as initViews, so its
		// entries use the current language strings; the saved page is then selected again on the
		// new adapter.
		if(!AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") && !AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ") && !AccountInfo.getInstance().getMarketTypes().contains("MT_A_SHARE"))
		{
			if(!AccountInfo.getInstance().getMarketTypes().contains("MT_COMPANY_PROFILE"))
			{
				homePageAdapter = ArrayAdapter.createFromResource(this,
						ArrayRes.ARRAY_DEFAULT,
						android.R.layout.simple_spinner_item);
			}
			else
			{
				homePageAdapter = ArrayAdapter.createFromResource(this,
						ArrayRes.ARRAY_COMPANY_PROFILE,
						android.R.layout.simple_spinner_item);
			}
		}
		else
		{
			String[] homePageString;
			homePageString = getResources().getStringArray(ArrayRes.ARRAY_CCOG);

			if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG") || AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
			{
				homePageString[1] = getResources().getString(StringRes.CCOG_SHARED_NAME);
			}
			else
			{
				if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG"))
				{
					homePageString[1] = getResources().getString(StringRes.CCOG_NAME);
				}
				else if(AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG_SZ"))
				{
					homePageString[1] = getResources().getString(StringRes.CCOG_SZ_NAME);
				}
			}
				
			List<String> homePageList = new ArrayList<String>(Arrays.asList(homePageString));

			if(!AccountInfo.getInstance().getMarketTypes().contains("MT_COMPANY_PROFILE"))
			{
				homePageList.remove(5);
			}

			homePageAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, homePageList);
		}
		
		homePageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		homePageSpinner.setAdapter(homePageAdapter);
		
		int homePageIndex = PreferenceHelper.getInt(this,
				PrefFileNames.fileName, "DEFAULT_HOME_PAGE", 0);
		if (homePageSpinner != null) {
			homePageSpinner.setSelection(toSpinnerHomePage(homePageIndex));
		}

		// setText and setHint get string resource ids here, which TextView resolves to the text.
		logoutButton.setText(StringRes.LOGOUT_TEXT);
		changePasswordButton.setText(StringRes.CHANGE_PASSWORD_TEXT);
		
		oldPasswordField.setHint(StringRes.OLD_PASSWORD_HINT);
		newPasswordField.setHint(StringRes.NEW_PASSWORD_HINT);
		confirmPasswordField.setHint(StringRes.CONFIRM_PASSWORD_HINT);
	}

	@Override
	public void onClick(View v)
	{
		// Id 102 is the back button from initButtonBar. On the main tab it clicks the parent tab
		// bar child at ShortcutOrder.threshold - 1, but only when
		// ShortcutOrder.isSecondary((short) 9) holds; on an inner tab it returns to the main tab.
		if(v.getId() == 102)
		{
			if("main_setting".equalsIgnoreCase(tabHost.getCurrentTabTag()))
			{
				if(ShortcutOrder.isSecondary((short)9))
				{
					parentTab.getTabActivity().getTabBar().getChildAt(ShortcutOrder.threshold-1).performClick();
				}
			}
			
			else if("language_setting".equalsIgnoreCase(tabHost.getCurrentTabTag()))
			{
				tabHost.setCurrentTabByTag("main_setting");
			}
			else if("account_setting".equals(tabHost.getCurrentTabTag()))
			{
				// Leaving the account tab throws away any typed passwords and restores the hints.
				oldPasswordField.setText("");
				newPasswordField.setText("");
				confirmPasswordField.setText("");
				
				oldPasswordField.setHint(StringRes.OLD_PASSWORD_HINT);
				newPasswordField.setHint(StringRes.NEW_PASSWORD_HINT);
				confirmPasswordField.setHint(StringRes.CONFIRM_PASSWORD_HINT);
				tabHost.setCurrentTabByTag("main_setting");
			}
		}
		else if (v == rememberPasswordCheck)
		{
			// CheckedTextView does not toggle itself on click, so the state is flipped here before
			// it is saved.
			if(rememberPasswordCheck.isChecked())
			{
				rememberPasswordCheck.setChecked(false);
			}
			else
			{
				rememberPasswordCheck.setChecked(true);
			}

			if(rememberPasswordCheck.isChecked())
			{
				// Checking saves the current login id from LoginSettings; unchecking blanks both
				// the saved id and the saved password.
				PreferenceHelper.putInt(this, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 1);
				PreferenceHelper.putString(this, PrefFileNames.fileName, "LOGIN_ID", LoginSettings.getInstance().getLoginId());
			}
			else
			{
				PreferenceHelper.putInt(this, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 0);
				PreferenceHelper.putString(this, PrefFileNames.fileName, "LOGIN_ID", "");
				PreferenceHelper.putString(this, PrefFileNames.fileName, "LOGIN_PASSWORD", "");
			}
		}
		else if (v == hkThemeRadio)
		{
			// Applies the theme to static state at once and saves the style, so initViews applies
			// it again the next time the views are created.
			PriceColors.upColor = "#00FF00";
			PriceColors.downColor = "#FF0000";
			AppConfig.servicePath = "/SCTHK";
			PreferenceHelper.putInt(this, PrefFileNames.fileName, "THEME_STYLE", 2);
		}
		else if (v == cnThemeRadio)
		{
			PriceColors.upColor = "#FF0000";
			PriceColors.downColor = "#00FF00";
			AppConfig.servicePath = "/SCTCN";
			PreferenceHelper.putInt(this, PrefFileNames.fileName, "THEME_STYLE", 3);
		}
		else if (v == languageButton)
		{
			if(tabHost != null)
			{
				tabHost.setCurrentTabByTag("language_setting");
			}
		}
		else if(v.equals(changePasswordButton))
		{

			String oldPassword = oldPasswordField.getText().toString();
			String newPassword = newPasswordField.getText().toString();
			String confirmPassword = confirmPasswordField.getText().toString();
			boolean hasOldPassword = !(oldPassword == null || "".equals(oldPassword));
			boolean hasNewPassword = !(newPassword == null || "".equals(newPassword));
			boolean hasConfirmPassword = !(confirmPassword == null || "".equals(confirmPassword));

			// Example: with the old and confirm fields empty, the message is the
			// PASSWORD_INCOMPLETE text, then the old-password hint and a newline, then the confirm
			// hint. The match check runs only once all three fields are filled.
			if (!(hasOldPassword && hasNewPassword && hasConfirmPassword))
			{
				String incompletedPasswordMessage = this.getText(StringRes.PASSWORD_INCOMPLETE).toString();

				if (!hasOldPassword)
				{
					incompletedPasswordMessage += this.getText(StringRes.OLD_PASSWORD_HINT).toString() + "\n";
				}

				if (!hasNewPassword)
				{
					incompletedPasswordMessage += this.getText(StringRes.NEW_PASSWORD_HINT).toString() + "\n";
				}

				if (!hasConfirmPassword)
				{
					incompletedPasswordMessage += this.getText(StringRes.CONFIRM_PASSWORD_HINT).toString();
				}

				DensityUtils.showMessage(this, incompletedPasswordMessage);
			}
			else
			{
				// String.equals makes this an exact, case-sensitive comparison; the old password
				// is not checked here.
				if(!newPassword.equals(confirmPassword))
				{
					DensityUtils.showMessage(this, this.getText(StringRes.PASSWORD_MISMATCH).toString());
				}
				else
				{
					// The fields are cleared once
					// the request is issued; this code does not wait for a result.
					AccountUtils.changePassword(oldPassword, newPassword);
					oldPasswordField.setText("");
					newPasswordField.setText("");
					confirmPasswordField.setText("");
				}
			}
		}
		else if(v.equals(accountButton))
		{
			if(tabHost != null)
			{
				tabHost.setCurrentTabByTag("account_setting");
			}
		}
		else if(v.equals(logoutButton))
		{
			// A failing server logout is only printed, so the local config reset, the feed
			// shutdown and the logout event still go ahead.
			try {
				ConnectionManager.getInstance().logout();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			
			AppConfig.getInstance().reset();

			// FeedManager close and clear run on a new thread, so this handler returns without
			// waiting for them; the IS_LOGOUT flag and event (short) 3 are sent right away.
			new Thread(new LogoutTask(this)).start();
			
			SharedDataStore.getInstance().put("IS_LOGOUT", (byte) 1);
			EventBroadcaster.getInstance().sendEvent(this, (short) 3);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id)
	{
		// Saves the Integer tag of the row's PORTFOLIO_ITEM_TEXT view as the user's default
		// portfolio; a row whose view has no tag changes nothing.
		if (parent == portfolioSpinner) {
			TextView currentItemText = (TextView) view
					.findViewById(WidgetIds.PORTFOLIO_ITEM_TEXT);
			if (currentItemText.getTag() != null) {
				PreferenceHelper.putInt(this, PrefFileNames.fileName,
						AppConfig.getInstance().getUserId()
								+ "|DEFAULT_PORTFOLIO",
						((Integer) currentItemText.getTag()).intValue());
			}
		} 
		else if (parent == homePageSpinner) {
			// The home page is stored as a position in the full list.
			PreferenceHelper.putInt(this, PrefFileNames.fileName,
					"DEFAULT_HOME_PAGE", toStoredHomePage(pos));
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index,
			long id)
	{
		
		// languageIndex is set before refreshLabels, so the rebuilt list checks the new row.
		languageIndex = (short) index;
		
		super.switchLanguage(index);
		
		refreshLabels();
		
		if(AppConfig.getFeatures().contains("MT_TELETEXT"))
		{
			languageId = 1;
			
			switch(index)
			{
			case 1:
				languageId = 2;
				break;
			case 2:
				languageId = 3;
				break;
			case 3:
				languageId = 4;
				break;
			default:
				languageId = 1;
				break;
			}
			
			// The new id is shared under POWERTICKER_REQUEST_LANGUAGE_ID, and the teletext stream
			// is then stopped and started again with it.
			SharedDataStore.getInstance().put("POWERTICKER_REQUEST_LANGUAGE_ID", languageId);
			
			TeletextStreamManager.getInstance().stop();
			
			TeletextStreamManager.getInstance().start(languageId);
		}
        
        // Snapshot and login language codes both come from LanguageCodes for the same row; the
        // snapshot language is cleared before the new code is set.
        SnapshotLanguage.getInstance().clear();
        SnapshotLanguage.getInstance().setLanguage(LanguageCodes.getLanguageCode((short)index));
        LoginSettings.getInstance().setLanguageCode(LanguageCodes.getLanguageCode((short)index));
        
        // The index must lie within LanguageCodes.codes.
        String snapshotLanguage = LanguageCodes.codes.get(index);
        // The saved code is read straight from LanguageCodes.codes for the same row.
        PreferenceHelper.putString(this, PrefFileNames.fileName, "SNAPSHOT_REQUEST_LANGUAGE", snapshotLanguage);
	}
	
	@Override
	public void onTabChanged(String tabId)
	{
		// Sets the title for each of the three inner tabs; any other tab id leaves it unchanged.
		if("main_setting".equalsIgnoreCase(tabId))
		{
			titleView.setText(getText(StringRes.MAIN_TITLE));
		}
		else if("language_setting".equalsIgnoreCase(tabId))
		{
			titleView.setText(getText(StringRes.LANGUAGE_TITLE));
		}
		else if("account_setting".equalsIgnoreCase(tabId))
		{
			titleView.setText(getText(StringRes.ACCOUNT_BUTTON_TEXT));
		}
	}
}
