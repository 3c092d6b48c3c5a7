/*
 * Builds a login request body from credentials passed to the constructor; SessionManager supplies
 * only the session id given to BaseRequest. Both constructors store their arguments and then call
 * build(). The second constructor also sets ipAddress, which adds an ip_address element.
 * buildBody() always writes the type, account code, password, log flag and remark, then adds each
 * optional element only when its field is non-null.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: LoginRequest</p>
 *
 */

public final class LoginRequest extends BaseRequest {

	/**
	 * Used when type is null, so new LoginRequest(code, pwd, false, null, null) sends
	 * <type>INTERNET</type>.
	 */
	private static String defaultType = "INTERNET";

	private String clientAccCode = null;
	private String password = null;
	private boolean logLogin = false;
	private String logLoginRemark = null;
	private String type = null;
	private String ipAddress = null;
	private String secondPwdQuestionCode = null;
	private String secondPwd = null;
	private String sessionId = null;

	public LoginRequest(String clientAccCode, String password, boolean logLogin, String logLoginRemark, String type) {
		super((short) 1101, SessionManager.getInstance().getSessionId());

		this.clientAccCode = clientAccCode;
		this.password = password;
		this.logLogin = logLogin;
		this.logLoginRemark = logLoginRemark;
		this.type = type;

		super.build();
	}

	public LoginRequest(String clientAccCode, String password, boolean logLogin, String logLoginRemark, String type, String ipAddress) {
		super((short) 1101, SessionManager.getInstance().getSessionId());

		this.clientAccCode = clientAccCode;
		this.password = password;
		this.logLogin = logLogin;
		this.logLoginRemark = logLoginRemark;
		this.type = type;
		this.ipAddress = ipAddress;

		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<type>" + HtmlEscaper.escape(type != null ? type : defaultType) + "</type>";
		super.content += "<client_acc_code>" + HtmlEscaper.escape(clientAccCode) + "</client_acc_code>";
		super.content += "<pwd>" + HtmlEscaper.escape(password) + "</pwd>";
		// The flag is sent as Y when true and as an empty element when false. A null remark
		// likewise becomes an empty log_login_remark element instead of being escaped.
		super.content += "<log_login>" + (logLogin ? "Y" : "") + "</log_login>";
		super.content += "<log_login_remark>" + (logLoginRemark == null ? "" : HtmlEscaper.escape(logLoginRemark)) + "</log_login_remark>";
		if (ipAddress != null) {
			super.content += "<ip_address>" + HtmlEscaper.escape(ipAddress) + "</ip_address>";
		}
		if (secondPwdQuestionCode != null) {
			super.content += "<second_pwd_question_code>" + HtmlEscaper.escape(secondPwdQuestionCode) + "</second_pwd_question_code>";
		}
		if (secondPwd != null) {
			super.content += "<second_pwd>" + HtmlEscaper.escape(secondPwd) + "</second_pwd>";
		}
		if (sessionId != null) {
			super.content += "<session_id>" + HtmlEscaper.escape(sessionId) + "</session_id>";
		}
	}
}
