/*
 * Builds the 1104 request for the current session with the entered code as its only element.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * Two-factor code check, 1104: the one-time code (mail or SMS) or the software token the user
 * entered for the session.
 */
public final class TfaVerifyRequest extends BaseRequest {

	private final String authCode;

	public TfaVerifyRequest(String authCode) {
		super((short) 1104, SessionManager.getInstance().getSessionId());
		this.authCode = authCode;
		super.build();
	}

	@Override
	protected final void buildBody() {
		// The code is escaped, so characters such as < or & in it cannot break the XML.
		super.content += "<auth_code>" + HtmlEscaper.escape(authCode) + "</auth_code>";
	}
}
