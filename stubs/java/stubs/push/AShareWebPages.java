package stubs.push;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the outside A-share web page server (part of PushServer): the index, ranking,
 * news and quote pages, as small HTML built from PushServer's stocks. Links call the app's page
 * bridge: Android.setStockCodeFromWeb, copyBidFromWeb, copyAskFromWeb and showDisclaimer.
 * Every page takes theme (hk: up green, cn: up red), lang (en, tc, sc) and markets (the
 * account's market codes: MT_CCOG = SH, MT_CCOG_SZ = SZ); only stocks of those markets show.
 */
final class AShareWebPages {

	private final PushServer data;

	AShareWebPages(final PushServer data) {
		this.data = data;
	}

	void serve(final HttpExchange x) throws IOException {
		final Map<String, String> q = PushServer.query(x);
		final String page = x.getRequestURI().getPath().substring("/ashare/".length());
		final List<PushServer.Stock> held = new ArrayList<PushServer.Stock>();
		final String markets = "," + q.getOrDefault("markets", "") + ",";
		for (PushServer.Stock s : data.stocks.values()) {
			if (markets.contains(",MT_CCOG" + ("SZ".equals(s.market) ? "_SZ," : ","))) {
				held.add(s);
			}
		}
		final StringBuilder html = new StringBuilder("<html><body style=\"color:#FFFFFF\"><h3>");
		int status = 200;
		if ("index".equals(page)) {
			index(html, q, held);
		} else if ("ranking".equals(page) && q.containsKey("sector") && q.containsKey("category")) {
			html.append(PushServer.escape(q.get("sector") + " " + q.get("category"))).append("</h3><table>");
			held.removeIf(s -> !s.sectors.contains(q.get("sector")));
			held.sort(order(q.get("category")));
			for (PushServer.Stock s : held) {
				row(html, q, s);
			}
			html.append("</table>");
		} else if ("news".equals(page)) {
			html.append("Financial News</h3><ul>");
			held.sort(Comparator.comparingDouble(s -> -Math.abs(s.changePct())));
			for (PushServer.Stock s : held) {
				html.append("<li>").append(PushServer.escape(s.name(q.get("lang"))))
						.append(String.format(Locale.US, s.change() >= 0 ? " rises %.2f%% to %.3f" : " falls %.2f%% to %.3f",
								Math.abs(s.changePct()), s.nominal()))
						.append("</li>");
			}
			html.append("</ul>");
		} else if ("quote".equals(page) && q.containsKey("code")) {
			final String code = String.format("%06d", Integer.parseInt(q.get("code")));
			held.removeIf(s -> !s.code.equals(code));
			html.append("Quote ").append(code).append("</h3><table>");
			if (held.isEmpty()) {
				status = 404;
				html.append("<tr><td>No quote for ").append(code).append("</td></tr>");
			} else {
				row(html, q, held.get(0));
			}
			html.append("</table>");
		} else {
			status = 404;
			html.append("No such page</h3>");
		}
		PushServer.reply(x, status, "text/html; charset=utf-8",
				html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Each market of the region (ALL = both; none = the markets held): stocks up, down, even. */
	private void index(final StringBuilder html, final Map<String, String> q, final List<PushServer.Stock> held) {
		html.append("Index</h3><table>");
		final String region = q.getOrDefault("region", "ALL");
		for (String market : new String[] { "SH", "SZ" }) {
			int up = 0, down = 0, even = 0;
			for (PushServer.Stock s : held) {
				if (s.market.equals(market)) {
					up += s.change() > 0 ? 1 : 0;
					down += s.change() < 0 ? 1 : 0;
					even += s.change() == 0 ? 1 : 0;
				}
			}
			if (("ALL".equals(region) || market.equals(region)) && up + down + even > 0) {
				html.append("<tr><td>").append(market).append("</td><td style=\"color:").append(colour(q, 1)).append("\">Up ")
						.append(up).append("</td><td style=\"color:").append(colour(q, -1)).append("\">Down ").append(down)
						.append("</td><td>Even ").append(even).append("</td></tr>");
			}
		}
		html.append("</table><a href=\"javascript:Android.showDisclaimer()\">Disclaimer</a>");
	}

	/** A stock's row: its name opens the native quote; its bid and ask copy into the order panel. */
	private static void row(final StringBuilder html, final Map<String, String> q, final PushServer.Stock s) {
		final String key = "'" + s.code + "." + s.market + "'";
		html.append("<tr><td><a href=\"javascript:Android.setStockCodeFromWeb(").append(key).append(")\">")
				.append(s.code).append(' ').append(PushServer.escape(s.name(q.get("lang")))).append("</a></td><td style=\"color:")
				.append(colour(q, s.change())).append("\">").append(String.format(Locale.US, "%.3f %+.2f%%", s.nominal(), s.changePct()))
				.append("</td><td><a href=\"javascript:Android.copyBidFromWeb(").append(key).append(",'").append(s.bid)
				.append("','')\">Bid ").append(s.bid).append("</a></td><td><a href=\"javascript:Android.copyAskFromWeb(")
				.append(key).append(",'").append(s.ask).append("','')\">Ask ").append(s.ask).append("</a></td></tr>");
	}

	private static Comparator<PushServer.Stock> order(final String category) {
		switch (category) {
		case "LOSS": return Comparator.comparingDouble(PushServer.Stock::change);
		case "PGAIN": return Comparator.comparingDouble(s -> -s.changePct());
		case "PLOSS": return Comparator.comparingDouble(PushServer.Stock::changePct);
		case "VOLUME": return Comparator.comparingDouble(s -> -s.volume);
		case "TURNOVER": return Comparator.comparingDouble(s -> -s.volume * s.nominal());
		default: return Comparator.comparingDouble(s -> -s.change());
		}
	}

	/** Up is green on the HK theme and red on the CN theme. */
	private static String colour(final Map<String, String> q, final double change) {
		final boolean green = "hk".equals(q.get("theme")) == change > 0;
		return change == 0 ? "#FFFFFF" : green ? "#00C000" : "#FF3030";
	}
}
