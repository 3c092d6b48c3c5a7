/*
 * Talks to the trading gateway with one request per socket: exchange writes one UTF-8 line and
 * reads one line back. Every exchange runs on a single daemon worker thread, so requests go out in
 * submission order. login blocks its caller until the worker returns the reply, then starts the
 * session and notifies the login listeners held in AccountManager, while submit and send return at
 * once and deliver replies on the worker. Session-ending errors and failed connections are checked
 * against the current session id first, so a late reply from an old session does nothing.
 */
package com.evvevik.ayers.manager;

import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.exception.AyersException;
import com.evvevik.ayers.listener.AyersConnectionListener;
import com.evvevik.ayers.listener.AyersLoginListener;
import com.evvevik.ayers.listener.AyersLoginResponseListener;
import com.evvevik.ayers.listener.AyersSessionListener;
import com.evvevik.ayers.listener.ResponseListener;
import com.evvevik.ayers.listener.TradeListener;
import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.request.LoginRequest;
import com.evvevik.ayers.request.LogoutRequest;
import com.evvevik.ayers.session.LoginSettings;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.socket.SocketSettings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.xml.sax.InputSource;

/**
 * The link to the trading gateway at AyersNetworkConfig's host and port. Each request goes on a
 * connection of its own as one line of XML, and the gateway answers with one line. Requests go
 * out in order from one worker thread; login waits for its reply, the others return at once and
 * their replies go to AccountManager's listeners.
 */
public final class ConnectionManager {

	private static final ConnectionManager instance = new ConnectionManager();

	/**
	 * Connection listeners by screen key; those that also implement AyersSessionListener also get
	 * reset and expiry calls.
	 */
	private final ConcurrentHashMap<Byte, AyersConnectionListener> listeners = new ConcurrentHashMap<Byte, AyersConnectionListener>();
	/**
	 * One thread keeps requests strictly ordered, and being a daemon it does not keep the JVM
	 * alive while idle.
	 */
	private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
		Thread thread = new Thread(runnable, "trading");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Volatile since the worker sets it in sessionEnded while screens read it; it stays true until
	 * clearDuplicateLogin, as neither login nor prepareLogin resets it.
	 */
	private volatile boolean duplicateLogin = false;

	public static ConnectionManager getInstance() {
		return instance;
	}

	/**
	 * A listener that is also an AyersSessionListener hears of session ends and resets as well.
	 */
	public void addListener(byte key, AyersConnectionListener listener) {
		listeners.put(key, listener);
	}

	public void removeListener(byte key) {
		listeners.remove(key);
	}

	/** True once the gateway ended the session because the account logged in elsewhere. */
	public boolean isDuplicateLogin() {
		return duplicateLogin;
	}

	public void clearDuplicateLogin() {
		duplicateLogin = false;
	}

	/**
	 * Drops any earlier session before a new login.
	 */
	public void prepareLogin() {
		// The session is cleared before listeners hear the reset, so they see no session when they
		// react.
		SessionManager.getInstance().clear();
		for (AyersConnectionListener listener : listeners.values()) {
			if (listener instanceof AyersSessionListener) {
				((AyersSessionListener) listener).onSessionReset();
			}
		}
	}

