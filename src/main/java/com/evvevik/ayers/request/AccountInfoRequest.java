/*
 * Builds the 1501 request with the session id current at construction, then appends the broker id,
 * login id and package name as its body.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * Account information, 1501: the services the logged-in account subscribes to and its ids on
 * the quote and news servers.
 */
public final class AccountInfoRequest extends BaseRequest {

	private final int brokerId;
	private final String loginId;
	private final String packageName;

	public AccountInfoRequest(int brokerId, String loginId, String packageName) {
		super((short) 1501, SessionManager.getInstance().getSessionId());
		this.brokerId = brokerId;
		this.loginId = loginId;
		this.packageName = packageName;
		// Called after the fields are set, since buildBody reads them.
		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<broker_id>" + brokerId + "</broker_id>";
		// Text fields are escaped for XML; the numeric broker id needs no escaping.
		super.content += "<login_id>" + HtmlEscaper.escape(loginId) + "</login_id>";
		super.content += "<package_name>" + HtmlEscaper.escape(packageName) + "</package_name>";
	}
}
