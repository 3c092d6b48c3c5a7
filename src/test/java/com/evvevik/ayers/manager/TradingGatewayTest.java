/*
 * Runs the trading calls end to end against a TradingServer started once for the class on a free
 * loopback port, with the static network config pointed at it. Before each test one Listener is
 * added under key 90 to AccountManager, ConnectionManager and TradeSessionManager, and after each
 * test the code logs out and removes that key everywhere. Requests go out through AccountUtils and
 * ConnectionManager, and each reply or event comes back through Listener into one queue. next()
 * takes the head of that queue and checks its type, so tests read callbacks strictly in arrival
 * order, and helpers such as place chain these round trips.
 */
package com.evvevik.ayers.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evvevik.ayers.config.AyersNetworkConfig;
import com.evvevik.ayers.exception.AyersException;
import com.evvevik.ayers.listener.AccountListener;
import com.evvevik.ayers.listener.AyersConnectionListener;
import com.evvevik.ayers.listener.AyersLoginListener;
import com.evvevik.ayers.listener.AyersLoginResponseListener;
import com.evvevik.ayers.listener.AyersSessionListener;
import com.evvevik.ayers.listener.ResponseListener;
import com.evvevik.ayers.listener.TradeListener;
import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.login.response.ClientTradingLoginAuthenResponse;
import com.evvevik.ayers.login.response.ClientTradingStatusResponse;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.login.response.LoginResponse;
import com.evvevik.ayers.login.response.QuoteBatch;
import com.evvevik.ayers.login.response.TradeInfo;
import com.evvevik.ayers.request.LoginRequest;
import com.evvevik.ayers.session.LoginSettings;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.type.TwoFactorMode;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import stubs.trading.TradingServer;

/**
 * The trading jobs through ConnectionManager, AccountUtils and AccountManager against the
 * stand-in gateway on loopback. Every callback lands in one queue, in the order it came.
 */
public class TradingGatewayTest {

	/**
	 * Port 0 lets the system choose a free port, which getPort reads back. The one server handles
	 * every test, so orders and password changes carry over from test to test.
	 */
	private static TradingServer gateway;
	/**
	 * This is a fresh queue per test, since JUnit builds a new instance for each. poll() without a
	 * timeout returns null at once when the queue is empty, so tests that use it rely on the
	 * callbacks already being queued when the call returns.
	 */
	private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<Object>();
	private final Listener listener = new Listener();

	@BeforeClass
	public static void startGateway() throws Exception {
		gateway = new TradingServer(0);
		AyersNetworkConfig.host = "127.0.0.1";
		AyersNetworkConfig.port = gateway.getPort();
	}

	@AfterClass
	public static void stopGateway() throws Exception {
		gateway.stop();
	}

	@Before
	public void register() {
		// Key 90 is what the removals below go by, so each add here needs its matching remove or
		// the listener stays on the singletons for later tests.
		AccountManager.getInstance().addListener((byte) 90, listener);
		AccountManager.getInstance().addLoginListener((byte) 90, listener);
		AccountManager.getInstance().addLoginResponseListener((byte) 90, listener);
		AccountManager.getInstance().register((byte) 90, listener);
		ConnectionManager.getInstance().addListener((byte) 90, listener);
		TradeSessionManager.getInstance().addListener((byte) 90, listener);
	}

	@After
	public void unregister() {
		// Logging out first, while the listener is still attached, ends the session so the next
		// test starts with none. Any callbacks this fires land in this instance's queue and are
		// dropped with it.
		ConnectionManager.getInstance().logout();
		AccountManager.getInstance().removeListener((byte) 90);
		AccountManager.getInstance().removeLoginListener((byte) 90);
		AccountManager.getInstance().removeLoginResponseListener((byte) 90);
		AccountManager.getInstance().unregister((byte) 90);
		ConnectionManager.getInstance().removeListener((byte) 90);
		TradeSessionManager.getInstance().removeListener((byte) 90);
	}

