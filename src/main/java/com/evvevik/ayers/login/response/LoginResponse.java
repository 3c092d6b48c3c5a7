/*
 * Parses one gateway reply with SAX inside the constructor, so everything is ready once
 * construction returns. startElement opens a text buffer for each plain element and characters
 * fills it. endElement then files that text into the current record map or into the top-level
 * fields, and record tags open and close those maps. The envelope's type and msgnum go through the
 * base class's parseMessageAttributes, while session_id and token_prefix are kept here.
 */
package com.evvevik.ayers.login.response;

import com.evvevik.ayers.login.XmlResponseBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Any reply of the trading gateway, read as it is: the envelope
 * {@code <message type="response|error" msgnum=".." session_id=".." token_prefix="..">}, the text
 * of each element under it, and each repeated {@code <record>} as its own name-to-text map.
 * The reply's text for the user is its msg element.
 */
public class LoginResponse extends XmlResponseBase {

	/**
	 * Top-level element texts by element name; a name that appears twice keeps its last text,
	 * since put overwrites.
	 */
	private final HashMap<String, String> fields = new HashMap<String, String>();
	private final ArrayList<HashMap<String, String>> records = new ArrayList<HashMap<String, String>>();
	/**
	 * Non-null only between a record's start and end tags; endElement uses it to send texts into
	 * that record instead of fields.
	 */
	private HashMap<String, String> record = null;
	/**
	 * Buffer of the element now open; null between elements, so text outside any open buffer is
	 * dropped.
	 */
	private StringBuilder text = null;
	private String sessionId = "";
	private String tokenPrefix = "";

	/**
	 * Parses at once. A reply that does not parse leaves the type empty.
	 */
	public LoginResponse(InputSource is) {
		super(is);
		// A failed parse leaves responseType empty, so isError and isReply both return false and
		// callers treat the text as no reply.
		try { parse(); }
		catch (IOException e) { responseType = ""; }
		catch (SAXException e) { responseType = ""; }
	}

	@Override
	public void initTagMap() {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (localName.equals("message")) {
			parseMessageAttributes(uri, attributes);
			// Missing attributes become "" so these getters never return null.
			sessionId = valueOf(attributes.getValue("session_id"));
			tokenPrefix = valueOf(attributes.getValue("token_prefix"));
		} else if (localName.equals("record")) {
			record = new HashMap<String, String>();
		} else {
			// Any other element opens a fresh buffer, replacing one still open.
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("record")) {
			records.add(record);
			record = null;
		} else if (text != null) {
			(record != null ? record : fields).put(localName, text.toString());
			text = null;
		}
	}

	private static String valueOf(String value) {
		return value == null ? "" : value;
	}

	public boolean isError() {
		return "error".equals(responseType);
	}

	/** True for a response or an error; false when the text was no reply at all. */
	public boolean isReply() {
		return isError() || "response".equals(responseType);
	}

	/** The message code, or 0 when there is none. */
	public int getMsgNum() {
		try {
			// responseMsgNum comes from the base class; a missing or non-numeric value gives 0,
			// which matches no case in AccountManager.dispatch.
			return Integer.parseInt(responseMsgNum);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getTokenPrefix() {
		return tokenPrefix;
	}

	/** Text of a top-level element, "" when absent. */
	public String getField(String name) {
		return valueOf(fields.get(name));
	}

	public String getMessage() {
		return getField("msg");
	}

	public ArrayList<HashMap<String, String>> getRecords() {
		// Returns the list itself in document order, so callers share one list.
		return records;
	}
}
