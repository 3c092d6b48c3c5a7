package stubs.push;

import com.evvevik.quote.QuoteField;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Stand-in for three outside servers of the A-share screens, on loopback HTTP: the SH/SZ push
 * quote server (spread tables, code look-ups, field quotes, quote quota, ranking sectors; XML
 * whose element names are those of com.evvevik.quote.QuoteField), the chart server (a PNG of the
 * requested size) and the A-share web page server (see AShareWebPages). Its stocks, spread
 * tables, sectors and daily quota come from /push_ashare.tsv; the quota used is kept in memory.
 * The app reaches it through PushRequester.baseUrl (base/push), ChartRequestManager.baseUrl
 * (base/chart) and the host and port given to UrlBuilder (base/ashare).
 */
public final class PushServer {

	/** One stock of the table; prices are computed from its bid, ask and previous close. */
	static final class Stock {
		String market, code, currency;
		int board;
		long lot, bidQty, askQty, volume;
		double bid, ask, prevClose, step;
		String[] names;
		List<String> sectors;

		double nominal() {
			return Math.round((bid + ask) / 2 / step) * step;
		}

		double change() {
			return nominal() - prevClose;
		}

		double changePct() {
			return change() * 100 / prevClose;
		}

		/** Name in "tc" or "2" (traditional Chinese), "sc" or "3" (simplified), or else English. */
		String name(final String lang) {
			return "tc".equals(lang) || "2".equals(lang) ? names[0] : "sc".equals(lang) || "3".equals(lang) ? names[1] : names[2];
		}
	}

	private static final Map<QuoteField, String> NAMES = new EnumMap<QuoteField, String>(QuoteField.class);

	static {
		for (Map.Entry<String, QuoteField> e : QuoteField.BY_NAME.entrySet()) {
			NAMES.put(e.getValue(), e.getKey());
		}
	}

	final Map<String, Stock> stocks = new LinkedHashMap<String, Stock>();
	/** market -> board -> rows of {from price, step} */
	private final Map<String, Map<String, List<double[]>>> spreads = new LinkedHashMap<String, Map<String, List<double[]>>>();
	/** rows of code, market, type, tc, sc, en */
	private final List<String[]> sectors = new ArrayList<String[]>();
	/** market -> {daily, used} */
	private final Map<String, long[]> quota = new LinkedHashMap<String, long[]>();
	private final HttpServer server;

	public PushServer(final int port) throws IOException {
		load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/push/", this::push);
		server.createContext("/chart/", this::chart);
		server.createContext("/ashare/", new AShareWebPages(this)::serve);
		server.start();
	}