	/**
	 * Sends login 1101 and reports the outcome to AccountManager's login listeners. A refused login
	 * goes to onLoginError; only an unreachable gateway throws.
	 */
	public void login(String name, String password, String language, String remark, String ip) throws AyersException {
		AccountManager accounts = AccountManager.getInstance();
		// Set first so requests built from now on carry this language in their envelope.
		LoginSettings.getInstance().setLanguageCode(language);
		for (AyersLoginListener listener : accounts.loginListeners.values()) {
			listener.onLoginStarted();
		}
		LoginRequest request = new LoginRequest(name, password, true, remark, SocketSettings.networkType, ip);
		String line;
		try {
			// On the worker, after any logout still queued there.
			line = worker.submit(() -> exchange(request)).get();
		} catch (ExecutionException e) {
			throw (AyersException) e.getCause();
		} catch (InterruptedException e) {
			// Only the wait is interrupted; the task stays queued on the worker.
			throw new AyersException("login interrupted", e);
		}
		// onConnected fires for any line received, before the reply is checked, since getting a
		// line shows the gateway was reached.
		for (AyersConnectionListener listener : listeners.values()) {
			listener.onConnected();
		}
		LoginResponse reply = new LoginResponse(source(line));
		// An error reply ends the login with its code and msg; no session is started.
		if (reply.isError()) {
			ErrorInfo error = new ErrorInfo(reply);
			for (AyersLoginListener listener : accounts.loginListeners.values()) {
				listener.onLoginError(error);
			}
			return;
		}
		// Text that did not parse as a reply, or a reply to another message code, counts as a
		// plain failure without details.
		if (!reply.isReply() || reply.getMsgNum() != 1101) {
			for (AyersLoginListener listener : accounts.loginListeners.values()) {
				listener.onLoginFailed();
			}
			return;
		}
		// The same line is parsed again by the login reply wrapper to get the account fields.
		ClientTradingLoginAuthenResponse response = new ClientTradingLoginAuthenResponse(source(line));
		// The session starts with the envelope's session id and token prefix and the password as
		// given, so requests built later on the worker carry them.
		SessionManager.getInstance().start(reply.getSessionId(), response.getClientAccCode(), password, reply.getTokenPrefix());
		LoginSettings.getInstance().update(name, response);
		for (AyersLoginResponseListener listener : accounts.loginResponseListeners.values()) {
			listener.onLoginResponse(response);
		}
		// Response listeners hear the login reply only when it has a non-empty msg.
		if (reply.getMessage().length() > 0) {
			for (ResponseListener listener : accounts.responseListeners.values()) {
				listener.onResponse(reply);
			}
		}
		// Success is reported last, after the session, settings and login-response listeners are
		// all updated.
		for (AyersLoginListener listener : accounts.loginListeners.values()) {
			listener.onLoginSuccess();
		}
	}

	/**
	 * Ends the session here at once and sends logout 1102 in the background. Does nothing without
	 * a session.
	 */
	public void logout() {
		// An empty session id means no session, so a second logout returns here.
		if (SessionManager.getInstance().getSessionId().length() == 0) {
			return;
		}
		AccountManager accounts = AccountManager.getInstance();
		for (AyersLoginListener listener : accounts.loginListeners.values()) {
			listener.onLogoutStarted();
		}
		// Built on this thread before the clear below, so it is made while the session still
		// exists rather than when the worker reaches it.
		final LogoutRequest request = new LogoutRequest();
		submit(() -> request, null);
		// Cleared without waiting for the gateway; the logout's own reply then no longer matches
		// the current session id, so sessionEnded and connectionLost ignore it.
		SessionManager.getInstance().clear();
		for (AyersLoginListener listener : accounts.loginListeners.values()) {
			listener.onLogoutSuccess();
		}
	}

	/**
	 * Makes the request on the worker thread, so it carries the session as it is by then, sends it
	 * and hands the reply to AccountManager; onAccepted runs after a reply that is no error.
	 */
	void submit(final Supplier<BaseRequest> maker, final Runnable onAccepted) {
		worker.execute(() -> {
			// The factory runs here, on the worker, so the request reads session state as of its
			// turn in the queue.
			BaseRequest request = maker.get();
			String line;
			try {
				line = exchange(request);
			} catch (AyersException e) {
				// Reported only if the request's session is still the current one.
				connectionLost(request.getSessionId());
				return;
			}
			LoginResponse reply = new LoginResponse(source(line));
			if (reply.isError()) {
				ErrorInfo error = new ErrorInfo(reply);
				// Only these two codes end the session; other errors, such as BAD_PASSWORD, just
				// go to the listeners.
				if (error.getCode().equals("NO_SESSION") || error.getCode().equals("DUPLICATE_LOGIN")) {
					sessionEnded(request.getSessionId(), error.getCode().equals("DUPLICATE_LOGIN"));
				}
				// Every error is dispatched, also after a session end, so account listeners still
				// get its code and message.
				AccountManager.getInstance().dispatchError(error);
			} else {
				AccountManager.getInstance().dispatch(reply, line);
				// Runs only for non-error replies, after the listeners have had the reply.
				if (onAccepted != null) {
					onAccepted.run();
				}
			}
		});
	}

