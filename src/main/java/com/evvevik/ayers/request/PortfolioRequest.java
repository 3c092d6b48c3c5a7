/*
 * Builds a portfolio query body: the session's account code, its password while withPassword is
 * true, and a show_zero_qty element carrying the constructor argument.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: PortfolioRequest</p>
 *
 */

public final class PortfolioRequest extends BaseRequest {

	private boolean withPassword = true;

	private String showZeroQty = null;

	public PortfolioRequest(String showZeroQty) {
		super((short) 1301, SessionManager.getInstance().getSessionId());

		this.showZeroQty = showZeroQty;

		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
		if (withPassword) {
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}
		// A null showZeroQty leaves the element out. Any other string, including an empty one, is
		// escaped and sent.
		if (showZeroQty != null) {
			super.content += "<show_zero_qty>" + HtmlEscaper.escape(showZeroQty) + "</show_zero_qty>";
		}
	}
}
