/*
 * Builds a request whose body is a single escaped input_channel element holding the constructor
 * argument. The value is stored before build() is called.
 */
package com.evvevik.ayers.request;

import com.evvevik.ayers.protocol.BaseRequest;
import com.evvevik.ayers.session.SessionManager;
import com.evvevik.ayers.text.HtmlEscaper;

/**
 * <p>Title: InputChannelRequest</p>
 *
 */

public final class InputChannelRequest extends BaseRequest {

	private String inputChannel = null;

	public InputChannelRequest(String inputChannel) {
		super((short) 1402, SessionManager.getInstance().getSessionId());

		this.inputChannel = inputChannel;

		super.build();
	}

	@Override
	protected final void buildBody() {
		super.content += "<input_channel>" + HtmlEscaper.escape(inputChannel) + "</input_channel>";
	}
}
