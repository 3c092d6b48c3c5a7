/*
 * Builds the body of an order-amendment request as XML-style elements on top of BaseRequest, which
 * is given a fixed short code and the SessionManager's current session id. The constructor stores
 * the order number, price, quantity and reference, and calls build() only after that. buildBody()
 * appends the session's account code and password, then the order fields, and passes each string
 * through HtmlEscaper.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: AmendOrderRequest</p>
 *
 */

public final class AmendOrderRequest extends BaseRequest {

	private String orderNo = null;
	/**
	 * A price of zero or less, such as this default of -1, leaves the price element out of the
	 * body.
	 */
	private float price = -1;
	private long quantity = -1;
	private String reference = null;
	private String enablePriceWarning = null;
	private String enableApprovalWarning = null;
	private String inputChannel = null;

	private boolean withPassword = true;

	public AmendOrderRequest(String orderNo, float price, long quantity, String reference) {
		super((short) 1202, SessionManager.getInstance().getSessionId());

		this.orderNo = orderNo;
		this.price = price;
		this.quantity = quantity;
		this.reference = reference;

		super.build();
	}

	@Override
	protected final void buildBody() {
		if (withPassword) {
			super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}

		super.content += "<order_no>" + HtmlEscaper.escape(orderNo) + "</order_no>";
		// Concatenation formats the float with Float.toString, so 12.5f gives <price>12.5</price>
		// and 100f gives <price>100.0</price>. A caller passing 0 or -1 keeps the current price
		// out of the request.
		if (price > 0) {
			super.content += "<price>" + price + "</price>";
		}
		super.content += "<qty>" + quantity  + "</qty>";
		super.content += "<reference>" + HtmlEscaper.escape(reference) + "</reference>";
		if (enablePriceWarning != null) {
			super.content += "<enable_price_warning>" + HtmlEscaper.escape(enablePriceWarning) + "</enable_price_warning>";
		}
		if (enableApprovalWarning != null) {
			super.content += "<enable_approval_warning>" + HtmlEscaper.escape(enableApprovalWarning) + "</enable_approval_warning>";
		}
		if (inputChannel != null) {
			super.content += "<input_channel>" + HtmlEscaper.escape(inputChannel) + "</input_channel>";
		}
	}
}
