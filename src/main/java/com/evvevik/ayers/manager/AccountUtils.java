/*
 * Static shortcuts that each pass a request factory to ConnectionManager.submit, so the request is
 * built on the trading worker rather than in the caller. Building late means it takes the session
 * id and language current when its turn comes. None of these reports a result directly; replies
 * and errors arrive through AccountManager's listeners.
 */
package com.evvevik.ayers.manager;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.request.AmendOrderRequest;
import com.evvevik.ayers.request.CancelOrderRequest;
import com.evvevik.ayers.request.ChangePasswordRequest;
import com.evvevik.ayers.request.OrderDetailRequest;
import com.evvevik.ayers.request.OrderHistoryRequest;
import com.evvevik.ayers.request.PlaceOrderRequest;
import com.evvevik.ayers.request.PortfolioRequest;
import com.evvevik.ayers.request.SessionTokenRequest;
import com.evvevik.ayers.session.SessionManager;

import java.util.function.Supplier;

/**
 * The account requests the screens make. Each returns at once; the request is made and sent on
 * the trading worker thread, and the reply reaches the AccountListeners of AccountManager.
 */
public final class AccountUtils {

	private static final AccountUtils instance = new AccountUtils();

	public static AccountUtils getInstance() {
		return instance;
	}

	/**
	 * No step runs on acceptance; submit skips a null onAccepted.
	 */
	private static void send(Supplier<BaseRequest> request) {
		ConnectionManager.getInstance().submit(request, null);
	}

	/** Holdings, 1301; showZeroQty "Y" also lists products held at zero. */
	public static void requestPortfolio(String showZeroQty) {
		send(() -> new PortfolioRequest(showZeroQty));
	}

	/** Places an order, 1201; price is ignored for order type "A". */
	public static void submitOrder(boolean isBuy, String exchangeCode, String productCode, String orderType, float price, int qty, String reference, String reference1) {
		send(() -> new PlaceOrderRequest(isBuy, exchangeCode, productCode, orderType, price, qty, reference, reference1));
	}

	/** Amends an open order, 1202; a price of 0 or less keeps the price. */
	public static void amendOrder(String orderNo, float price, int qty, String reference) {
		send(() -> new AmendOrderRequest(orderNo, price, qty, reference));
	}

	/** Cancels an open order, 1203. */
	public static void cancelOrder(String orderNo, String reference) {
		send(() -> new CancelOrderRequest(orderNo, reference));
	}

	/** The account's orders, 1304. */
	public static void requestOrderHistory() {
		send(() -> new OrderHistoryRequest());
	}

	/** One order, 1303. */
	public static void requestOrderDetail(String orderNo) {
		send(() -> new OrderDetailRequest(orderNo));
	}

	/** Account status, 1103, proving the session by its token prefix and a fresh seed. */
	public static void requestStatus() {
		// The seed is the current time in milliseconds as text, so each status request carries a
		// different one; the account code is read when the worker builds the request.
		send(() -> new SessionTokenRequest(SessionManager.getInstance().getClientAccCode(), String.valueOf(System.currentTimeMillis())));
	}

	/** Changes the password, 1401; once the gateway accepts, later requests carry the new one. */
	public static void changePassword(final String oldPassword, final String newPassword) {
		// The new password is stored only in the onAccepted step, which submit runs after a reply
		// that is not an error; a refused or unsent request keeps the old one.
		ConnectionManager.getInstance().submit(() -> new ChangePasswordRequest(oldPassword, newPassword),
				() -> SessionManager.getInstance().setPassword(newPassword));
	}
}
