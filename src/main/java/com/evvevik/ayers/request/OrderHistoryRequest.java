/*
 * Builds an order-history query body from session credentials plus optional filters. The
 * no-argument constructor calls build() directly. The body holds the account code, the password
 * while withPassword is true, and each filter element only when its field is non-null.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: OrderHistoryRequest</p>
 *
 */

public final class OrderHistoryRequest extends BaseRequest {

	private boolean withPassword = true;

	private String inputChannel = null;
	private String orderStatus = null;
	private String fromTradeDate = null;
	private String toTradeDate = null;

	public OrderHistoryRequest() {
		super((short) 1304, SessionManager.getInstance().getSessionId());
		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
		if (withPassword) {
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}
		// Filters are appended in a fixed order: input channel, status, from date, to date. A null
		// filter is left out rather than sent as an empty element.
		if (inputChannel != null) {
			super.content += "<input_channel>" + HtmlEscaper.escape(inputChannel) + "</input_channel>";
		}
		if (orderStatus != null) {
			super.content += "<order_status>" + HtmlEscaper.escape(orderStatus) + "</order_status>";
		}
		if (fromTradeDate != null) {
			super.content += "<from_trade_date>" + HtmlEscaper.escape(fromTradeDate) + "</from_trade_date>";
		}
		if (toTradeDate != null) {
			super.content += "<to_trade_date>" + HtmlEscaper.escape(toTradeDate) + "</to_trade_date>";
		}
	}
}
