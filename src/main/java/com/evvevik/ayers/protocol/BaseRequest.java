/*
 * Holds the message code and session id fixed at construction and assembles the request line in
 * build. The subclass appends its elements to content, then build wraps them in the envelope with
 * the language current at that moment.
 */
package com.evvevik.ayers.protocol;

import com.evvevik.ayers.session.LoginSettings;

/**
 * A trading request: one line of XML, the body built by the subclass inside the envelope
 * {@code <message type="request" msgnum=".." session_id=".." lang="..">body</message>}.
 */
public abstract class BaseRequest {

	private final short code;
	private final String sessionId;

	/**
	 * The text built so far. Subclasses append their elements to it in buildBody().
	 */
	protected String content = "";

	protected BaseRequest(short code, String sessionId) {
		this.code = code;
		// A null session id becomes "", so the envelope and sessionEnded's checks always see a
		// string.
		this.sessionId = sessionId == null ? "" : sessionId;
	}

	/**
	 * Builds the body and wraps it in the envelope. Called last in each subclass constructor.
	 */
	protected void build() {
		// Reset first, so a second build starts over instead of wrapping the old envelope.
		content = "";
		// Subclass fields must already be set when build is called, because buildBody reads them
		// here.
		buildBody();
		content = "<message type=\"request\" msgnum=\"" + code + "\" session_id=\"" + sessionId
				+ "\" lang=\"" + LoginSettings.getInstance().getLanguageCode() + "\">" + content + "</message>";
	}

	protected abstract void buildBody();

	public short getCode() {
		return code;
	}

	/** The session the request was made in, "" before login. */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * The finished request line, without the line end.
	 */
	public String getContent() {
		return content;
	}
}
