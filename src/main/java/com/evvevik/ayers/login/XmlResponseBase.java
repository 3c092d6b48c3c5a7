/*
 * SAX template. parse builds the tag map through initTagMap, makes a namespace-aware reader with
 * this object as its content handler, and runs it over the stored source, so all results land in
 * subclass fields during the callbacks. A subclass calls parseMessageAttributes on the message
 * element.
 */
package com.evvevik.ayers.login;

import com.evvevik.ayers.xml.XmlTagName;
import com.evvevik.util.NullEntityResolver;

import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base of the trading reply parsers. The constructor only keeps the source; a subclass sets its
 * fields, then calls parse(), which feeds the reply through the subclass's SAX callbacks.
 */
public abstract class XmlResponseBase extends DefaultHandler {

	/** The message code the subclass reads. */
	protected int xmlCode;
	protected XmlTagName currentTag;
	/**
	 * Null until initTagMap, which parse always runs before reading, so the callbacks may use it.
	 */
	protected HashMap<String, XmlTagName> tagMap = null;
	/** The envelope's type ("response" or "error") and msgnum, set by parseMessageAttributes. */
	protected String responseType = "";
	protected String responseMsgNum = "";

	private final InputSource source;

	public XmlResponseBase(InputSource is) {
		source = is;
	}

	public abstract void initTagMap();

	/**
	 * Parses namespace-aware, so localName carries the element name; entities resolve to nothing.
	 */
	protected void parse() throws IOException, SAXException {
		initTagMap();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XMLReader reader;
		try {
			reader = factory.newSAXParser().getXMLReader();
		} catch (ParserConfigurationException e) {
			// Wrapped so that parse throws only IOException and SAXException.
			throw new SAXException(e);
		}
		// The subclass instance itself receives the element callbacks.
		reader.setContentHandler(this);
		reader.setEntityResolver(new NullEntityResolver());
		reader.parse(source);
	}

	/**
	 * Reads the envelope attributes of the message element.
	 */
	protected void parseMessageAttributes(String uri, Attributes attributes) {
		// SAX returns null for a missing attribute, so these fields can become null instead of "".
		responseType = attributes.getValue("type");
		responseMsgNum = attributes.getValue("msgnum");
	}
}
