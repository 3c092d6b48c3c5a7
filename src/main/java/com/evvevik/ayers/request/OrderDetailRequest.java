/*
 * Builds an order-detail query body: a lookup key chosen by lookupBy, followed by the session's
 * account code and password.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: OrderDetailRequest</p>
 *
 */

public final class OrderDetailRequest extends BaseRequest {

	private String orderNo = null;
	private String reference = null;
	/**
	 * Selects the key element: 1 writes order_no, 2 writes reference, and any other value writes
	 * no key. The only constructor sets it to 1.
	 */
	private int lookupBy = -1;

	private boolean withPassword = true;

	public OrderDetailRequest(String orderNo) {
		super((short) 1303, SessionManager.getInstance().getSessionId());

		this.orderNo = orderNo;

		lookupBy = 1;

		super.build();
	}

	@Override
	protected final void buildBody() {
		switch (lookupBy) {
		case 1:
			super.content += "<order_no>" + HtmlEscaper.escape(orderNo) + "</order_no>";
			break;
		case 2:
			super.content += "<reference>" + HtmlEscaper.escape(reference) + "</reference>";
			break;
		default:
			break;
		}
		// The account code is written whichever key was chosen, and it comes after the key.
		super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
		if (withPassword) {
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}
	}
}