	private void login(String code, String password) throws Exception {
		ConnectionManager.getInstance().prepareLogin();
		ConnectionManager.getInstance().login(code, password, "en", "ExampleCo Android", "127.0.0.1");
		// Clearing after login drops the started, connected, login reply and success events, so
		// the test's first next() sees only the reply to its own request.
		events.clear();
	}

	private <T> T next(Class<T> type) throws InterruptedException {
		// On a 5 second timeout the event is null and isInstance is false, so the failure message
		// reads got null.
		Object event = events.poll(5, TimeUnit.SECONDS);
		assertTrue("expected " + type.getSimpleName() + ", got " + event, type.isInstance(event));
		return type.cast(event);
	}

	private ArrayList<OrderRecord> orders() throws InterruptedException {
		AccountUtils.requestOrderHistory();
		@SuppressWarnings("unchecked")
		ArrayList<OrderRecord> orders = next(ArrayList.class);
		return orders;
	}

	/** Places a limit order and returns its number from the order list. */
	private String place(boolean buy, String market, String code, float price, int qty) throws InterruptedException {
		// Waiting for the TradeInfo first puts the order list request after the acceptance. The
		// newest order is taken to be the list's last entry.
		AccountUtils.submitOrder(buy, market, code, "L", price, qty, "", "Android");
		next(TradeInfo.class);
		ArrayList<OrderRecord> orders = orders();
		return orders.get(orders.size() - 1).getOrderId();
	}

	private OrderRecord detail(String orderNo) throws InterruptedException {
		AccountUtils.requestOrderDetail(orderNo);
		return next(OrderRecord.class);
	}

	private String held(String market, String code) throws InterruptedException {
		AccountUtils.requestPortfolio("");
		for (QuoteBatch.QuoteItem item : next(QuoteBatch.class).getItems()) {
			if (item.getMarket().equals(market) && item.getCode().equals(code)) {
				return item.getQuantity();
			}
		}
		// A code with no matching holding reads as "0", the same as an empty position.
		return "0";
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		// prepareLogin alone fires session reset. A login then fires started and connected before
		// the gateway's answer, and for a wrong password that answer is an ErrorInfo, with no
		// session id set.
		ConnectionManager.getInstance().prepareLogin();
		assertEquals("session reset", events.poll());
		ConnectionManager.getInstance().login("C1001", "wrong", "en", "ExampleCo Android", "127.0.0.1");
		assertEquals("started", events.poll());
		assertEquals("connected", events.poll());
		assertEquals("Invalid account code or password", next(ErrorInfo.class).getMessage());
		assertEquals("", SessionManager.getInstance().getSessionId());

		ConnectionManager.getInstance().login("C1001", "pw1001", "en", "ExampleCo Android", "127.0.0.1");
		// Skips the started and connected events of this second attempt.
		events.poll();
		events.poll();
		ClientTradingLoginAuthenResponse response = next(ClientTradingLoginAuthenResponse.class);
		assertEquals("C1001", response.getClientAccCode());
		assertEquals(TwoFactorMode.NONE, response.getTwoFactorMode());
		assertTrue(response.toString().contains("responseMsgNum=1101"));
		assertEquals("Welcome, CHAN TAI MAN", next(LoginResponse.class).getMessage());
		assertEquals("success", events.poll());
		// A good login fires its reply, then the welcome LoginResponse, then success. It also
		// records the client id and a non-empty session id.
		assertEquals("C1001", LoginSettings.getInstance().getClientId());
		assertTrue(SessionManager.getInstance().getSessionId().length() > 0);
	}

	@Test(expected = AyersException.class)
	public void loginThrowsWhenTheGatewayIsDown() throws Exception {
		int port = AyersNetworkConfig.port;
		// Binding port 0 and closing the socket yields a port that nothing listens on, so the
		// connect fails and login must throw AyersException. The finally block puts the real port
		// back for the other tests.
		try (ServerSocket closed = new ServerSocket(0)) {
			AyersNetworkConfig.port = closed.getLocalPort();
		}
		try {
			ConnectionManager.getInstance().login("C1001", "pw1001", "en", "ExampleCo Android", "127.0.0.1");
		} finally {
			AyersNetworkConfig.port = port;
		}
	}

