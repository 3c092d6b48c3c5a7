/*
 * Static DOM helpers shared by the push reply classes. Those classes walk a parsed root's child
 * elements and switch on the field that each tag names.
 */
package com.evvevik.push.data;

import com.evvevik.core.common.base.exception.ParseException;
import com.evvevik.quote.QuoteField;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the push server's XML replies. Each element is named after a {@link QuoteField}; a
 * reply is a Root element whose children are values or records of values.
 */
public final class PushXml {

	private PushXml() {
	}

	/**
	 * Parses a reply and returns its root element.
	 */
	public static Element parse(final InputStream in) throws ParseException {
		try {
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Entity references stay as reference nodes rather than being replaced by their
			// expansion.
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			// Every failure, whether malformed XML or a stream error, becomes ParseException; a
			// null message turns into the text "null".
			throw new ParseException(String.valueOf(e.getMessage()));
		}
	}

	/**
	 * The child elements of an element, in document order.
	 */
	public static List<Element> children(final Element parent) {
		final List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Text, comment and other non-element nodes are skipped.
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/**
	 * The field an element stands for; NULL for a name that is no field.
	 */
	public static QuoteField field(final Element e) {
		final QuoteField f = QuoteField.BY_NAME.get(e.getTagName());
		// Returning NULL instead of null lets callers switch on the result, since a switch on a
		// null enum throws NullPointerException.
		return f == null ? QuoteField.NULL : f;
	}

	/**
	 * The element's text as a number; 0 when it is empty.
	 */
	public static double number(final Element e) {
		final String text = e.getTextContent().trim();
		// Whitespace is trimmed, so " 12.5 " gives 12.5 and blank text gives 0; other non-numeric
		// text throws NumberFormatException.
		return text.length() == 0 ? 0 : Double.parseDouble(text);
	}
}
