/*
 * Keeps the trading reply listeners in concurrent maps keyed by a screen's byte key, plus one page
 * slot, and is fed by ConnectionManager on its worker thread. dispatch picks a typed wrapper by
 * the reply's message code, builds it once and hands the same object to every account listener.
 * dispatchError does the same for error replies. ConnectionManager.login reads the login and
 * response listener maps directly. Registering under a key already in use replaces the earlier
 * listener.
 */
package com.evvevik.ayers.manager;

import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.listener.AyersLoginListener;
import com.evvevik.ayers.listener.AyersLoginResponseListener;
import com.evvevik.ayers.listener.ResponseListener;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.login.response.ClientTradingStatusResponse;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.ayers.login.response.QuoteBatch;
import com.evvevik.ayers.login.response.TradeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the listeners of trading replies, each under its screen's key, and hands every reply to
 * them. The trade page's account listener has a slot of its own (addListener / clearListener).
 */
public final class AccountManager {

	private static final AccountManager instance = new AccountManager();

	/**
	 * Package-private so ConnectionManager.login can loop over these maps itself.
	 */
	final ConcurrentHashMap<Byte, AyersLoginListener> loginListeners = new ConcurrentHashMap<Byte, AyersLoginListener>();
	final ConcurrentHashMap<Byte, AyersLoginResponseListener> loginResponseListeners = new ConcurrentHashMap<Byte, AyersLoginResponseListener>();
	final ConcurrentHashMap<Byte, ResponseListener> responseListeners = new ConcurrentHashMap<Byte, ResponseListener>();
	private final ConcurrentHashMap<Byte, AccountListener> accountListeners = new ConcurrentHashMap<Byte, AccountListener>();
	/**
	 * Volatile because screens set it on their own thread while dispatch reads it on the worker;
	 * only one is held, so a second addListener replaces the first.
	 */
	private volatile AccountListener pageListener = null;

	public static AccountManager getInstance() {
		return instance;
	}

	public void addListener(byte key, AccountListener listener) {
		accountListeners.put(key, listener);
	}

	public void removeListener(byte key) {
		accountListeners.remove(key);
	}

	public void addListener(AccountListener listener) {
		pageListener = listener;
	}

	public void clearListener() {
		pageListener = null;
	}

	public void addLoginListener(byte key, AyersLoginListener listener) {
		loginListeners.put(key, listener);
	}

	public void removeLoginListener(byte key) {
		loginListeners.remove(key);
	}

	public void addLoginResponseListener(byte key, AyersLoginResponseListener listener) {
		loginResponseListeners.put(key, listener);
	}

	public void removeLoginResponseListener(byte key) {
		loginResponseListeners.remove(key);
	}

	public void register(byte key, ResponseListener listener) {
		responseListeners.put(key, listener);
	}

	public void unregister(byte key) {
		responseListeners.remove(key);
	}

	/**
	 * Builds a fresh list for each dispatch, so a listener that adds or removes listeners while
	 * handling a reply does not change who hears this one.
	 */
	private ArrayList<AccountListener> accountListeners() {
		ArrayList<AccountListener> all = new ArrayList<AccountListener>(accountListeners.values());
		// Read once into a local so a clearListener between the check and the add cannot put null
		// in the list.
		AccountListener page = pageListener;
		if (page != null) {
			all.add(page);
		}
		return all;
	}

	/**
	 * Hands a reply to the account listeners by its message code; line is its text.
	 */
	void dispatch(LoginResponse reply, String line) {
		// getMsgNum gives 0 for a missing code, which falls to default and reaches no one.
		switch (reply.getMsgNum()) {
		case 1103:
			// The status wrapper parses the raw line again rather than reading the fields map,
			// which is why dispatch takes line as well as reply.
			ClientTradingStatusResponse status = new ClientTradingStatusResponse(ConnectionManager.source(line));
			for (AccountListener listener : accountListeners()) {
				listener.onStatus(status);
			}
			break;
		case 1201:
		case 1202:
		case 1203:
			// Place, amend and cancel replies share one wrapper and one callback, so listeners are
			// not told which of the three it answers.
			TradeInfo info = new TradeInfo(reply);
			for (AccountListener listener : accountListeners()) {
				listener.onPlaceOrderResponse(info);
			}
			break;
		case 1301:
			QuoteBatch holdings = new QuoteBatch(reply);
			for (AccountListener listener : accountListeners()) {
				listener.onHoldings(holdings);
			}
			break;
		case 1303:
			// Only the first record becomes an OrderRecord; any later records are not passed on.
			OrderRecord order = new OrderRecord(reply.getRecords().get(0));
			for (AccountListener listener : accountListeners()) {
				listener.onOrderDetail(order);
			}
			break;
		case 1304:
			// One OrderRecord per record, in reply order; a reply with no records still delivers
			// an empty list.
			ArrayList<OrderRecord> orders = new ArrayList<OrderRecord>();
			for (HashMap<String, String> record : reply.getRecords()) {
				orders.add(new OrderRecord(record));
			}
			for (AccountListener listener : accountListeners()) {
				listener.onOrderList(orders);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called for each error reply to a submitted request, after any session end it caused has
	 * already been handled.
	 */
	void dispatchError(ErrorInfo error) {
		for (AccountListener listener : accountListeners()) {
			listener.onError(error);
		}
	}
}
