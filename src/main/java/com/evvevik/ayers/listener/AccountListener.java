package com.evvevik.ayers.listener;

import com.evvevik.ayers.login.model.OrderRecord;
import com.evvevik.ayers.login.response.ClientTradingStatusResponse;
import com.evvevik.ayers.login.response.ErrorInfo;
import com.evvevik.ayers.login.response.QuoteBatch;
import com.evvevik.ayers.login.response.TradeInfo;

import java.util.ArrayList;

/**
 * Receives the account replies of the trading gateway, on the trading worker thread. Each screen
 * overrides the replies it shows.
 */
public interface AccountListener {

	/** Holdings (1301). */
	default void onHoldings(QuoteBatch holdings) {
	}

	/** Result of placing, amending or cancelling an order (1201-1203). */
	default void onPlaceOrderResponse(TradeInfo tradeInfo) {
	}

	/** The account's orders (1304). */
	default void onOrderList(ArrayList<OrderRecord> orders) {
	}

	/** One order (1303). */
	default void onOrderDetail(OrderRecord order) {
	}

	/** Account status (1103). */
	default void onStatus(ClientTradingStatusResponse status) {
	}

	/** The gateway refused a request. */
	default void onError(ErrorInfo error) {
	}
}