	public static PushServer start(final int port) throws IOException {
		return new PushServer(port);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** Starts on the port given (default 0 = any free one) and prints it. */
	public static void main(final String[] args) throws IOException {
		final PushServer s = new PushServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("push stand-in on 127.0.0.1:" + s.getPort());
	}

	private void load() throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				PushServer.class.getResourceAsStream("/push_ashare.tsv"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				final String[] f = line.split("\t");
				if ("stock".equals(f[0])) {
					final Stock s = new Stock();
					s.market = f[1];
					s.code = f[2];
					s.board = Integer.parseInt(f[3]);
					s.lot = Long.parseLong(f[4]);
					s.bid = Double.parseDouble(f[5]);
					s.ask = Double.parseDouble(f[6]);
					s.bidQty = Long.parseLong(f[7]);
					s.askQty = Long.parseLong(f[8]);
					s.prevClose = Double.parseDouble(f[9]);
					s.volume = Long.parseLong(f[10]);
					s.currency = f[11];
					s.names = new String[] { f[12], f[13], f[14] };
					s.sectors = List.of(f[15].split(","));
					stocks.put(s.code, s);
				} else if ("spread".equals(f[0])) {
					spreads.computeIfAbsent(f[1], k -> new LinkedHashMap<String, List<double[]>>())
							.computeIfAbsent(f[2], k -> new ArrayList<double[]>())
							.add(new double[] { Double.parseDouble(f[3]), Double.parseDouble(f[4]) });
				} else if ("sector".equals(f[0])) {
					sectors.add(new String[] { f[1], f[2], f[3], f[4], f[5], f[6] });
				} else if ("quota".equals(f[0])) {
					quota.put(f[1], new long[] { Long.parseLong(f[2]), 0 });
				}
			}
		}
		for (Stock s : stocks.values()) {
			s.step = step(s.market, s.board, (s.bid + s.ask) / 2);
		}
	}

	/** The step of a board's spread table at a price. */
	double step(final String market, final int board, final double price) {
		double step = 0.01;
		for (double[] row : spreads.get(market).get(String.valueOf(board))) {
			if (row[0] <= price) {
				step = row[1];
			}
		}
		return step;
	}

	private void push(final HttpExchange x) throws IOException {
		final Map<String, String> q = query(x);
		final String what = x.getRequestURI().getPath().substring("/push/".length());
		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		open(xml, QuoteField.ROOT);
		final String market = q.get("market");
		if ("market".equals(what) && spreads.containsKey(market)) {
			tag(xml, QuoteField.CODE, market);
			for (Map.Entry<String, List<double[]>> board : spreads.get(market).entrySet()) {
				open(xml, QuoteField.RECORD);
				tag(xml, QuoteField.SPREAD_TYPE, board.getKey());
				for (double[] row : board.getValue()) {
					open(xml, QuoteField.ROW);
					tag(xml, QuoteField.PRICE, row[0]);
					tag(xml, QuoteField.SPREAD, row[1]);
					close(xml, QuoteField.ROW);
				}
				close(xml, QuoteField.RECORD);
			}
		} else if (("snapshot".equals(what) || "quote".equals(what)) && q.containsKey("codes") && quota.containsKey(market)) {
			quotes(xml, q, "quote".equals(what));
		} else if ("sectors".equals(what) && market != null) {
			for (String[] s : sectors) {
				if ("ALL".equals(market) || s[1].equals(market)) {
					open(xml, QuoteField.SECTOR);
					tag(xml, QuoteField.SECTOR_CODE, s[0]);
					tag(xml, QuoteField.TYPE, s[2]);
					tag(xml, QuoteField.TC_DESP, s[3]);
					tag(xml, QuoteField.SC_DESP, s[4]);
					tag(xml, QuoteField.EN_DESP, s[5]);
					close(xml, QuoteField.SECTOR);
				}
			}
		} else if ("quota".equals(what)) {
			synchronized (quota) {
				for (Map.Entry<String, long[]> m : quota.entrySet()) {
					open(xml, QuoteField.RECORD);
					tag(xml, QuoteField.REGION, m.getKey());
					tag(xml, QuoteField.QUOTE_FREE_TODAY, m.getValue()[0]);
					tag(xml, QuoteField.CURRENT_BALANCE, m.getValue()[0] - m.getValue()[1]);
					close(xml, QuoteField.RECORD);
				}
			}
		} else {
			tag(xml, QuoteField.ERROR, "bad request " + x.getRequestURI());
			reply(x, 400, "text/xml; charset=utf-8", close(xml, QuoteField.ROOT).toString().getBytes(StandardCharsets.UTF_8));
			return;
		}
		reply(x, 200, "text/xml; charset=utf-8", close(xml, QuoteField.ROOT).toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * One Quote per requested code; a code not of the market comes back with an empty Code. A
	 * field quote (counted) with ccog=true uses one of the market's daily quota per known code
	 * while any is left, and is real-time only if every code got one.
	 */
	private void quotes(final StringBuilder xml, final Map<String, String> q, final boolean counted) {
		final String market = q.get("market");
		final String lang = q.get("lang");
		boolean realtime = counted && Boolean.parseBoolean(q.get("ccog"));
		tag(xml, QuoteField.LAST_UPDATE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		final StringBuilder body = new StringBuilder();
		for (String code : q.get("codes").split(",")) {
			final Stock s = stocks.get(code);
			open(body, QuoteField.QUOTE);
			tag(body, QuoteField.SYMBOL, code);
			if (s == null || !s.market.equals(market)) {
				tag(body, QuoteField.CODE, "");
			} else {
				if (realtime) {
					synchronized (quota) {
						final long[] m = quota.get(market);
						realtime = m[1] < m[0];
						m[1] += realtime ? 1 : 0;
					}
				}
				quote(body, s, lang);
			}
			close(body, QuoteField.QUOTE);
		}
		if (counted) {
			final long[] m = quota.get(market);
			tag(xml, QuoteField.REALTIME, realtime);
			tag(xml, QuoteField.CURRENT_BALANCE, m[0] - m[1]);
			tag(xml, QuoteField.ID, q.get("account"));
		}
		xml.append(body);
	}

	private void quote(final StringBuilder xml, final Stock s, final String lang) {
		final double last = s.nominal();
		tag(xml, QuoteField.CODE, s.code);
		tag(xml, QuoteField.DESP, s.name(lang));
		tag(xml, QuoteField.CURRENCY, s.currency);
		tag(xml, QuoteField.STOCK_TYPE, s.board);
		tag(xml, QuoteField.LOT_SIZE, s.lot);
		tag(xml, QuoteField.LAST, last);
		tag(xml, QuoteField.BID, s.bid);
		tag(xml, QuoteField.ASK, s.ask);
		tag(xml, QuoteField.CHANGE, s.change());
		tag(xml, QuoteField.PCT_CHANGE, s.changePct());
		tag(xml, QuoteField.OPEN, s.prevClose);
		tag(xml, QuoteField.PREV_CLOSE, s.prevClose);
		tag(xml, QuoteField.HIGH, Math.max(s.prevClose, last));
		tag(xml, QuoteField.LOW, Math.min(s.prevClose, last));
		tag(xml, QuoteField.WEEK_HIGH_52W, Math.max(s.prevClose, last));
		tag(xml, QuoteField.WEEK_LOW_52W, Math.min(s.prevClose, last));
		tag(xml, QuoteField.VOLUME, s.volume);
		tag(xml, QuoteField.TURNOVER, Math.round(s.volume * last));
		tag(xml, QuoteField.SPREAD, s.step);
		tag(xml, QuoteField.SUSPENSION, s.bid == 0 && s.ask == 0);
		queue(xml, QuoteField.BID_ORDER, s.bidQty);
		queue(xml, QuoteField.ASK_ORDER, s.askQty);
	}

	/**
	 * A width x height PNG of a stock: a line from its previous close to its nominal price,
	 * green when up, red when down.
	 */
	private void chart(final HttpExchange x) throws IOException {
		final Map<String, String> q = query(x);
		final Stock s = stocks.get(q.get("code"));
		if (s == null || !s.market.equals(q.get("market")) || !q.containsKey("width") || !q.containsKey("height")) {
			reply(x, 404, "text/plain", "no such chart".getBytes(StandardCharsets.UTF_8));
			return;
		}
		final int w = Integer.parseInt(q.get("width"));
		final int h = Integer.parseInt(q.get("height"));
		final BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(new Color(0x16, 0x1E, 0x2D));
		g.fillRect(0, 0, w, h);
		g.setColor(s.change() >= 0 ? Color.GREEN : Color.RED);
		g.setStroke(new BasicStroke(2));
		final double low = Math.min(s.prevClose, s.nominal()) * 0.99;
		final double range = Math.max(s.prevClose, s.nominal()) * 1.01 - low;
		g.drawLine(0, (int) (h - (s.prevClose - low) / range * h), w, (int) (h - (s.nominal() - low) / range * h));
		g.dispose();
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		reply(x, 200, "image/png", png.toByteArray());
	}

	static Map<String, String> query(final HttpExchange x) {
		final Map<String, String> q = new HashMap<String, String>();
		final String raw = x.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				final int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	static void reply(final HttpExchange x, final int status, final String type, final byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		try (OutputStream out = x.getResponseBody()) {
			out.write(body);
		}
	}

	/** A queue with one level: Order1 holding its Qty. */
	private static void queue(final StringBuilder xml, final QuoteField side, final long qty) {
		open(xml, side);
		open(xml, QuoteField.ORDER1);
		tag(xml, QuoteField.QTY, qty);
		close(close(xml, QuoteField.ORDER1), side);
	}

	private static StringBuilder open(final StringBuilder xml, final QuoteField field) {
		return xml.append('<').append(NAMES.get(field)).append('>');
	}

	private static StringBuilder close(final StringBuilder xml, final QuoteField field) {
		return xml.append("</").append(NAMES.get(field)).append('>');
	}

	/** An element holding a value; a number is written with at most four decimals. */
	private static void tag(final StringBuilder xml, final QuoteField field, final Object value) {
		final String text = value instanceof Double
				? BigDecimal.valueOf((Double) value).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
				: String.valueOf(value);
		close(open(xml, field).append(escape(text)), field);
	}

	static String escape(final String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}
}
