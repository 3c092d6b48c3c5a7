/*
 * Holds per-login account facts, filled from the login reply by update, plus the request language
 * set before login. All access is synchronized on the instance, since one thread writes while
 * others read. Nothing clears it between logins: each update overwrites every field it owns, and
 * the language persists until set again.
 */
package com.evvevik.ayers.session;

import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.ayers.type.TwoFactorMode;

/**
 * What the last login told about the account: its two-factor mode, ids and the software-token
 * registration window (dates "yyyy-MM-dd"); also the language requests are sent in.
 */
public final class LoginSettings {

	private static final LoginSettings instance = new LoginSettings();

	/**
	 * Null until the first login reply has been taken in.
	 */
	private TwoFactorMode twoFactorMode = null;
	private String loginId = "";
	private String clientId = "";
	private boolean registrationRequired = false;
	private String reminderStartDate = "";
	private String registrationDeadline = "";
	/**
	 * Read by BaseRequest when it builds each envelope; "" until setLanguageCode is called.
	 */
	private String languageCode = "";

	public static LoginSettings getInstance() {
		return instance;
	}

	/**
	 * Takes the login name and the login reply. Registration is required while the software token
	 * is not activated and the reply gives its window.
	 */
	public synchronized void update(String loginId, ClientTradingLoginAuthenResponse response) {
		this.loginId = loginId;
		clientId = response.getClientAccCode();
		twoFactorMode = response.getTwoFactorMode();
		reminderStartDate = response.getSwtokenActivationDate();
		registrationDeadline = response.getSwtokenActivateExpiryDate();
		// With the token not activated and both dates given this is true; an activated token, or
		// either date empty, makes it false.
		registrationRequired = !response.isSwtokenActivate() && reminderStartDate.length() > 0
				&& registrationDeadline.length() > 0;
	}

	/** Set to NONE once the two-factor step of the login is passed. */
	public synchronized void setTwoFactorMode(TwoFactorMode twoFactorMode) {
		this.twoFactorMode = twoFactorMode;
	}

	public synchronized TwoFactorMode getTwoFactorMode() {
		return twoFactorMode;
	}

	public synchronized String getLoginId() {
		return loginId;
	}

	public synchronized String getClientId() {
		return clientId;
	}

	public synchronized boolean isRegistrationRequired() {
		return registrationRequired;
	}

	public synchronized String getReminderStartDate() {
		return reminderStartDate;
	}

	public synchronized String getRegistrationDeadline() {
		return registrationDeadline;
	}

	public synchronized String getLanguageCode() {
		return languageCode;
	}

	public synchronized void setLanguageCode(String languageCode) {
		// Null is stored as "", so an envelope never carries the text null for the language.
		this.languageCode = languageCode == null ? "" : languageCode;
	}
}
