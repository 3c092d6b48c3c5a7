/*
 * Builds a password-change request body from four values: the static type, the session's account
 * code, and the escaped old and new passwords. The constructor stores both passwords before it
 * calls build().
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: ChangePasswordRequest</p>
 *
 */

public final class ChangePasswordRequest extends BaseRequest {

	/**
	 * This field is static, so every instance shares it. Unlike the other values, buildBody()
	 * writes it without passing it through HtmlEscaper.
	 */
	private static String type = "INTERNET";

	private String oldPassword = null;
	private String newPassword = null;

	public ChangePasswordRequest(String oldPassword, String newPassword) {
		super((short) 1401, SessionManager.getInstance().getSessionId());
		this.oldPassword = oldPassword;
		this.newPassword = newPassword;
		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<type>" + type + "</type>";
		super.content += "<client_acc_code>" + HtmlEscaper.escape(SessionManager.getInstance().getClientAccCode()) + "</client_acc_code>";
		super.content += "<old_pwd>" + HtmlEscaper.escape(oldPassword) + "</old_pwd>";
		super.content += "<new_pwd>" + HtmlEscaper.escape(newPassword) + "</new_pwd>";
	}
}