	/**
	 * Sends the request on the worker thread, after those before it, and hands its reply to the
	 * callback there: null when the gateway cannot be reached.
	 */
	public void send(final BaseRequest request, final Consumer<LoginResponse> callback) {
		worker.execute(() -> {
			// Stays null only when the gateway cannot be reached; a line that fails to parse is
			// still passed on, with an empty type.
			LoginResponse reply = null;
			try {
				reply = new LoginResponse(source(exchange(request)));
			} catch (AyersException e) {
				// no reply
			}
			// The callback runs on the worker thread, so every request queued behind it waits
			// until it returns.
			callback.accept(reply);
		});
	}

	/**
	 * Ends the session the gateway refused, unless a logout or a new login already replaced it.
	 */
	private void sessionEnded(String sessionId, boolean duplicate) {
		// An empty id means the request was made without a session, and a different id means the
		// session changed meanwhile; either way nothing is ended.
		if (sessionId.length() == 0 || !sessionId.equals(SessionManager.getInstance().getSessionId())) {
			return;
		}
		// Recorded before listeners run, so they can already read isDuplicateLogin.
		duplicateLogin = duplicate;
		SessionManager.getInstance().clear();
		for (AyersConnectionListener listener : listeners.values()) {
			if (listener instanceof AyersSessionListener) {
				((AyersSessionListener) listener).onSessionExpired();
			}
		}
		// Trade listeners get onLoggedOut for a login elsewhere and onSessionTimeout for an
		// expired session.
		for (TradeListener listener : TradeSessionManager.getInstance().listeners.values()) {
			if (duplicate) {
				listener.onLoggedOut();
			} else {
				listener.onSessionTimeout();
			}
		}
	}

	private void connectionLost(String sessionId) {
		if (sessionId.length() == 0 || !sessionId.equals(SessionManager.getInstance().getSessionId())) {
			return;
		}
		// Unlike sessionEnded, the session is left in place; listeners only learn that the gateway
		// could not be reached.
		for (AyersConnectionListener listener : listeners.values()) {
			listener.onConnectionLost();
		}
		for (TradeListener listener : TradeSessionManager.getInstance().listeners.values()) {
			listener.onTradeDisconnected();
		}
	}

	/**
	 * Sends one request line on a new connection and returns the reply line.
	 */
	String exchange(BaseRequest request) throws AyersException {
		// A fresh socket per request, closed by try-with-resources once the reply line is read or
		// an error occurs.
		try (Socket socket = new Socket()) {
			// The same timeout bounds both the connect and each read.
			socket.connect(new InetSocketAddress(AyersNetworkConfig.host, AyersNetworkConfig.port), AyersNetworkConfig.timeout);
			socket.setSoTimeout(AyersNetworkConfig.timeout);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
			// The newline ends the request line, and the reply is read back as exactly one line.
			out.write(request.getContent() + "\n");
			out.flush();
			String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			// A connection closed before any line arrives counts as a failure, like any other I/O
			// error.
			if (line == null) {
				throw new IOException("no reply");
			}
			return line;
		} catch (IOException e) {
			// Every I/O failure is wrapped with the host and port in the message.
			throw new AyersException("trading gateway " + AyersNetworkConfig.host + ":" + AyersNetworkConfig.port, e);
		}
	}

	/**
	 * Wraps a reply line for SAX; callers use it whenever one line is parsed more than once.
	 */
	static InputSource source(String line) {
		return new InputSource(new StringReader(line));
	}
}
