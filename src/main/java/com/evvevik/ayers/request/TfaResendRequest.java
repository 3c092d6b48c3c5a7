/*
 * Sends only the envelope for 1105: message code, the session id current at construction, and the
 * language, with an empty body.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;

/**
 * Two-factor code resend, 1105: the gateway sends the session a new one-time code; the old one
 * stops working.
 */
public final class TfaResendRequest extends BaseRequest {

	public TfaResendRequest() {
		super((short) 1105, SessionManager.getInstance().getSessionId());
		super.build();
	}

	@Override
	protected final void buildBody() {
	}
}
