/*
 * Builds a session-token request body from an account code supplied by the caller. The token is
 * formed from SessionManager's token prefix followed by the given seed.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: SessionTokenRequest</p>
 *
 */

public final class SessionTokenRequest extends BaseRequest {

	private String clientAccCode = null;
	private String tokenSeed = null;
	private String sessionId = null;

	public SessionTokenRequest(String clientAccCode, String tokenSeed) {
		super((short) 1103, SessionManager.getInstance().getSessionId());
		this.clientAccCode = clientAccCode;
		this.tokenSeed = tokenSeed;
		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<client_acc_code>" + HtmlEscaper.escape(clientAccCode) + "</client_acc_code>";
		// Prefix and seed are joined before escaping, so prefix AB and seed 123 give
		// <token>AB123</token>. A null seed is joined as the text null.
		super.content += "<token>" + HtmlEscaper.escape(SessionManager.getInstance().getTokenPrefix()+tokenSeed) + "</token>";
		if (sessionId != null) {
			super.content += "<session_id>" + HtmlEscaper.escape(sessionId) + "</session_id>";
		}
	}
}
