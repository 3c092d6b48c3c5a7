/*
 * Builds the body of a cancel-order request. The constructor stores the order number and reference
 * and then calls build(). buildBody() appends the session's account code and password, then the
 * escaped order number and reference.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: CancelOrderRequest</p>
 *
 */

public final class CancelOrderRequest extends BaseRequest {

	private String orderNo = null;
	private String reference = null;

	private boolean withCredentials = true;

	public CancelOrderRequest(String orderNo, String reference) {
		super((short) 1203, SessionManager.getInstance().getSessionId());

		this.orderNo = orderNo;
		this.reference = reference;

		super.build();
	}

	@Override
	protected final void buildBody() {
		// Credentials are read from the SessionManager singleton when buildBody() runs, not taken
		// from constructor arguments.
		if (withCredentials) {
			super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}

		super.content += "<order_no>" + HtmlEscaper.escape(orderNo) + "</order_no>";
		super.content += "<reference>" + HtmlEscaper.escape(reference) + "</reference>";
	}
}
