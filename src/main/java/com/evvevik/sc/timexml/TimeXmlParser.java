package com.evvevik.sc.timexml;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.evvevik.sc.timestamp.TimeRecord;

/**
 * XML parser for the timestamp system.
 * 
 * 
 */
public final class TimeXmlParser {

	/**
	 * The singleton instance of this time XML parser.
	 */
	private static final TimeXmlParser instance = new TimeXmlParser();

	/**
	 * The XML reader handler of this time XML parser.
	 */
	private TimeHandler handler = null;

	/***************************************************************************
	 * TimeHandler
	 **************************************************************************/
	private final class TimeHandler extends DefaultHandler {
		/**
		 * Member object that keeps the information of the reading parsed.
		 */
		TimeRecord record = null;

		/**
		 * Store text data.
		 */
		String text = null;

		/**
		 * One handler instance serves every parse, so its record and text survive from one
		 * document to the next.
		 */
		private TimeHandler() {
			super();
		}

		/**
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
		 *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
		 */
		@Override
		public void startElement(final String uri, final String localName,
				final String qName, final Attributes attributes)
				throws SAXException {
			// Each element collects its own text, so an empty one does not take the last one's.
			text = "";
			// A new Time element starts a fresh record, so values from an earlier document are not
			// mixed into it.
			if ("Time".equals(qName)) {
				record = new TimeRecord();
			}
		}

		/**
		 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
		 *      java.lang.String, java.lang.String)
		 */
		@Override
		public void endElement(final String uri, final String localName,
				final String qName) throws SAXException {
			if ("Time".equals(qName)) {
				// do nothing
			} else if ("DateTime".equals(qName)) {
				// Before any Time element has been seen, record is null and child values are
				// dropped.
				if (record != null && text != null) {
					record.setDateTime(text);
				}
			} else if ("TimeMillis".equals(qName)) {
				if (record != null && text != null) {
					record.setTimeStamp(text);
				}
			} else if ("IP".equals(qName)) {
				if (record != null && text != null) {
					record.setIp(text);
				}
			}
		}

		/**
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		@Override
		public void characters(final char[] ch, final int start,
				final int length) throws SAXException {
			// The parser may hand an element's text over in several calls; endElement reads the
			// whole of it for DateTime, TimeMillis and IP.
			text += new String(ch, start, length);
		}

		/**
		 * Method called by the XML parser to get the {@link TimeRecord} object
		 * that contains the information of the parsed data.
		 * 
		 * @return the {@link TimeRecord} object that contains the information
		 *         of the parsed data
		 */
		public TimeRecord getRecord() {
			return record;
		}
	}

	/***************************************************************************
	 * TimeXmlParser
	 **************************************************************************/
	private TimeXmlParser() {
		// Parsing state lives in this single handler, so concurrent parse calls on the singleton
		// share it.
		handler = new TimeHandler();
	}

	/**
	 * Method called to get the singleton instance of {@link TimeXmlParser}.
	 * 
	 * @return The singleton instance of {@link TimeXmlParser}
	 */
	public static TimeXmlParser getInstance() {
		return instance;
	}

	/**
	 * Method called to parse the XML found at the given URI.
	 * 
	 * @param uri
	 *            the URI of the XML content
	 */
	public void parse(final String uri) {
		// A new factory and parser are created on every call; only the handler is kept.
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		// Refuse external entities where the parser supports it.
		try {
			// Any failure to set either feature is ignored, and parsing goes on with the parser's
			// defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// feature not supported by this parser
		}
		SAXParser parser = null;
		try {
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		// A null argument or a failed parser creation skips parsing, and getTimeInfo keeps
		// returning the previous record.
		if (parser != null && uri != null) {
			try {
				// The string is read as a URI to fetch, not as XML text; an error is printed and
				// drops the record, so getTimeInfo returns null.
				parser.parse(uri, handler);
			} catch (SAXException e) {
				e.printStackTrace();
				handler.record = null;
			} catch (IOException e) {
				e.printStackTrace();
				handler.record = null;
			}
		}
	}

	/**
	 * Method called to get the parsed data.
	 * 
	 * @return the parsed data
	 */
	public TimeRecord getTimeInfo() {
		// Null until a document with a Time element has been parsed, and after a failed parse.
		return handler.getRecord();
	}
}
