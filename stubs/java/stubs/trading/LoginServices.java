package stubs.trading;

import static stubs.trading.TradingServer.el;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.token.TokenCodes;
import stubs.trading.TradingServer.Refusal;
import stubs.trading.TradingServer.Request;
import stubs.trading.TradingServer.Session;

/**
 * Part of the trading gateway stand-in: the login's steps after the password. Account
 * information, 1501, answers the account's subscribed services (from /trading.txt), its ids
 * on the quote and news servers and the broker's code (the app sends its numeric broker id);
 * registration, 1502, registers the login name's app for markets.
 * The login of an EMAIL or SMS account gets a one-time code, which the stand-in "sends" by
 * writing it to its log (as a mail or SMS server would deliver it); 1104 checks a code (that one,
 * or for a SOFTWARE_TOKEN account the token app's current token, stubs.token.TokenCodes) and 1105
 * sends a new one. A session whose code has not passed gets no account information.
 */
public final class LoginServices {

	/** The code of the broker this gateway serves, the key of its own news categories. */
	static final String BROKER_CODE = "DEMO1";

	/** What was sent to the account holders, e.g. "SMS to C1004: 123456". */
	public final List<String> log = new CopyOnWriteArrayList<String>();

	/** The code each session still has to give: "" for a software token. */
	private final Map<String, String> pending = new HashMap<String, String>();
	/** Markets registered by "login name|package". */
	private final Map<String, String> registrations = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	/** Takes these message codes on the server; its handlers run under the server's lock. */
	LoginServices(TradingServer server) {
		final TradingServer.Handler password = server.handlers.get(1101);
		server.handlers.put(1101, r -> {
			String reply = password.handle(r);
			String mode = r.session.account.twoFactorMode;
			if (mode.equals("SOFTWARE_TOKEN")) {
				pending.put(r.session.id, "");
			} else if (!mode.equals("NONE")) {
				sendCode(r.session);
			}
			return reply;
		});
		server.handlers.put(1104, this::verify);
		server.handlers.put(1105, this::resend);
		server.handlers.put(1501, this::accountInfo);
		server.handlers.put(1502, this::register);
	}

	private void sendCode(Session session) {
		String code = String.format("%06d", random.nextInt(1000000));
		pending.put(session.id, code);
		String line = session.account.twoFactorMode + " to " + session.account.code + ": " + code;
		log.add(line);
		System.out.println("trading gateway stand-in: " + line);
	}

	private String verify(Request r) throws Refusal {
		String code = pending.get(r.session.id);
		if (code == null) {
			throw new Refusal("NO_CODE", "No code is awaited for this session");
		}
		String given = r.get("auth_code");
		if (code.isEmpty() ? !TokenCodes.isValid(r.session.account.code, given, System.currentTimeMillis()) : !code.equals(given)) {
			throw new Refusal("BAD_CODE", "The code is wrong");
		}
		pending.remove(r.session.id);
		return el("msg", "Verified");
	}

	private String resend(Request r) throws Refusal {
		String code = pending.get(r.session.id);
		if (code == null || code.isEmpty()) {
			throw new Refusal("NO_CODE", "No code can be sent for this session");
		}
		sendCode(r.session);
		return el("msg", "A new code has been sent");
	}

	private static void checkLogin(Session session, String loginName) throws Refusal {
		if (!session.account.code.equalsIgnoreCase(loginName)) {
			throw new Refusal("BAD_ACCOUNT", loginName + " is not the account of this session");
		}
	}

	private String accountInfo(Request r) throws Refusal {
		if (pending.containsKey(r.session.id)) {
			throw new Refusal("TFA_REQUIRED", "The two-factor authentication is not done");
		}
		checkLogin(r.session, r.get("login_id"));
		return el("services", String.join(",", r.session.account.services))
				+ el("user_id", r.session.account.code.replaceAll("\\D", ""))
				+ el("session_token", r.session.tokenPrefix + r.session.id) + el("broker_code", BROKER_CODE);
	}

	private String register(Request r) throws Refusal {
		checkLogin(r.session, r.get("login_name"));
		String regions = r.get("regions");
		if (regions.contains("SH") && !r.session.account.services.contains("MT_CCOG")) {
			throw new Refusal("NOT_SUBSCRIBED", "The account has no China Connect service");
		}
		String previous = registrations.put(r.session.account.code + "|" + r.get("package_name"), regions);
		return el("msg", (previous == null ? "Registered for " : "Registration renewed for ") + regions);
	}
}
