/*
 * Fills three names from the children of a DOM element at construction and exposes them read-only.
 */
package com.evvevik.quote.text;

import com.evvevik.push.data.PushXml;
import org.w3c.dom.Element;

/**
 * A name in traditional Chinese, simplified Chinese and English.
 */
public final class LocalizedName {

	/**
	 * Each name starts empty, so a missing child leaves it empty rather than null.
	 */
	private String tcName = "";
	private String scName = "";
	private String enName = "";

	/**
	 * Reads the TcDesp, ScDesp and EnDesp children of an element.
	 */
	public LocalizedName(final Element named) {
		for (Element e : PushXml.children(named)) {
			// Children of other fields are skipped; a repeated child overwrites the earlier text.
			switch (PushXml.field(e)) {
			case TC_DESP: tcName = e.getTextContent(); break;
			case SC_DESP: scName = e.getTextContent(); break;
			case EN_DESP: enName = e.getTextContent(); break;
			default: break;
			}
		}
	}

	public String getTcName() {
		return tcName;
	}

	public String getScName() {
		return scName;
	}

	public String getEnName() {
		return enName;
	}
}
