/*
 * Keeps one process-wide login session as four strings reached through the static instance. start
 * writes all four under the instance lock, so no getter runs while only some of them are replaced;
 * two separate getter calls can still fall on either side of a start. clear and setPassword go
 * through the same lock.
 */
package com.evvevik.ayers.session;

/**
 * The trading session: the id the gateway gave at login, the account code and password that
 * requests carry, and the token prefix of request 1103. All empty while logged out.
 */
public final class SessionManager {

	private static final SessionManager instance = new SessionManager();

	private String sessionId = "";
	private String clientAccCode = "";
	private String password = "";
	private String tokenPrefix = "";

	public static SessionManager getInstance() {
		return instance;
	}

	public synchronized void start(String sessionId, String clientAccCode, String password, String tokenPrefix) {
		this.sessionId = sessionId;
		this.clientAccCode = clientAccCode;
		this.password = password;
		this.tokenPrefix = tokenPrefix;
	}

	public synchronized void clear() {
		// Reusing start empties all four fields in one locked step.
		start("", "", "", "");
	}

	public synchronized String getSessionId() {
		return sessionId;
	}

	public synchronized String getClientAccCode() {
		return clientAccCode;
	}

	public synchronized String getPassword() {
		return password;
	}

	/** After a password change the gateway checks the new one. */
	public synchronized void setPassword(String password) {
		this.password = password;
	}

	public synchronized String getTokenPrefix() {
		return tokenPrefix;
	}
}
