/*
 * Static builder for web-page and request addresses. The public page methods all funnel into
 * page(), which puts the theme, lang and markets pairs first and the page's own pairs after them,
 * then into build(), which drops pairs with a null value, URL-encodes the values and parses the
 * result as a URI before returning it. A host of null fails early with IllegalArgumentException; a
 * result that does not parse fails with ParseException.
 */
package com.evvevik.web.url;

import com.evvevik.core.common.base.exception.ParseException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds the addresses of the A-share web pages (index, ranking, news, quote) and of the push
 * and chart requests. Page addresses are http://host:port/ashare/page?theme=hk|cn&lang=..
 * &markets=.. plus the page's own parameters.
 */
public final class UrlBuilder {

	/**
	 * No instances; everything is static.
	 */
	private UrlBuilder() {
	}

	/**
	 * Index page of the markets held; region is "ALL", "SH", "SZ" or null for none.
	 */
	public static String buildIndexUrl(final String host, final int port, final boolean hkTheme, final String lang,
			final ArrayList<String> markets, final String region) throws ParseException {
		// A null region drops the region pair altogether instead of sending an empty value.
		return page(host, port, "index", hkTheme, lang, markets, "region", region);
	}

	/**
	 * Financial news page of the markets held.
	 */
	public static String buildNewsUrl(final String host, final int port, final boolean hkTheme, final String lang,
			final ArrayList<String> markets) throws ParseException {
		return page(host, port, "news", hkTheme, lang, markets);
	}

	/**
	 * Web quote page of one stock code.
	 */
	public static String buildQuoteUrl(final String host, final int port, final boolean hkTheme, final String lang,
			final int code, final ArrayList<String> markets) throws ParseException {
		// The code is an int, so leading zeros are lost: 700 gives code=700, never 00700.
		return page(host, port, "quote", hkTheme, lang, markets, "code", String.valueOf(code));
	}

	/**
	 * Ranking page of a sector by a category (GAIN, LOSS, PGAIN, PLOSS, VOLUME, TURNOVER).
	 */
	public static String buildRankingUrl(final String host, final int port, final boolean hkTheme, final String lang,
			final String sector, final String category, final ArrayList<String> markets) throws ParseException {
		return page(host, port, "ranking", hkTheme, lang, markets, "sector", sector, "category", category);
	}

	private static String page(final String host, final int port, final String page, final boolean hkTheme,
			final String lang, final ArrayList<String> markets, final String... more) throws ParseException {
		if (host == null) {
			throw new IllegalArgumentException("no host");
		}
		// Six fixed slots for theme, lang and markets, then the page's own name/value pairs copied
		// in after them.
		final String[] params = new String[6 + more.length];
		params[0] = "theme";
		params[1] = hkTheme ? "hk" : "cn";
		params[2] = "lang";
		params[3] = lang;
		params[4] = "markets";
		// A null list leaves markets out; an empty list joins to "", which build keeps as markets=
		// with no value.
		params[5] = markets == null ? null : String.join(",", markets);
		System.arraycopy(more, 0, params, 6, more.length);
		// The port is always written, even for 80.
		return build("http://" + host + ":" + port + "/ashare", page, params);
	}

	/**
	 * base/path?name=value&..., from pairs of names and values; a null value is left out.
	 * Throws ParseException when the result is no valid address.
	 */
	public static String build(final String base, final String path, final String... params) throws ParseException {
		final StringBuilder url = new StringBuilder(base).append('/').append(path);
		char sep = '?';
		// Walks params two at a time, so an odd count makes params[i + 1] throw
		// ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < params.length; i += 2) {
			// Example: base B, path news, pairs theme=cn, lang=null, markets="HK,SH" gives
			// B/news?theme=cn&markets=HK%2CSH, since the null lang is skipped and URLEncoder
			// encodes the comma.
			if (params[i + 1] != null) {
				url.append(sep).append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
				// The separator changes only after a pair is written, so the first non-null pair
				// gets '?' however many null ones come before it.
				sep = '&';
			}
		}
		try {
			// Parsing as a server authority also rejects a host or port that cannot be a server
			// address, not just bad syntax; the message of the URISyntaxException is carried into
			// ParseException.
			new URI(url.toString()).parseServerAuthority();
		} catch (URISyntaxException e) {
			throw new ParseException(e.getMessage());
		}
		return url.toString();
	}
}
