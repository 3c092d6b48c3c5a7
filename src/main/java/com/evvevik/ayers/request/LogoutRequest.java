/*
 * Builds a request with an empty body: only the fixed code and the current session id go to
 * BaseRequest before build() is called.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;

/**
 * <p>Title: LogoutRequest</p>
 *
 */

public final class LogoutRequest extends BaseRequest {

	public LogoutRequest() {
		super((short) 1102, SessionManager.getInstance().getSessionId());

		super.build();
	}

	@Override
	protected final void buildBody() {
	}
}
