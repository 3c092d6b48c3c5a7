/*
 * Builds a trade-list query body: the session's account code, its password while withPassword is
 * true, and an optional input_channel element. The channel comes from the constructor argument and
 * is stored before build() is called.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: TradeListRequest</p>
 *
 */

public final class TradeListRequest extends BaseRequest {

	private boolean withPassword = true;

	private String inputChannel = null;

	public TradeListRequest(String inputChannel) {
		super((short) 1302, SessionManager.getInstance().getSessionId());

		this.inputChannel = inputChannel;

		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
		if (withPassword) {
			super.content += "<password>" + HtmlEscaper.escape(SessionManager.getInstance().getPassword()) + "</password>";
		}
		// Passing null leaves the input_channel element out; the credentials are still sent.
		if (inputChannel != null) {
			super.content += "<input_channel>" + HtmlEscaper.escape(inputChannel) + "</input_channel>";
		}
	}
}
