/*
 * Holds a quote message as ordered Root attributes, a map of top-level fields and a list of Row
 * messages, and converts it to and from one line of XML. encode writes attributes in insertion
 * order and fields in QuoteField declaration order, escaping four characters. decode splits the
 * line into tokens with two regular expressions and rebuilds the same structure.
 */
package com.evvevik.quote;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One message between the quote clients and the quote server, sent as one line of XML, e.g.
 * {@code <Root kind="Quote" widget="3"><ID>100001</ID><Last>19501</Last></Root>}. The Root
 * attributes name the kind of message and carry the request parameters; the quote values are
 * elements named as in {@link QuoteField}, at the top level or inside one Row element per item.
 */
public final class QuoteMessage {

	/**
	 * Each match is either a tag or a run of text. For a tag, group 1 is a closing slash, group 2
	 * the name, group 3 the attributes and group 4 a self-closing slash; group 5 is text.
	 */
	private static final Pattern TOKEN = Pattern.compile("<(/?)(\\w+)((?:\\s+\\w+=\"[^\"]*\")*)\\s*(/?)>|([^<]+)");
	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	/**
	 * EnumMap keeps fields in QuoteField declaration order, so encode's element order does not
	 * depend on the order of put calls.
	 */
	private final EnumMap<QuoteField, String> fields = new EnumMap<QuoteField, String>(QuoteField.class);
	private final ArrayList<QuoteMessage> rows = new ArrayList<QuoteMessage>();

	/**
	 * @param kind kind of message, e.g. "Subscribe" or "Quote"; null for a Row.
	 */
	public QuoteMessage(String kind) {
		setAttribute("kind", kind);
	}

	public String getKind() {
		return attributes.get("kind");
	}

	/**
	 * Sets a parameter; a null value leaves it out and an Iterable is joined with commas.
	 */
	public QuoteMessage setAttribute(String name, Object value) {
		// A list of "600000" and "000001" becomes "600000,000001".
		if (value instanceof Iterable) {
			StringBuilder joined = new StringBuilder();
			for (Object item : (Iterable<?>) value)
				joined.append(joined.length() > 0 ? "," : "").append(item);
			value = joined;
		}
		if (value != null)
			attributes.put(name, value.toString());
		return this;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/**
	 * @return the parameter as a number, or missing when it is absent or not a number.
	 */
	public int getIntAttribute(String name, int missing) {
		try {
			// Integer.parseInt throws NumberFormatException for null as well as for bad text, so
			// one catch covers both.
			return Integer.parseInt(attributes.get(name));
		} catch (NumberFormatException e) {
			return missing;
		}
	}

	public QuoteMessage put(QuoteField field, Object value) {
		if (value != null)
			fields.put(field, value.toString());
		return this;
	}

	/**
	 * @return the field's text, or null when the message has no such element.
	 */
	public String get(QuoteField field) {
		return fields.get(field);
	}

	/**
	 * @return the field as a number, or missing when it is absent or not a number.
	 */
	public float getFloat(QuoteField field, float missing) {
		try {
			// Float.parseFloat throws NullPointerException for a missing field, which is why
			// RuntimeException is caught rather than NumberFormatException alone.
			return Float.parseFloat(fields.get(field));
		} catch (RuntimeException e) {
			return missing;
		}
	}

	/**
	 * @return the field as a whole number, or missing when it is absent or not one.
	 */
	public long getLong(QuoteField field, long missing) {
		try {
			return Long.parseLong(fields.get(field));
		} catch (RuntimeException e) {
			return missing;
		}
	}

	public QuoteMessage addRow(QuoteMessage row) {
		rows.add(row);
		return this;
	}

	public ArrayList<QuoteMessage> getRows() {
		return rows;
	}

	/**
	 * @return the message as one line of XML, without the line end.
	 */
	public String encode() {
		StringBuilder xml = new StringBuilder("<Root");
		for (Map.Entry<String, String> attribute : attributes.entrySet())
			xml.append(' ').append(attribute.getKey()).append("=\"").append(escape(attribute.getValue())).append('"');
		xml.append('>');
		appendFields(xml);
		// Only the fields of each row are written; attributes set on a row message, and rows
		// nested inside it, are left out.
		for (QuoteMessage row : rows) {
			xml.append("<Row>");
			row.appendFields(xml);
			xml.append("</Row>");
		}
		return xml.append("</Root>").toString();
	}

	private void appendFields(StringBuilder xml) {
		for (Map.Entry<QuoteField, String> field : fields.entrySet()) {
			String name = field.getKey().getDisplayName();
			xml.append('<').append(name).append('>').append(escape(field.getValue())).append("</").append(name).append('>');
		}
	}

	/**
	 * Reads one line written by {@link #encode()}. Elements that are no QuoteField are skipped.
	 *
	 * @return the message, or null when the line holds no Root element.
	 */
	public static QuoteMessage decode(String line) {
		QuoteMessage message = null;
		QuoteMessage target = null;
		QuoteField field = null;
		Matcher token = TOKEN.matcher(line);
		while (token.find()) {
			// Text is kept only inside a field of the current target that has a QuoteField name.
			// Text between elements or inside unrecognised ones is dropped.
			if (token.group(5) != null) {
				if (field != null && target != null)
					target.fields.put(field, unescape(token.group(5)));
				continue;
			}
			String name = token.group(2);
			// A tag counts as closing when it starts with </ or ends with />, so a self-closing
			// Row or field opens nothing.
			boolean closing = token.group(1).length() > 0 || token.group(4).length() > 0;
			// Only the first Root is read; a later Root tag falls to the field branch below.
			if ("Root".equals(name) && message == null) {
				message = new QuoteMessage(null);
				Matcher attribute = ATTRIBUTE.matcher(token.group(3));
				while (attribute.find())
					message.attributes.put(attribute.group(1), unescape(attribute.group(2)));
				target = message;
			} else if ("Row".equals(name) && message != null) {
				// Opening a Row sends later fields to a new row, and closing it sends them to the
				// message again. For example, with ID and Last as QuoteField names,
				// <Root><ID>1</ID><Row><Last>2</Last></Row></Root> gives ID on the message and
				// Last in one row.
				target = closing ? message : new QuoteMessage(null);
				if (!closing)
					message.rows.add(target);
			} else {
				field = closing ? null : QuoteField.BY_NAME.get(name);
			}
		}
		return message;
	}

	private static String escape(String text) {
		// & is escaped first so that the ampersands added by the later replacements are not
		// escaped again.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static String unescape(String text) {
		// &amp; is replaced last so that text such as &amp;lt; comes back as &lt; and not as <.
		return text.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}
}
