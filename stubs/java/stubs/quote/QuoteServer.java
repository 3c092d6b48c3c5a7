/*
 * Stand-in for the broker's Hong Kong quote servers, which are outside this project: the
 * streaming feed (index and futures links: index list, ticks, previous closes, market status,
 * stock names, prices, queues and volumes) and the snapshot quote server (quotes by symbol and
 * field code, or by list: indices, FX, top rank, A+H, sectors; stock-watch list). It serves on
 * loopback the line protocol of com.evvevik.quote.QuoteMessage, keeps the instruments of
 * /quote_table.txt in memory, moves their prices on every tick and computes each answer from
 * that table.
 */
package stubs.quote;

import com.evvevik.quote.QuoteField;
import com.evvevik.quote.QuoteMessage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class QuoteServer {

	/**
	 * Field codes of snapshot requests and the element each is answered with.
	 */
	private static final HashMap<String, QuoteField> FIELD_CODES = new HashMap<String, QuoteField>();
	static {
		Object[] codes = { "A1", QuoteField.DESP, "A3", QuoteField.CODE, "A8", QuoteField.LOT_SIZE, "A12", QuoteField.SECTOR,
				"A13", QuoteField.LINK_ID_STOCK, "Q3", QuoteField.LAST, "Q4", QuoteField.PREV_CLOSE, "Q8", QuoteField.BID,
				"Q9", QuoteField.ASK, "Q10", QuoteField.VOLUME, "Q11", QuoteField.CHANGE, "Q12", QuoteField.PCT_CHANGE };
		for (int i = 0; i < codes.length; i += 2)
			FIELD_CODES.put((String) codes[i], (QuoteField) codes[i + 1]);
	}

	/**
	 * Distinct stocks a login may quote by snapshot (indices are free).
	 */
	static final int QUOTE_ALLOWANCE = 500;
	/**
	 * Trading hours in Hong Kong time of market 1 (securities) and 2 (futures).
	 */
	private static final String[] TRADING_HOURS = { "", "09:30-12:00,13:00-16:00", "09:15-12:00,13:00-16:30" };
	private static final ZoneId HONG_KONG = ZoneId.of("Asia/Hong_Kong");
	/**
	 * Prices are kept in units of 0.0001.
	 */
	private static final int SCALE = 4;

	private final LinkedHashMap<Integer, Instrument> table = new LinkedHashMap<Integer, Instrument>();
	private final CopyOnWriteArrayList<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final HashMap<String, HashSet<String>> charged = new HashMap<String, HashSet<String>>();
	private final Random random = new Random(5);
	private final Timer ticker = new Timer("quote-ticks", true);
	private final ServerSocket serverSocket;

	/**
	 * Starts serving on the loopback port (0 = a free one); prices move once a second.
	 */
	public QuoteServer(int port) throws IOException {
		load();
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "quote-server");
		acceptor.setDaemon(true);
		acceptor.start();
		ticker.schedule(new TimerTask() {
			@Override
			public void run() {
				tick();
			}
		}, 1000, 1000);
	}

	public static QuoteServer start(int port) throws IOException {
		return new QuoteServer(port);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void stop() {
		ticker.cancel();
		try {
			serverSocket.close();
		} catch (IOException e) {
			// already closed
		}
		for (Session session : sessions)
			session.close();
	}

	/**
	 * @return the moving last price of the stock with the code ("00005"), or null; the trading
	 *         stand-in fills HKEX orders at it (TradingServer.hkPrices).
	 */
	public synchronized Double last(String code) {
		Instrument i = bySymbol(code + ".HK");
		return i == null ? null : Double.valueOf(text(i.last));
	}

	public static void main(String[] args) throws Exception {
		QuoteServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("quote stand-in on 127.0.0.1:" + server.getPort());
		Thread.currentThread().join();
	}

	private void load() throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(QuoteServer.class.getResourceAsStream("/quote_table.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] f = line.split("\\|", -1);
			Instrument i = new Instrument();
			i.id = Integer.parseInt(f[0]);
			i.code = f[1];
			i.type = f[2];
			i.names = new String[] { f[3], f[4], f[5] };
			i.lot = Integer.parseInt(f[6]);
			i.previousClose = price(f[7]);
			i.last = i.previousClose;
			i.spread = price(f[8]);
			i.volume = Long.parseLong(f[9]);
			i.bidQueue = quantities(f[10]);
			i.askQueue = quantities(f[11]);
			i.sector = f[12];
			i.aShareCode = f[13];
			i.watched = f[14].contains("W");
			i.suspended = f[14].contains("S");
			table.put(Integer.valueOf(i.id), i);
		}
		in.close();
	}

	private static long price(String text) {
		return new BigDecimal(text).movePointRight(SCALE).longValueExact();
	}

	private static String text(long price) {
		return BigDecimal.valueOf(price, SCALE).stripTrailingZeros().toPlainString();
	}

	private static long[] quantities(String text) {
		if (text.isEmpty())
			return new long[0];
		String[] parts = text.split(",");
		long[] quantities = new long[parts.length];
		for (int level = 0; level < parts.length; level++)
			quantities[level] = Long.parseLong(parts[level]);
		return quantities;
	}

	private static List<String> list(String text) {
		return text == null || text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split(","));
	}

	private void accept() {
		while (!serverSocket.isClosed()) {
			try {
				Session session = new Session(serverSocket.accept());
				sessions.add(session);
				// a stop() that ran while this connection was being accepted missed it
				if (serverSocket.isClosed())
					session.close();
				Thread reader = new Thread(session, "quote-session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/**
	 * Moves every instrument that is not suspended by up to one spread, adds some volume, and
	 * pushes the subscribed feeds.
	 */
	public synchronized void tick() {
		for (Instrument i : table.values()) {
			if (i.suspended)
				continue;
			i.last = Math.max(i.spread, i.last + (random.nextInt(3) - 1) * i.spread);
			if (!"FX".equals(i.type))
				i.volume += random.nextInt(10) * Math.max(i.lot, 1000L);
		}
		for (Session session : sessions) {
			for (String subscription : session.subscriptions) {
				String[] key = subscription.split(" ");
				if (!"names".equals(key[0]))
					session.send(push(session, key[0], Integer.parseInt(key[1]), table.get(Integer.valueOf(key[2]))));
			}
		}
	}

	private synchronized void handle(Session session, QuoteMessage request) {
		String kind = String.valueOf(request.getKind());
		int widget = request.getIntAttribute("widget", -1);
		if (kind.equals("Login")) {
			if ("".equals(request.getAttribute("name"))) {
				error(session, widget, "login refused: no name");
				return;
			}
			session.language = request.getIntAttribute("lang", session.language);
			session.send(new QuoteMessage("LoginStatus"));
		} else if (kind.equals("Language")) {
			if ("true".equals(request.getAttribute("reset")))
				session.widgetLanguages.remove(Integer.valueOf(widget));
			else
				session.widgetLanguages.put(Integer.valueOf(widget), Integer.valueOf(request.getIntAttribute("lang", 1)));
		} else if (kind.equals("IndexList")) {
			QuoteMessage reply = new QuoteMessage("IndexList");
			for (Instrument i : table.values())
				if (i.type.equals("INDEX") || i.type.equals("FUTURE"))
					reply.addRow(new QuoteMessage(null).put(QuoteField.ID, i.id).put(QuoteField.CODE, i.code)
							.put(QuoteField.DESP, i.name(language(session, request, widget))));
			session.send(reply);
		} else if (kind.equals("MarketStatus")) {
			marketStatus(session, request.getIntAttribute("market", 0));
		} else if (kind.equals("Subscribe") || kind.equals("Unsubscribe") || kind.equals("Snapshot")) {
			feed(session, request, widget);
		} else if (kind.equals("Quotes")) {
			quotes(session, request);
		} else if (kind.equals("WatchList")) {
			QuoteMessage reply = new QuoteMessage("WatchList");
			for (Instrument i : table.values())
				if (i.watched)
					reply.addRow(new QuoteMessage(null).put(QuoteField.SYMBOL, i.symbol()).put(QuoteField.CODE, i.code)
							.put(QuoteField.DESP, i.name(language(session, request, widget))));
			session.send(reply);
		} else {
			error(session, widget, "unknown request " + kind);
		}
	}

	/**
	 * @return the request's language, else the widget's, else the link's.
	 */
	private static int language(Session session, QuoteMessage request, int widget) {
		Integer widgetLanguage = session.widgetLanguages.get(Integer.valueOf(widget));
		int fallback = widgetLanguage != null ? widgetLanguage.intValue() : session.language;
		return request == null ? fallback : request.getIntAttribute("lang", fallback);
	}

	private void marketStatus(Session session, int market) {
		if (market < 1 || market >= TRADING_HOURS.length) {
			error(session, -1, "unknown market " + market);
			return;
		}
		ZonedDateTime now = ZonedDateTime.now(HONG_KONG);
		String time = now.format(DateTimeFormatter.ofPattern("HH:mm"));
		boolean open = false;
		for (String range : TRADING_HOURS[market].split(",")) {
			String[] bounds = range.split("-");
			open |= now.getDayOfWeek().getValue() <= 5 && time.compareTo(bounds[0]) >= 0 && time.compareTo(bounds[1]) < 0;
		}
		session.send(new QuoteMessage("MarketStatus").setAttribute("market", market).put(QuoteField.DSB_TRADE_HOUR, TRADING_HOURS[market])
				.put(QuoteField.S, open ? "O" : "C"));
	}

	/**
	 * Subscribe, Unsubscribe or Snapshot of a feed (quote, names, details, price, bid, ask) for
	 * the items (ids) of a widget; subscribed feeds are pushed again on every tick.
	 */
	private void feed(Session session, QuoteMessage request, int widget) {
		String kind = request.getKind();
		String feed = String.valueOf(request.getAttribute("feed"));
		QuoteMessage names = new QuoteMessage("Names").setAttribute("widget", widget);
		for (String item : list(request.getAttribute("items"))) {
			Instrument i = item.matches("\\d+") ? table.get(Integer.valueOf(item)) : null;
			if (i == null) {
				error(session, widget, item + " not found");
				continue;
			}
			String subscription = feed + " " + widget + " " + i.id;
			if (kind.equals("Unsubscribe")) {
				session.subscriptions.remove(subscription);
				continue;
			}
			if (kind.equals("Subscribe"))
				session.subscriptions.add(subscription);
			if (feed.equals("names")) {
				names.addRow(new QuoteMessage(null).put(QuoteField.ID, i.id).put(QuoteField.DESP, i.name(language(session, request, widget))));
			} else {
				if (feed.equals("quote"))
					session.send(new QuoteMessage("PrevClose").setAttribute("widget", widget).put(QuoteField.ID, i.id)
							.put(QuoteField.PREV_CLOSE, text(i.previousClose)));
				session.send(push(session, feed, widget, i));
			}
		}
		if (feed.equals("names") && !kind.equals("Unsubscribe"))
			session.send(names);
	}

	private static QuoteMessage push(Session session, String feed, int widget, Instrument i) {
		if (feed.equals("quote"))
			return new QuoteMessage("Quote").setAttribute("widget", widget).put(QuoteField.ID, i.id).put(QuoteField.LAST, text(i.last))
					.put(QuoteField.VOLUME, i.volume).put(QuoteField.DESP, i.name(language(session, null, widget)));
		if (feed.equals("price"))
			return new QuoteMessage("Price").setAttribute("widget", widget).put(QuoteField.ID, i.id).put(QuoteField.PRICE, text(i.last));
		if (feed.equals("details"))
			return new QuoteMessage("Volume").setAttribute("widget", widget).put(QuoteField.ID, i.id).put(QuoteField.VOLUME, i.volume)
					.put(QuoteField.SUSPENSION, i.suspended ? "Y" : "N");
		boolean bid = feed.equals("bid");
		QuoteMessage queue = new QuoteMessage("Queue").setAttribute("widget", widget).setAttribute("side", bid ? "bid" : "ask").put(QuoteField.ID, i.id);
		long[] quantities = bid ? i.bidQueue : i.askQueue;
		for (int level = 0; level < quantities.length; level++)
			queue.addRow(new QuoteMessage(null).put(QuoteField.PRICE, text(bid ? i.bid(level) : i.ask(level))).put(QuoteField.QTY, quantities[level]));
		return queue;
	}

	/**
	 * Snapshot by symbols and field codes, or of a list named instead of the symbols (see
	 * {@link #listed}). An unknown symbol comes back with an Error and no Code; each stock new to
	 * the login today is charged to its quote balance, and none is quoted once the balance is used
	 * up.
	 */
	private void quotes(Session session, QuoteMessage request) {
		String listName = request.getAttribute("list");
		if ("sectors".equals(listName)) {
			session.send(sectors());
			return;
		}
		int language = language(session, request, -1);
		String realtime = "true".equals(request.getAttribute("delayed")) ? "N" : "Y";
		HashSet<String> used = charged.get(String.valueOf(request.getAttribute("login")));
		if (used == null) {
			used = new HashSet<String>();
			charged.put(String.valueOf(request.getAttribute("login")), used);
		}
		ArrayList<String> chargedNow = new ArrayList<String>();
		QuoteMessage reply = new QuoteMessage("Quotes").setAttribute("list", listName);
		for (String symbol : listName == null ? list(request.getAttribute("symbols")) : listed(listName)) {
			Instrument i = bySymbol(symbol);
			QuoteMessage row = new QuoteMessage(null).put(QuoteField.SYMBOL, symbol);
			reply.addRow(row);
			if (i == null) {
				row.put(QuoteField.ERROR, "not found");
				continue;
			}
			if (i.type.equals("STOCK") && !used.contains(i.code)) {
				if (used.size() >= QUOTE_ALLOWANCE) {
					row.put(QuoteField.ERROR, "no quote balance");
					continue;
				}
				used.add(i.code);
				chargedNow.add(i.code);
			}
			row.put(QuoteField.CODE, i.code).put(QuoteField.STOCK_TYPE, i.type).put(QuoteField.REALTIME, realtime);
			for (String code : list(request.getAttribute("fields"))) {
				QuoteField field = FIELD_CODES.get(code);
				if (field != null)
					row.put(field, value(i, field, language));
			}
		}
		session.send(reply.put(QuoteField.LAST_UPDATE, ZonedDateTime.now(HONG_KONG).format(DateTimeFormatter.ofPattern("HH:mm:ss")))
				.put(QuoteField.CURRENT_BALANCE, QUOTE_ALLOWANCE - used.size()).put(QuoteField.CURRENT_USAGE, String.join(",", chargedNow)));
	}

	/**
	 * @return the symbols of a list: "indices" (indices and futures), "fx", "ah" (stocks with an
	 *         A share) or "toprank" (the ten stocks trading that rose most, in percent).
	 */
	private List<String> listed(String name) {
		ArrayList<Instrument> chosen = new ArrayList<Instrument>();
		for (Instrument i : table.values()) {
			boolean stock = i.type.equals("STOCK");
			if (name.equals("indices") ? i.type.equals("INDEX") || i.type.equals("FUTURE") : name.equals("fx") ? i.type.equals("FX")
					: name.equals("ah") ? stock && !i.aShareCode.isEmpty() : name.equals("toprank") && stock && !i.suspended)
				chosen.add(i);
		}
		if (name.equals("toprank")) {
			chosen.sort((a, b) -> Double.compare((double) (b.last - b.previousClose) / b.previousClose, (double) (a.last - a.previousClose) / a.previousClose));
			chosen = new ArrayList<Instrument>(chosen.subList(0, Math.min(10, chosen.size())));
		}
		ArrayList<String> symbols = new ArrayList<String>();
		for (Instrument i : chosen)
			symbols.add(i.symbol());
		return symbols;
	}

	/**
	 * @return a row per sector with how many of its stocks are up, down and even on the day.
	 */
	private QuoteMessage sectors() {
		LinkedHashMap<String, int[]> counts = new LinkedHashMap<String, int[]>();
		for (Instrument i : table.values()) {
			if (i.sector.isEmpty())
				continue;
			int[] count = counts.computeIfAbsent(i.sector, sector -> new int[3]);
			count[i.last > i.previousClose ? 0 : i.last < i.previousClose ? 1 : 2]++;
		}
		QuoteMessage reply = new QuoteMessage("Quotes").setAttribute("list", "sectors");
		for (String sector : counts.keySet()) {
			int[] count = counts.get(sector);
			reply.addRow(new QuoteMessage(null).put(QuoteField.SYMBOL, sector).put(QuoteField.SECTOR, sector).put(QuoteField.UP, count[0])
					.put(QuoteField.DOWN, count[1]).put(QuoteField.EVEN, count[2]));
		}
		return reply;
	}

	private static String value(Instrument i, QuoteField field, int language) {
		switch (field) {
		case DESP:
			return i.name(language);
		case CODE:
			return i.code;
		case LOT_SIZE:
			return String.valueOf(i.lot);
		case SECTOR:
			return i.sector;
		case LINK_ID_STOCK:
			return i.aShareCode;
		case LAST:
			return text(i.last);
		case PREV_CLOSE:
			return text(i.previousClose);
		case BID:
			return text(i.bid(0));
		case ASK:
			return text(i.ask(0));
		case VOLUME:
			return String.valueOf(i.volume);
		case CHANGE:
			return text(i.last - i.previousClose);
		default:
			return BigDecimal.valueOf((i.last - i.previousClose) * 100).divide(BigDecimal.valueOf(i.previousClose), 3, RoundingMode.HALF_UP)
					.stripTrailingZeros().toPlainString();
		}
	}

	/**
	 * @param symbol "700.HK" (leading zeros allowed) for a stock, the code for the others.
	 */
	private Instrument bySymbol(String symbol) {
		Matcher stock = Pattern.compile("0*(\\d+)\\.HK", Pattern.CASE_INSENSITIVE).matcher(symbol);
		String key = stock.matches() ? stock.group(1) + ".HK" : symbol;
		for (Instrument i : table.values())
			if (i.symbol().equalsIgnoreCase(key))
				return i;
		return null;
	}

	private static void error(Session session, int widget, String text) {
		session.send(new QuoteMessage("Error").setAttribute("widget", widget).put(QuoteField.ERROR, text));
	}

	/**
	 * One row of the table, with its moving price.
	 */
	private static final class Instrument {
		int id;
		String code;
		String type;
		String[] names;
		int lot;
		long previousClose;
		long last;
		long spread;
		long volume;
		long[] bidQueue;
		long[] askQueue;
		String sector;
		String aShareCode;
		boolean watched;
		boolean suspended;

		String symbol() {
			return type.equals("STOCK") ? id + ".HK" : code;
		}

		/**
		 * @param language 1 English, 2 traditional Chinese, 3 simplified Chinese, 4 Japanese (given
		 *            in English).
		 */
		String name(int language) {
			return names[language == 2 || language == 3 ? language - 1 : 0];
		}

		long bid(int level) {
			return last - level * spread;
		}

		long ask(int level) {
			return last + (level + 1) * spread;
		}
	}

	/**
	 * One client connection: its language, its widgets' languages and its subscriptions
	 * ("feed widget id").
	 */
	private final class Session implements Runnable {
		private final Socket socket;
		private Writer out;
		int language = 1;
		final HashMap<Integer, Integer> widgetLanguages = new HashMap<Integer, Integer>();
		final Set<String> subscriptions = ConcurrentHashMap.newKeySet();

		Session(Socket socket) throws IOException {
			this.socket = socket;
			out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
		}

		@Override
		public void run() {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				for (String line; (line = in.readLine()) != null;) {
					QuoteMessage request = QuoteMessage.decode(line);
					if (request != null)
						handle(this, request);
				}
			} catch (IOException e) {
				// the client went away
			}
			sessions.remove(this);
			close();
		}

		synchronized void send(QuoteMessage message) {
			try {
				out.write(message.encode() + "\n");
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
