/*
 * Parses a quota reply into a pair of daily quota and current balance for each region, and sums
 * the chosen regions into a formatted number.
 */
package com.evvevik.quote.data.response;

import com.evvevik.push.data.PushXml;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.w3c.dom.Element;

/**
 * The user's real-time quote quota per market: one Record per market with its Region ("SH" or
 * "SZ"), QuoteFreeToday (the daily quota) and CurrentBalance (what is left today).
 */
public final class QuoteSummary {

	private final Map<String, long[]> quota = new HashMap<String, long[]>();

	public QuoteSummary(final Element root) {
		for (Element record : PushXml.children(root)) {
			String region = "";
			// Index 0 holds QuoteFreeToday and index 1 CurrentBalance, matching the index argument
			// of sum.
			final long[] q = new long[2];
			for (Element e : PushXml.children(record)) {
				switch (PushXml.field(e)) {
				case REGION: region = e.getTextContent().trim(); break;
				case QUOTE_FREE_TODAY: q[0] = (long) PushXml.number(e); break;
				case CURRENT_BALANCE: q[1] = (long) PushXml.number(e); break;
				default: break;
				}
			}
			// Every child counts as a record, and a later record for the same region replaces an
			// earlier one.
			quota.put(region, q);
		}
	}

	/** Daily quota of the chosen markets together. */
	public CharSequence getDailyQuota(final boolean sh, final boolean sz) {
		return sum(sh, sz, 0);
	}

	/** Quota left today in the chosen markets together. */
	public CharSequence getRemainingQuota(final boolean sh, final boolean sz) {
		return sum(sh, sz, 1);
	}

	private String sum(final boolean sh, final boolean sz, final int index) {
		long total = 0;
		if (sh && quota.containsKey("SH")) {
			total += quota.get("SH")[index];
		}
		if (sz && quota.containsKey("SZ")) {
			total += quota.get("SZ")[index];
		}
		// A chosen region missing from the reply adds zero. For example, SH 1200 and SZ 800 give
		// "2,000", and Locale.US fixes the comma as the group separator.
		return String.format(Locale.US, "%,d", total);
	}
}
