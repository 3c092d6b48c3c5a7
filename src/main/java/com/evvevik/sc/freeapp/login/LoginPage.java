/*
 * Builds and drives the login tab: it inflates the form, restores the remembered login name,
 * checks the input and starts LoginTask on a background thread. start() registers the page with
 * the connection, account, login and message-bus services, and stop() removes those registrations,
 * so start must come before callbacks and stop after them. Most service callbacks become small
 * task objects posted to the Handler built in the constructor. After login, checkAuthMethod either
 * requests account info or hands over to the two-factor activity, and checkRegistrationReminder
 * may show reminder dialogs first. Broker registration goes through performLoginRequest and the
 * two-phase onRegistrationCompleted. Shared state lives in flags such as awaitingBrokers,
 * retryCount and sessionExpired, and under string keys in SharedDataStore and the preference file.
 */
package com.evvevik.sc.freeapp.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.evvevik.gui.config.AppConfig;
import com.evvevik.account.listener.AccountInfoListener;
import com.evvevik.core.account.AccountInfo;
import com.evvevik.account.manager.AccountInfoManager;
import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.listener.AyersConnectionListener;
import com.evvevik.ayers.listener.AyersLoginListener;
import com.evvevik.ayers.listener.AyersLoginResponseListener;
import com.evvevik.ayers.listener.AyersSessionListener;
import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.manager.AccountManager;
import com.evvevik.ayers.manager.AccountUtils;
import com.evvevik.ayers.manager.AyersEventManager;
import com.evvevik.ayers.manager.ConnectionManager;
import com.evvevik.ayers.session.LoginSettings;
import com.evvevik.ayers.type.TwoFactorMode;
import com.evvevik.client.listener.ClientConnectionListener;
import com.evvevik.client.listener.ClientMessageListener;
import com.evvevik.client.listener.ClientRegistrationListener;
import com.evvevik.client.model.login.result.LoginResult;
import com.evvevik.client.service.LoginService;
import com.evvevik.client.service.MessageBus;
import com.evvevik.client.type.ClientType;
import com.evvevik.client.type.Region;
import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.gui.config.LanguageCodes;
import com.evvevik.gui.config.PrefFileNames;
import com.evvevik.gui.dialog.DisclaimerDialog;
import com.evvevik.gui.dialog.PromptDialog;
import com.evvevik.quote.manager.IndexListManager;
import com.evvevik.gui.listeners.CallbackListener;
import com.evvevik.gui.listeners.UpdateListener;
import com.evvevik.market.listener.MarketFeedListener;
import com.evvevik.market.manager.MarketFeedManager;
import com.evvevik.sc.freeapp.callback.SessionListener;
import com.evvevik.sc.freeapp.dialog.DuplicateLoginDialog;
import com.evvevik.sc.freeapp.dialog.EmptyPasswordDialog;
import com.evvevik.sc.freeapp.dialog.EmptyUserNameDialog;
import com.evvevik.sc.freeapp.dialog.FirstTimeDisclaimerDialog;
import com.evvevik.sc.freeapp.watcher.LoginNameWatcher;
import com.evvevik.sc.timexml.TimeXmlParser;
import com.evvevik.southchina.R;
import com.evvevik.stockwatch.manager.StockWatchManager;
import com.evvevik.streamer.manager.TradeManager;
import com.evvevik.teletext.listener.TeletextListener;
import com.evvevik.teletext.listener.TeletextStreamListener;
import com.evvevik.teletext.manager.TeletextCache;
import com.evvevik.teletext.manager.TeletextManager;
import com.evvevik.teletext.manager.TeletextStreamManager;
import com.evvevik.tfa.activity.TFAAyersActivity;
import com.evvevik.tfa.callback.TfaEventListener;
import com.evvevik.tfa.dialog.SingleButtonDialog;
import com.evvevik.tfa.dialog.TwoButtonDialog;
import com.evvevik.tfa.type.AuthMethod;
import com.evvevik.tfa.settings.TfaConfig;
import com.evvevik.util.common.EventBroadcaster;
import com.evvevik.util.common.PreferenceHelper;
import com.evvevik.util.common.SharedDataStore;
import com.evvevik.util.ui.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

/**
 * One instance serves as the tab content and as the listener for every service it registers with.
 * appType is the key under which the keyed managers store the page and later remove it.
 */