	@Test
	public void statusProvesTheSessionToken() throws Exception {
		login("C1001", "pw1001");
		// The status request needs the session from login. Its reply names the account and shows
		// no forced password change.
		AccountUtils.requestStatus();
		ClientTradingStatusResponse status = next(ClientTradingStatusResponse.class);
		assertEquals("C1001", status.getClientAccCode());
		assertFalse(status.isForceChangePwd());
	}

	@Test
	public void placedOrderShowsInTheListAndItsDetail() throws Exception {
		login("C1001", "pw1001");
		AccountUtils.submitOrder(true, "HKEX", "00700", "L", 290f, 100, "", "Android");
		assertEquals("Order accepted", next(TradeInfo.class).getTitle());
		ArrayList<OrderRecord> orders = orders();
		OrderRecord order = orders.get(orders.size() - 1);
		assertEquals("00700", order.getStockCode());
		assertEquals("TENCENT", order.getStockName());
		assertEquals("100", order.getRemaining());
		assertEquals("NEW", detail(order.getOrderId()).getStatus());

		// A quantity of 0 is refused, yet the gateway still books the order, with status REJ, at
		// the end of the list.
		AccountUtils.submitOrder(false, "HKEX", "00700", "L", 300f, 0, "", "Android");
		TradeInfo rejected = next(TradeInfo.class);
		assertEquals("Order rejected", rejected.getTitle());
		assertEquals("Invalid price or quantity", rejected.getMessage());
		orders = orders();
		assertEquals("REJ", orders.get(orders.size() - 1).getStatus());
	}

	@Test
	public void amendChangesAnOpenOrder() throws Exception {
		login("C1001", "pw1001");
		String orderNo = place(true, "HKEX", "00941", 65f, 500);
		// Amending to 66.5 and 1000 leaves the order open, so its status stays NEW.
		AccountUtils.amendOrder(orderNo, 66.5f, 1000, "");
		assertEquals("Order amended", next(TradeInfo.class).getTitle());
		OrderRecord order = detail(orderNo);
		assertEquals("66.5", order.getPrice());
		assertEquals("1000", order.getQuantity());
		assertEquals("NEW", order.getStatus());
	}

	@Test
	public void cancelClosesAnOpenOrder() throws Exception {
		login("C1001", "pw1001");
		String orderNo = place(false, "SHA", "600000", 10.5f, 100);
		AccountUtils.cancelOrder(orderNo, "");
		assertEquals("Order cancelled", next(TradeInfo.class).getTitle());
		assertEquals("CAN", detail(orderNo).getStatus());
		// A second cancel of the now closed order comes back as an ErrorInfo coded ORDER_CLOSED
		// rather than as a TradeInfo.
		AccountUtils.cancelOrder(orderNo, "");
		assertEquals("ORDER_CLOSED", next(ErrorInfo.class).getCode());
	}

	@Test
	public void portfolioShowsAFill() throws Exception {
		login("C1001", "pw1001");
		// C1001 holds 2000 of 00005, and selling 500 leaves 1500. The fill's amount is 500 × 75.5
		// = 37750, so it is priced at its average price, not at the 59 limit.
		assertEquals("2000", held("HKEX", "00005"));
		OrderRecord fill = detail(place(false, "HKEX", "00005", 59f, 500));
		assertEquals("1500", held("HKEX", "00005"));
		assertEquals("FEX", fill.getStatus());
		assertEquals("75.5", fill.getAveragePrice());
		assertEquals("37750", fill.getAmount());
	}

