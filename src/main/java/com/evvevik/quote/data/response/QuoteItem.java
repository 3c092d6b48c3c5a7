/*
 * Parses a sector list reply into two ordered lists of codes and a map of names. Only the Sector
 * children of the root are read, and within each only SectorCode and Type.
 */
package com.evvevik.quote.data.response;

import com.evvevik.push.data.PushXml;
import com.evvevik.quote.QuoteField;
import com.evvevik.quote.text.LocalizedName;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * The ranking sectors of the subscribed markets. Each Sector record has a SectorCode, a Type
 * ("basic", or "extended" for sectors shown only to China Connect accounts) and its names.
 */
public final class QuoteItem {

	private final List<String> sectorCodes = new ArrayList<String>();
	private final List<String> extendedSectorCodes = new ArrayList<String>();
	private final Map<String, LocalizedName> sectorNames = new HashMap<String, LocalizedName>();

	public QuoteItem(final Element root) {
		for (Element sector : PushXml.children(root)) {
			if (PushXml.field(sector) != QuoteField.SECTOR) {
				continue;
			}
			String code = "";
			// Type must be exactly "basic" after trimming; any other Type, or none, puts the
			// sector in the extended list only.
			boolean basic = false;
			for (Element e : PushXml.children(sector)) {
				if (PushXml.field(e) == QuoteField.SECTOR_CODE) {
					code = e.getTextContent().trim();
				} else if (PushXml.field(e) == QuoteField.TYPE) {
					basic = "basic".equals(e.getTextContent().trim());
				}
			}
			if (basic) {
				sectorCodes.add(code);
			}
			// Every sector goes into the extended list. A repeated code appears twice in the
			// lists, and its later names replace the earlier ones.
			extendedSectorCodes.add(code);
			sectorNames.put(code, new LocalizedName(sector));
		}
	}

	/** Sectors for accounts without China Connect. */
	public List<String> getSectorCodes() {
		return sectorCodes;
	}

	/** Every sector: those for China Connect accounts. */
	public List<String> getExtendedSectorCodes() {
		return extendedSectorCodes;
	}

	/** Names of every listed sector, by code. */
	public Map<String, LocalizedName> getSectorNames() {
		return sectorNames;
	}
}