public final class LoginPage implements View.OnClickListener, TabHost.TabContentFactory, ClientConnectionListener,
		ClientRegistrationListener, ClientMessageListener, AyersLoginListener, AyersLoginResponseListener,
		AyersConnectionListener, AyersSessionListener, MarketFeedListener, CallbackListener, UpdateListener,
		AccountInfoListener, TeletextListener, TeletextStreamListener, SessionListener, TfaEventListener {
	
	/**
	 * Static, so at most one network-problem prompt is kept across LoginPage instances. start()
	 * creates one only when this is null, and dismissNetworkProblemDialog clears it.
	 */
	static PromptDialog networkProblemDialog = null;

	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the page.
	 * LoginTask and the listener callbacks use it to get work back onto that thread.
	 */
	Handler handler = null;
	private View pageView = null;

	Activity activity = null;

	private LayoutInflater layoutInflater = null;

	/**
	 * Key passed to the keyed addListener and removeListener calls; it stays -1 until the
	 * constructor sets it.
	 */
	byte appType = -1;

	/**
	 * Readiness flags that checkReadyToProceed combines; each onXReady callback sets only its own
	 * flag.
	 */
	private boolean teletextReady = false;
	private boolean wsReady = false;
	private boolean snapshotReady = false;
	private boolean indexReady = false;

	/**
	 * Read from preferences in start(). LoginTask and the streaming helpers convert it through
	 * LanguageCodes.
	 */
	short languageCode;

	/**
	 * Counts automatic login retries. LoginTask retries only while this is 0, and a connection
	 * failure sets it back to 0.
	 */
	int retryCount = 0;

	/**
	 * Non-null while the duplicate-login dialog is up; showSessionDialog uses it to avoid opening
	 * a second one.
	 */
	DuplicateLoginDialog sessionDialog = null;

	private String packageName = "";
	
	/**
	 * These three are cleared together on every start(), so no login state carries over from an
	 * earlier visit.
	 */
	boolean loginRequested = false;
	boolean loginDone = false;
	boolean connectDone = false;
	
	/**
	 * Makes onSessionExpired show its message only once per login attempt; a login click clears it
	 * again.
	 */
	boolean sessionExpired = false;
	
	/**
	 * Null whenever no progress dialog is shown, which is what makes repeated show and hide calls
	 * harmless.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * The current registration reminder or deadline dialog; checkRegistrationReminder dismisses
	 * any earlier one before it shows another.
	 */
	TwoButtonDialog tfaDialog = null;
	
	FirstTimeDisclaimerDialog registerDialog = null;
	
	DisclaimerDialog networkDialog = null;
	
	/**
	 * Regions sent with the registration. They are kept so that a later updateRegistration sends
	 * the same set, and dismissDialogs clears them.
	 */
	HashSet<Region> brokerRegions = null;
	
	/**
	 * True between the first and second phase of onRegistrationCompleted; while it is set,
	 * onRegistrationError posts nothing.
	 */
	private boolean awaitingBrokers = false;
	/**
	 * Set when a registration result reports failure, so the next completion sends
	 * updateRegistration before it goes on.
	 */
	private boolean brokerRefreshNeeded = false;
	
	// Maps the server's two-factor mode to the TFA module's auth method.
	public static final HashMap<TwoFactorMode, AuthMethod> authMethodMap = new HashMap<TwoFactorMode, AuthMethod>();
	
	static{
		authMethodMap.put(TwoFactorMode.EMAIL,AuthMethod.EMAIL);
		authMethodMap.put(TwoFactorMode.SMS,AuthMethod.SMS);
		authMethodMap.put(TwoFactorMode.SOFTWARE_TOKEN,AuthMethod.PASSCODE_AYERS);
		// NONE is listed here, but checkAuthMethod handles NONE before it reads the map.
		authMethodMap.put(TwoFactorMode.NONE,AuthMethod.NONE);
	}

	/**
	 * Builds the view tree once; createTabContent hands out this same view every time.
	 */
	public LoginPage(byte appType, Activity activity) {
		this.activity = activity;
		handler = new Handler();
		this.appType = appType;

		layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		pageView = layoutInflater.inflate(R.layout.ayers_login_page_layout, null);

		clearLoginNameButton = (ImageButton) pageView
				.findViewById(R.id.login_page_clear_login_name_button);
		// Both clear buttons start hidden.
		clearLoginNameButton.setVisibility(View.GONE);
		clearLoginNameButton.setOnClickListener(this);

		clearPasswordButton = (ImageButton) pageView
				.findViewById(R.id.login_page_clear_password_button);
		clearPasswordButton.setVisibility(View.GONE);
		clearPasswordButton.setOnClickListener(this);

		rememberPasswordCheck = (CheckedTextView) pageView
				.findViewById(R.id.login_page_remember_password_checkedtextview);
		rememberPasswordCheck.setOnClickListener(this);

		loginNameEdit = (EditText) pageView.findViewById(R.id.login_page_login_name_edittext);
		loginNameEdit.addTextChangedListener(new LoginNameWatcher(clearLoginNameButton,
				rememberPasswordCheck));

		passwordEdit = (EditText) pageView.findViewById(R.id.login_page_password_edittext);
		
		loginButton = (Button) this.pageView.findViewById(R.id.login_page_login_button);
		loginButton.setOnClickListener(this);

		settingButton = (Button) pageView.findViewById(R.id.login_page_setting_button);
		settingButton.setOnClickListener(this);

		PackageInfo pInfo;
		TextView labelApplicationVersion = (TextView) pageView
				.findViewById(R.id.login_page_application_version_labal);
		// A missing package record leaves the version label blank instead of failing the
		// construction of the page.
		try {
			pInfo = this.activity.getPackageManager().getPackageInfo(
					this.activity.getPackageName(), 0);
			labelApplicationVersion.setText("v" + pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			labelApplicationVersion.setText("");
		}

		packageName = this.activity.getPackageName();
		
		// Overwrites the static connection settings that are shared through AyersNetworkConfig.
		// LoginTask writes the same host and port back before its single retry.
		AyersNetworkConfig.host = "trading-gateway.example";
		AyersNetworkConfig.port = 20807;
		AyersNetworkConfig.key = "KEY_PLACEHOLDER".getBytes();
		AyersNetworkConfig.timeout = 15000;
	}

	/**
	 * Must run before the page receives callbacks, because it registers every listener that stop()
	 * removes and resets the form.
	 */
	public final void start() {
		languageCode = (short) PreferenceHelper.getInt(this.activity, PrefFileNames.fileName, "LANG", 0);
		ConnectionManager.getInstance();
		AccountUtils.getInstance();
		TeletextManager.getInstance();
		TeletextCache.getInstance();
		TradeManager.getInstance();
		
		// Listeners on these keyed managers are stored under appType, which is the key stop()
		// passes to remove them.
		ConnectionManager.getInstance().addListener(appType, this);
		AccountInfoManager.getInstance().addListener(appType, this);
		AccountManager.getInstance().addLoginListener(appType, this);
		AccountManager.getInstance().addLoginResponseListener(appType, this);

		MessageBus.getInstance().addConnectionListener(this);
		MessageBus.getInstance().addMessageListener(this);
		MessageBus.getInstance().addRegistrationListener(this);

		setLanguage(languageCode);

		// The password is never restored; only the login name can be remembered.
		passwordEdit.setText("");

		// Value 1 restores the saved LOGIN_ID and 0 blanks the name. Any other value leaves the
		// field unchanged.
		switch (PreferenceHelper.getInt(this.activity, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 0)) {
		case 0:
			if (rememberPasswordCheck != null) {
				this.rememberPasswordCheck.setChecked(false);
			}
			if (loginNameEdit != null) {
				this.loginNameEdit.setText("");
			}
			break;
		case 1:
			if (rememberPasswordCheck != null) {
				this.rememberPasswordCheck.setChecked(true);
			}
			if (loginNameEdit != null) {
				String loginId = PreferenceHelper.getString(this.activity, PrefFileNames.fileName, "LOGIN_ID", "");
				this.loginNameEdit.setText(loginId);
			}
			break;
		}

		// A duplicate-login notice takes precedence. Its flag is cleared and any pending
		// network-problem flag is dropped, so only one dialog appears.
		if (ConnectionManager.getInstance().isDuplicateLogin()) {
			showSessionDialog();
			ConnectionManager.getInstance().clearDuplicateLogin();
			SharedDataStore.getInstance().remove("NETWORK_PROBLEM");
		}
		else {
			// The network-problem flag is consumed even when a prompt is already open, so each
			// flag produces at most one prompt.
			if (SharedDataStore.getInstance().get("NETWORK_PROBLEM") != null) {
				SharedDataStore.getInstance().remove("NETWORK_PROBLEM");
				if (networkProblemDialog == null) {
					networkProblemDialog = new PromptDialog(this.activity, this);
					networkProblemDialog.show();
				}
			}
		}
		
		loginRequested = false;
		loginDone = false;
		connectDone = false;

		// A login that passed two-factor authentication goes on as one without it, under its name.
		if (SharedDataStore.getInstance().get("TFA_PASSED") != null) {
			SharedDataStore.getInstance().remove("TFA_PASSED");
			// The name is taken from LoginSettings because the preference branch above may have
			// blanked the field.
			loginNameEdit.setText(LoginSettings.getInstance().getLoginId());
			checkAuthMethod();
		}
	}

	/**
	 * Mirrors start(). The teletext listener, added by registerTeletextListener, is removed only
	 * when the MT_TELETEXT feature is on, and the progress dialog is closed so it does not outlive
	 * the page.
	 */
	public final void stop() {
		ConnectionManager.getInstance().removeListener(appType);
		AccountInfoManager.getInstance().removeListener(appType);
		AccountManager.getInstance().removeLoginListener(appType);
		AccountManager.getInstance().removeLoginResponseListener(appType);

		MessageBus.getInstance().removeConnectionListener(this);
		MessageBus.getInstance().removeMessageListener(this);
		MessageBus.getInstance().removeRegistrationListener(this);
		
		AppConfig.getInstance();
		if (AppConfig.getFeatures().contains("MT_TELETEXT")){
			TeletextManager.getInstance().removeListener(Byte.valueOf(appType), this);
		}
		
		hideProgressDialog();
	}

	/**
	 * Stores the code for the later login and streaming calls and reloads the labels. The texts
	 * come from the activity's current resources, not from the code passed in.
	 */
	public final void setLanguage(short languageCode) {
		this.languageCode = languageCode;

		TextView loginNameLabel = (TextView) pageView
				.findViewById(R.id.login_page_login_name_label);
		loginNameLabel.setText(activity.getResources().getText(
				R.string.login_page_login_name_label));

		TextView passwordLabel = (TextView) pageView.findViewById(R.id.login_page_password_label);
		passwordLabel.setText(activity.getResources().getText(R.string.login_page_password_label));

		if (loginNameEdit != null) {
			this.loginNameEdit
					.setHint(activity.getResources().getText(
							R.string.login_page_login_name_text_field_hint_label));
		}

		if (passwordEdit != null) {
			this.passwordEdit
					.setHint(activity.getResources().getText(
							R.string.login_page_password_text_field_hint_label));
		}

		if (rememberPasswordCheck != null) {
			this.rememberPasswordCheck.setText(activity.getResources().getText(
					R.string.login_page_remember_username_label));
		}

		if (loginButton != null) {
			this.loginButton.setText(activity.getResources().getText(
					R.string.login_page_login_button_label));
		}

		if (settingButton != null) {
			this.settingButton.setText(activity.getResources().getText(
					R.string.login_page_setting_button_label));
		}
	}

	@Override
	public final View createTabContent(String tag) {
		return pageView;
	}

	@Override
	public final void onClick(View view) {
		// Dispatches by identity against the widgets set in the constructor.
		if (view == clearLoginNameButton) {
			if (loginNameEdit != null) {
				loginNameEdit.setText("");
			}
		}
		else if (view == clearPasswordButton) {
			if (passwordEdit != null) {
				passwordEdit.setText("");
			}
		}
		else if (view == rememberPasswordCheck) {
			// Unchecking is saved at once. Checking is allowed only with a non-empty name, and it
			// is saved only when the login button is pressed.
			if (rememberPasswordCheck.isChecked()) {
				rememberPasswordCheck.setChecked(false);
				PreferenceHelper.putInt(activity, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 0);
			} else if (loginNameEdit != null
					&& !"".equalsIgnoreCase(loginNameEdit.getText().toString())) {
				rememberPasswordCheck.setChecked(true);
			} 
		} else if (view == loginButton) {
			// Both fields must be non-empty. Otherwise the name is checked first, so with both
			// fields empty only the empty-name dialog appears.
			if (loginNameEdit != null && !"".equalsIgnoreCase(loginNameEdit.getText().toString())
					&& passwordEdit != null && !"".equalsIgnoreCase(passwordEdit.getText().toString()))
			{ 
				try {
					SharedDataStore.getInstance().remove("IS_LOGOUT");
				} catch (Exception e) {
				}
				
				// A new attempt re-arms the single expired-session message.
				sessionExpired = false;
				
				// This is also reached on LoginTask's automatic retry click, where an open
				// progress dialog is reused.
				showProgressDialog();
				// The remember setting and name are saved before the attempt, whether or not the
				// login later succeeds.
				if (this.rememberPasswordCheck != null) {
					if (this.rememberPasswordCheck.isChecked()) {
						PreferenceHelper.putInt(this.activity, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 1);
						if (loginNameEdit != null
								&& !"".equalsIgnoreCase(loginNameEdit.getText().toString())) {
							PreferenceHelper.putString(this.activity, PrefFileNames.fileName, "LOGIN_ID", this.loginNameEdit.getText().toString());
						} else {
							PreferenceHelper.putString(this.activity, PrefFileNames.fileName, "LOGIN_ID", "");
						}
					} else {
						PreferenceHelper.putInt(this.activity, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 0);
						PreferenceHelper.putString(this.activity, PrefFileNames.fileName, "LOGIN_ID", "");
					}
				} else {
					PreferenceHelper.putInt(this.activity, PrefFileNames.fileName, "IS_REMEMBER_PASSWORD", 0);
					PreferenceHelper.putString(this.activity, PrefFileNames.fileName, "LOGIN_ID", "");
				}

				try {
					String name = loginNameEdit.getText().toString();
					String psw = passwordEdit.getText().toString();
					LoginTask loginTask = new LoginTask(this, name, psw);
					// The network login runs off this thread, and its outcome comes back through
					// the listener callbacks.
					new Thread(loginTask).start();
				} catch (Exception e) {
				}
				
			} else if (this.loginNameEdit != null
					&& "".equalsIgnoreCase(this.loginNameEdit.getText().toString())) {
				try {
					EmptyUserNameDialog emptyUserNameDialog = new EmptyUserNameDialog(this.activity);
					emptyUserNameDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (this.passwordEdit != null
					&& "".equalsIgnoreCase(this.passwordEdit.getText().toString())) {
				try {
					EmptyPasswordDialog emptyPasswordDialog = new EmptyPasswordDialog(this.activity);
					emptyPasswordDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		} else if (view == settingButton) {
			EventBroadcaster.getInstance().sendEvent(activity, Short.valueOf((short) 4));
		}
	}

	static void startLoadingData(LoginPage page) {
		DataLoadTask dataLoadTask = new DataLoadTask(page);
		new Thread(dataLoadTask).start();
		AppConfig.getInstance();
		// The index futures loader runs in parallel with the data loader, not after it.
		if (AppConfig.getFeatures().contains("MT_INDEX_FUTURES")) {
			IndexFuturesLoadTask indexFuturesLoadTask = new IndexFuturesLoadTask(page);
			new Thread(indexFuturesLoadTask).start();
		}
	}

	@Override
	public final void onEventServiceReady() {
		indexReady = true;
		// Each ready callback unregisters the page before checking, so a repeated notification
		// from that source is not handled again.
		AyersEventManager.getInstance().removeListener(this);
		checkReadyToProceed();
	}

	@Override
	public final void onMarketFeedReady() {
		wsReady = true;
		MarketFeedManager.getInstance().removeListener(this);
		checkReadyToProceed();
	}

	@Override
	public final void onTeletextReady() {
		teletextReady = true;
		TeletextStreamManager.getInstance().removeListener(this);
		checkReadyToProceed();
	}

	// Opens the next screen once every required data source has reported ready.
	private void checkReadyToProceed() {
		AppConfig.getInstance();
		if (AppConfig.getFeatures().contains("MT_TELETEXT")) {
			// With the teletext feature all four flags are needed and screen code 100 is sent.
			// Without it, teletextReady is ignored and code 201 is sent.
			if (teletextReady && wsReady && snapshotReady && indexReady) {
				openNextScreen((short) 100);
			}
		} else {
			if (wsReady && snapshotReady && indexReady) {
				openNextScreen((short) 201);
			}
		}
	}

	private void openNextScreen(short nextScreenCode) {
		// The progress dialog is closed before the screen switch so that it does not outlive this
		// page.
		hideProgressDialog();
		EventBroadcaster.getInstance().sendEvent(activity, Short.valueOf(nextScreenCode));
	}

	@Override
	public final void onSessionExpired() {
		// Several expiry notifications during one attempt produce a single message, passed as null
		// just as onConnectionLost passes it.
		if (!sessionExpired) {
			sessionExpired = true;
			showMessage(null);
		}
	}

	@Override
	public final void onLoginFailed() {
		// The failure text is read from resources on the calling thread; only the display is
		// posted to the handler.
		showMessage(activity.getText(R.string.login_failed_message).toString());
	}

	@Override
	public final void onLoginSuccess() {
		// Posted so that the follow-up work runs on the handler's thread rather than on the thread
		// that reported success; the other posting callbacks below follow the same pattern.
		handler.post(new LoginSuccessTask(this));
	}

	@Override
	public final void onLoginStarted() {

	}

	@Override
	public final void onLogoutStarted() {

	}

	@Override
	public final void onLogoutSuccess() {
		handler.post(new LogoutSuccessTask(this));
	}

	@Override
	public final void onConnectionLost() {
		showMessage(null);
	}

	@Override
	public final void onLoginError(final ErrorInfo error) {
		showMessage(error.getMessage());
	}

	@Override
	public final void onLoginResponse(ClientTradingLoginAuthenResponse loginResponse) {
		SharedDataStore.getInstance().put("LOGIN_RESPONSE_OBJ", loginResponse);
	}

	@Override
	public final void onConnected() {
		handler.post(new ConnectedTask(this));
	}

	@Override
	public final void onDisconnected() {
		handler.post(new DisconnectedTask(this));
	}

	@Override
	public final void onConnectionFailed() {
		final String message = activity.getResources().getString(
				R.string.login_page_cannot_connect_to_server);

		// Resetting here gives the next manual login a fresh automatic retry.
		retryCount = 0;

		handler.post(new ConnectionFailedTask(this, message));
	}

	private void showMessage(final String message) {
		handler.post(new ShowMessageTask(this, message));
	}

	@Override
	public final void onSessionDismissed() {
		// Called by the duplicate-login dialog, which received this page in showSessionDialog.
		// Clearing the field lets a later duplicate login open a new dialog.
		sessionDialog.dismiss();
		sessionDialog = null;
	}

	@Override
	public final void onAuthenticationFailed() {
		showMessage(activity.getText(R.string.login_failed_message).toString());
	}

	@Override
	public final void onAccountInfoReceived() {
		handler.post(new AccountInfoReceivedTask(this));
	}

	/**
	 * Adds the page under appType, the same key stop() uses to remove it.
	 */
	static void registerTeletextListener(LoginPage page) {
		TeletextManager.getInstance().addListener(Byte.valueOf(page.appType), page);
	}

	static void stopStreaming() {
		TeletextStreamManager.getInstance().stop();
		MarketFeedManager.getInstance().stop();
	}

	static void startStreaming(LoginPage page) {
		// Teletext and the market feed need the language in different forms, and both are derived
		// from the page's languageCode.
		TeletextStreamManager.getInstance().start(LanguageCodes.fromLanguage(page.languageCode).byteValue());
		MarketFeedManager.getInstance().start(LanguageCodes.getLanguageCode(page.languageCode));
		AppConfig.getInstance();
		if (AppConfig.getFeatures().contains("MT_STOCK_WATCH")) {
			StockWatchManager.getInstance().refresh();
		}
	}

	static void stopMarketFeed() {
		MarketFeedManager.getInstance().stop();
	}

	/**
	 * Same as startStreaming, but without the teletext stream.
	 */
	static void startMarketFeed(LoginPage page) {
		MarketFeedManager.getInstance().start(LanguageCodes.getLanguageCode(page.languageCode));
		AppConfig.getInstance();
		if (AppConfig.getFeatures().contains("MT_STOCK_WATCH")) {
			StockWatchManager.getInstance().refresh();
		}
	}

	static void dismissNetworkProblemDialog() {
		if (networkProblemDialog != null) {
			networkProblemDialog.dismiss();
			networkProblemDialog = null;
		}
	}

	final void showSessionDialog() {
		// Only one duplicate-login dialog exists at a time, and its dismiss listener is attached
		// before show().
		if (sessionDialog == null) {
			sessionDialog = new DuplicateLoginDialog(activity, this);
			sessionDialog.setOnDismissListener(new SessionDialogDismissListener(this));
			sessionDialog.show();
		}
	}

	private void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = DensityUtils.showProgressDialog(this.activity, activity.getText(R.string.login_message).toString());
		}
	}

	final void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	@Override
	public final void onAccountInfoLoaded() {
		handler.post(new AccountInfoLoadedTask(this));
	}

	@Override
	public final void onSessionReset() {
		// Null-checked, so a reset with no dialog open does nothing.
		if (sessionDialog != null) {
			sessionDialog.dismiss();
			sessionDialog = null;
		}
	}

	@Override
	public final void onAccountInfoFailed() {
		handler.post(new AccountInfoFailedTask(this));
	}
	
	/**
	 * Without a two-factor mode it resets the event subscription, clears cached account, type-list
	 * and index data and requests account info; the page was registered with AccountInfoManager in
	 * start() to get the reply. Otherwise it hands over to the two-factor activity or shows an
	 * error.
	 */
	final void checkAuthMethod() {
		if (TwoFactorMode.NONE == LoginSettings.getInstance().getTwoFactorMode()) {
			showProgressDialog();
			AyersEventManager.getInstance().reset();
			AyersEventManager.getInstance().subscribe();
			AccountInfo.getInstance().clear();
			// Falls back to the client id when the login id is null or has length 0; for example,
			// a null login id sends the client id instead.
			String loginId = (LoginSettings.getInstance().getLoginId() != null && LoginSettings.getInstance().getLoginId().length() > 0) ? LoginSettings.getInstance().getLoginId() : LoginSettings.getInstance().getClientId();
			AppConfig.getInstance().setTypeList(null);
			IndexListManager.getInstance().clear();
			try {
				AccountInfoManager.getInstance().requestAccountInfo(activity.getResources().getInteger(R.integer.int_broker_id), loginId, packageName);
			} catch (Exception e) {
			}
		} else {			
			if (authMethodMap.containsKey(LoginSettings.getInstance().getTwoFactorMode())) {
				AuthMethod authMethod = authMethodMap.get(LoginSettings.getInstance().getTwoFactorMode());
				// A mapped but unsupported method does nothing at all: no dialog is shown and the
				// screen does not change.
				if(authMethod != null && TfaConfig.getInstance().isSupportedMethod(authMethod)) {
					Intent intent = new Intent();
					intent.setClass(activity, TFAAyersActivity.class);
					intent.putExtra("BUNDLE_KEY_AUTH_METHOD", authMethod.getCode());
					activity.startActivity(intent);
					// Finishing this activity leaves the two-factor screen as the next step of the
					// login.
					activity.finish();
				}
			} else {
				// Modes missing from authMethodMap get an error dialog with id 113, which neither
				// onLeftButtonClick nor onDialogResult handles.
				SingleButtonDialog dialog = new SingleButtonDialog(activity, (byte) 113, this,
					activity.getString(R.string.dialog_error_title), 
					activity.getString(R.string.tfa_dialog_unknown_auth_type, LoginSettings.getInstance().getTwoFactorMode()),
					activity.getString(R.string.tfa_btn_confirm));
				dialog.show();
			}
		}
	}
	
	/**
	 * Returns true only when it has shown a reminder or deadline dialog, and false otherwise.
	 */
	final boolean checkRegistrationReminder() {
		try{
			// Any earlier dialog is closed first, so repeated calls never stack dialogs.
			if (tfaDialog != null) {
				tfaDialog.dismiss();
			}
			if (TwoFactorMode.SOFTWARE_TOKEN != LoginSettings.getInstance().getTwoFactorMode() && LoginSettings.getInstance().isRegistrationRequired()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				long timeStamp = System.currentTimeMillis();
				// Server time from TimeXmlParser is preferred over the device clock when it is
				// available.
				if (TimeXmlParser.getInstance().getTimeInfo() != null) {
					timeStamp = Long.valueOf(TimeXmlParser.getInstance().getTimeInfo().getTimeStamp());
				}
				Date currentDate = new Date(timeStamp);
				Date remindDate = sdf.parse(LoginSettings.getInstance().getReminderStartDate());
				Date thresholdDate = sdf.parse(LoginSettings.getInstance().getRegistrationDeadline());
				// Both dates parse to local midnight. For example, a current time exactly at the
				// deadline's midnight is neither before nor after it, so no dialog is shown and
				// false is returned.
				if (currentDate.after(remindDate) && currentDate.before(thresholdDate)) {
					tfaDialog = new TwoButtonDialog(activity, (byte) 117, this,
						activity.getString(R.string.tfa_dialog_register_title), activity.getString(R.string.tfa_dialog_register_remind_msg, LoginSettings.getInstance().getRegistrationDeadline()),
						activity.getString(R.string.tfa_btn_skip), activity.getString(R.string.tfa_btn_register));
					tfaDialog.setOnDismissListener(new ReminderDialogDismissListener(this));
					tfaDialog.show();
					return true;
				} else if (currentDate.after(thresholdDate)) {
					tfaDialog = new TwoButtonDialog(activity, (byte) 118, this,
						activity.getString(R.string.tfa_dialog_register_title), activity.getString(R.string.tfa_dialog_register_msg),
						activity.getString(R.string.tfa_btn_cancel), activity.getString(R.string.tfa_btn_register));
					tfaDialog.setOnDismissListener(new RegisterDialogDismissListener(this));
					tfaDialog.show();
					return true;
				}
			}
		}
		catch(Exception e){
			// Any failure, such as an unparseable date string, is printed and reported as false.
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public final void onLeftButtonClick(final byte typeId) {
		// For dialog 117 the login goes on through checkAuthMethod, and for 118 the password is
		// cleared and the session logged out. Other ids, such as 113, are ignored.
		switch (typeId) {
			case 117: {				
				checkAuthMethod();
				break;
			}
			case 118: {
				passwordEdit.setText("");					
				try {
					ConnectionManager.getInstance().logout();
				} catch (Exception e) {
				}
				break;
			}
		}
	}

	@Override
	public final void onDialogResult(final byte typeId) {
		// Either dialog's result logs out first and then opens a help page through a VIEW intent.
		// A logout failure is printed but does not stop the page from opening.
		switch (typeId) {
			case 117:
			case 118: {
				try {
					ConnectionManager.getInstance().logout();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse("http://203.0.113.10/help.html");
				intent.setData(content_url);
				activity.startActivity(intent);
				break;
			}
		}
	}
	
	/**
	 * Closes any login progress dialog, rebuilds the region set from the current account market
	 * types and registers with LoginService. The page listens for the result as a registration
	 * listener on MessageBus.
	 */
	public final void performLoginRequest() {
		
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		
		brokerRegions = new HashSet<Region>();
		brokerRegions.add(Region.HK);
		// HK is always included, and SH is added only when the account has MT_CCOG: {HK} without
		// it and {HK, SH} with it.
		if (AccountInfo.getInstance().getMarketTypes().contains("MT_CCOG")) {
			brokerRegions.add(Region.SH);
		}
		
		try {
			LoginService.getInstance().register(String.valueOf(activity.getResources().getInteger(R.integer.int_broker_id)), ClientType.ANDROID,
					activity.getApplicationInfo().packageName, loginNameEdit.getText().toString(), brokerRegions);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}	
	}

	@Override
	public final void onRegistrationResult(LoginResult loginResult) {
		// Cleared first so that a successful result always takes the first phase of
		// onRegistrationCompleted.
		awaitingBrokers = false;
		
		if (!loginResult.isSuccess()) {
			// On failure this flag makes the next completion send updateRegistration with the same
			// brokerRegions.
			brokerRefreshNeeded = true;
			postUiUpdate();
		} else {
			onRegistrationCompleted();
		}
	}

	@Override
	public final void onRegistrationError() {		
		// Errors that arrive while the page waits for the second phase are ignored.
		if (!awaitingBrokers) {
			postUiUpdate();
		}
	}
	
	private void postUiUpdate() {
		handler.post(new RegistrationErrorTask(this, this));
	}

	@Override
	public final void onRegistrationCompleted() {
		// Runs in two phases keyed on awaitingBrokers. The first sends an update if one is needed,
		// posts RegistrationCompletedTask and sets the flag; the next call closes the dialogs and
		// sends the screen event chosen by the account's market types.
		if (awaitingBrokers) { 
			dismissDialogs();
			// MT_TELETEXT wins over MT_SNAPSHOT_I. With neither, the dialogs still close, but no
			// screen event is sent.
			if (AccountInfo.getInstance().getMarketTypes().contains("MT_TELETEXT")) {
				EventBroadcaster.getInstance().sendEvent(activity, Short.valueOf((short) 100));
			}
			else if (AccountInfo.getInstance().getMarketTypes().contains("MT_SNAPSHOT_I")) {
				EventBroadcaster.getInstance().sendEvent(activity, Short.valueOf((short) 201));
			}
		} else {
			if (brokerRefreshNeeded) {
				try {
					LoginService.getInstance().updateRegistration(String.valueOf(activity.getResources().getInteger(R.integer.int_broker_id)), ClientType.ANDROID,
							activity.getApplicationInfo().packageName, loginNameEdit.getText().toString(), brokerRegions);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}	
			}
							
			handler.post(new RegistrationCompletedTask(this, this));
			// The flag is set after posting, so it takes a second call to reach the closing
			// branch.
			awaitingBrokers = true;
		}
	}
	
	@Override
	public final void onRegistrationCancelled(){
		try {
			// Resets the registration state before logging out; a logout exception is printed, not
			// rethrown.
			dismissDialogs();
			ConnectionManager.getInstance().logout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Agreeing to the disclaimer after a failed registration tries the registration again.
	 */
	@Override
	public final void onResult() {
		// performLoginRequest rebuilds brokerRegions from the account's current market types
		// before it registers again.
		performLoginRequest();
	}

	/**
	 * Declining the disclaimer after a failed registration logs out.
	 */
	@Override
	public final void onError() {
		onRegistrationCancelled();
	}

	/**
	 * The network-problem prompt was acknowledged.
	 */
	@Override
	public final void onRefresh() {
		// Both the refresh path and the dismiss path release the static prompt, so start() may
		// show a new one.
		dismissNetworkProblemDialog();
	}

	@Override
	public final void onDismiss() {
		dismissNetworkProblemDialog();
	}

	/**
	 * Closes both registration dialogs and resets all three registration fields, which returns the
	 * page to its state before performLoginRequest.
	 */
	private void dismissDialogs() {
		if (networkDialog != null) {
			networkDialog.dismiss();
			networkDialog = null;
		}
		
		if (registerDialog != null) {
			registerDialog.dismiss();
			registerDialog = null;
		}
		
		brokerRegions = null;
		awaitingBrokers = false;
		brokerRefreshNeeded = false;
	}

	private ImageButton clearLoginNameButton;

	private ImageButton clearPasswordButton;

	private CheckedTextView rememberPasswordCheck;

	private EditText loginNameEdit;

	private EditText passwordEdit;
	
	/**
	 * Package-private so that LoginButtonClicker can click it for LoginTask's retry.
	 */
	Button loginButton;

	private Button settingButton;
}