	@Test
	public void changePasswordChecksTheOldOne() throws Exception {
		login("C1003", "pw1003");
		AccountUtils.changePassword("wrong", "new1003");
		assertEquals("Old password is wrong", next(ErrorInfo.class).getMessage());
		// A successful change fires no queued callback, so the test awaits a portfolio round trip
		// before logging out, which gives it a reply to wait behind.
		AccountUtils.changePassword("pw1003", "new1003");
		AccountUtils.requestPortfolio("");
		next(QuoteBatch.class);
		ConnectionManager.getInstance().logout();
		login("C1003", "new1003");
		// SessionManager holds the password of the latest login. The gateway keeps the new
		// password for the rest of the run.
		assertEquals("new1003", SessionManager.getInstance().getPassword());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		login("C1001", "pw1001");
		ConnectionManager.getInstance().logout();
		assertEquals("logout started", events.poll());
		assertEquals("logout success", events.poll());
		// Null here shows that logout fired nothing beyond those two events.
		assertNull(events.poll());
		AccountUtils.requestPortfolio("");
		assertEquals("NO_SESSION", next(ErrorInfo.class).getCode());
	}

	@Test
	public void secondLoginElsewhereEndsTheFirst() throws Exception {
		login("C1002", "pw1002");
		// Sending a second LoginRequest for C1002 through exchange ends the first session. That
		// session's next request then yields session expired, logged out and a DUPLICATE_LOGIN
		// error, in that order.
		ConnectionManager.getInstance().exchange(new LoginRequest("C1002", "pw1002", false, null, null));
		AccountUtils.requestPortfolio("");
		assertEquals("session expired", next(String.class));
		assertEquals("logged out", next(String.class));
		assertEquals("DUPLICATE_LOGIN", next(ErrorInfo.class).getCode());
		assertTrue(ConnectionManager.getInstance().isDuplicateLogin());
		// The duplicate-login flag lives on the ConnectionManager singleton, so it is cleared here
		// for later tests.
		ConnectionManager.getInstance().clearDuplicateLogin();
	}

	/** Puts every callback into the queue: the reply it carries, or the event's name. */
	private final class Listener implements AccountListener, AyersLoginListener, AyersLoginResponseListener,
			ResponseListener, AyersConnectionListener, AyersSessionListener, TradeListener {
		/**
		 * Replies are queued as their own objects and bare events as strings, so tests can match
		 * either with next(type) or with equals.
		 */
		@Override public void onHoldings(QuoteBatch holdings) { events.add(holdings); }
		@Override public void onPlaceOrderResponse(TradeInfo tradeInfo) { events.add(tradeInfo); }
		@Override public void onOrderList(ArrayList<OrderRecord> orders) { events.add(orders); }
		@Override public void onOrderDetail(OrderRecord order) { events.add(order); }
		@Override public void onStatus(ClientTradingStatusResponse status) { events.add(status); }
		@Override public void onError(ErrorInfo error) { events.add(error); }
		@Override public void onLoginStarted() { events.add("started"); }
		@Override public void onLoginSuccess() { events.add("success"); }
		@Override public void onLoginFailed() { events.add("failed"); }
		@Override public void onLoginError(ErrorInfo error) { events.add(error); }
		@Override public void onAuthenticationFailed() { events.add("authentication failed"); }
		@Override public void onLogoutStarted() { events.add("logout started"); }
		@Override public void onLogoutSuccess() { events.add("logout success"); }
		@Override public void onLoginResponse(ClientTradingLoginAuthenResponse response) { events.add(response); }
		@Override public void onResponse(LoginResponse response) { events.add(response); }
		@Override public void onConnected() { events.add("connected"); }
		@Override public void onDisconnected() { events.add("disconnected"); }
		@Override public void onConnectionFailed() { events.add("connection failed"); }
		@Override public void onConnectionLost() { events.add("connection lost"); }
		@Override public void onSessionExpired() { events.add("session expired"); }
		@Override public void onSessionReset() { events.add("session reset"); }
		@Override public void onTradeDisconnected() { events.add("trade disconnected"); }
		@Override public void onSessionTimeout() { events.add("session timeout"); }
		@Override public void onLoggedOut() { events.add("logged out"); }
	}
}
